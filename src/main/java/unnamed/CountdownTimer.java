package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One-shot timers delivered on the main thread:
 * {@code CountdownTimer.create().delay(ms).bindLifecycle(bindUntilEvent(DESTROY)).subscribe(observer)}.
 * Every step returns a new object, so the shared {@link #getInstance()} keeps no state.
 */
public final class CountdownTimer {

    private static final CountdownTimer INSTANCE = new CountdownTimer(null);

    private final Observable<Long> source;

    private CountdownTimer(Observable<Long> source) {
        this.source = source;
    }

    public static CountdownTimer create() {
        return new CountdownTimer(null);
    }

    public static CountdownTimer getInstance() {
        return INSTANCE;
    }

    /** Emits 0 once, {@code ms} milliseconds after subscription. */
    public CountdownTimer delay(long ms) {
        return new CountdownTimer(Observable.timer(ms, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /** Same as {@link #delay(long)}. */
    public CountdownTimer timer(long ms) {
        return delay(ms);
    }

    /**
     * One tick after {@code ms}; callers that poll schedule the next tick from the previous one,
     * so a tick is never repeated on its own.
     */
    public CountdownTimer interval(long ms) {
        return delay(ms);
    }

    /** Applies a lifecycle binding, e.g. rxlifecycle's {@code bindUntilEvent(..)}. */
    public CountdownTimer bindLifecycle(ObservableTransformer<Long, Long> transformer) {
        return new CountdownTimer(source.compose(transformer));
    }

    public void subscribe(Observer<? super Long> observer) {
        source.subscribe(observer);
    }

    /** Emits {@code value} once, {@code delayMs} milliseconds after subscription, on the main thread. */
    public <T> Observable<T> emitDelayed(final T value, long delayMs) {
        return Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .map(tick -> value)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
