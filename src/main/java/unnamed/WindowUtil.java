package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Window inset helpers.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    /** Pads {@code view} so its content stays clear of the system bars. */
    public static void fitSystemWindows(View view) {
        if (view == null) {
            return;
        }
        view.setFitsSystemWindows(true);
        ViewCompat.requestApplyInsets(view);
    }
}
