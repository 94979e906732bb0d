package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for network calls.
 */
public final class RxHelper {

    private RxHelper() {
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread. The parameter is
     * {@code Observable<? super T>} so that callers whose chain ends in a raw {@code flatMap}
     * still get the element type they declare.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable<T> schedule(Observable<? super T> source) {
        return (Observable<T>) source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
