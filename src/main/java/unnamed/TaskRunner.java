/*
 * Holds one lazily made Handler on the main looper and queues runnables on it, so work from any
 * thread runs later on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, for callers on background callback threads.
 */
public final class TaskRunner {

    private static volatile TaskRunner instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner();
                }
            }
        }
        return instance;
    }

    /**
     * Always queues, even when called on the main thread, so the runnable never runs before this
     * call returns.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
