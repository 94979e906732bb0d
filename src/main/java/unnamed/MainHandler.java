package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One {@link Handler} on the main looper, shared by the whole process.
 */
public final class MainHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    /** The main-thread handler; post or postDelayed on it to run work on the UI thread. */
    public static Handler getInstance() {
        return HANDLER;
    }
}
