package unnamed;

/**
 * Cancels a background task so that its callback is not called; null is allowed.
 */
public final class TaskCanceller {

    private TaskCanceller() {
    }

    public static void cancel(BaseTask task, String tag) {
        if (task != null && !task.isCancelled()) {
            LogUtil.warnWithTag(tag, "cancel task " + task);
            task.cancel(true);
        }
    }

    public static void cancelRequest(BaseTask task, String tag) {
        cancel(task, tag);
    }

    public static void cancelTask(BaseTask task, String tag) {
        cancel(task, tag);
    }
}
