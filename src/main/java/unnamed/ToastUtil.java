package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanrolia.dried.App;

/**
 * Shows toasts from any thread with the application context. Texts longer than 10 characters
 * stay up for {@link Toast#LENGTH_LONG}, shorter ones for {@link Toast#LENGTH_SHORT}.
 */
public final class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void show(int resId) {
        show(App.getContext().getText(resId), null);
    }

    public static void show(CharSequence text) {
        show(text, null);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(CharSequence text) {
        show(text, null);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text, null);
    }

    /** Shows {@code text}, placed as {@code builder} says ({@code null} for the default place). */
    public static void show(CharSequence text, Builder builder) {
        if (text == null) {
            return;
        }
        final Integer gravity = builder == null ? null : builder.gravity;
        Runnable show = () -> {
            Toast toast = Toast.makeText(App.getContext(), text,
                    text.length() > 10 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (gravity != null) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            HANDLER.post(show);
        }
    }

    /** Display options of one toast. */
    public static final class Builder {

        private Integer gravity;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }
}
