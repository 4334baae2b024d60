package unnamed;

/**
 * The background executor under another name (see ThreadPoolManager). getDefault() is the same
 * executor: what its callers post are runnables (file copies, downloads, deletes).
 */
public class TaskDispatcher extends ThreadPoolManager {

    public static ThreadPoolManager getDefault() {
        return getInstance();
    }
}
