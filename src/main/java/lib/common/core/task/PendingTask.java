package lib.common.core.task;

/**
 * Work that a screen starts and that must not outlive it. The owner keeps its tasks and releases
 * each one when it is destroyed; releasing cancels the work.
 */
public interface PendingTask {

    void cancel();

    /** Cancels the task; a null task is skipped. */
    static void release(PendingTask task) {
        if (task != null) {
            task.cancel();
        }
    }
}
