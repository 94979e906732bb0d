/*
 * Runs background work on one shared, lazily made thread, so submitted tasks run one at a time in
 * the order they were handed to execute, never at once.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background thread; tasks run one at a time, in order.
 */
public final class TaskExecutor {

    private static volatile TaskExecutor instance;

    /**
     * The thread is a daemon, so queued or running tasks do not keep the JVM from exiting; its
     * name marks it in thread dumps.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
