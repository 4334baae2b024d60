package unnamed;

/**
 * The background executor under another name (see ThreadPoolManager).
 */
public class TaskExecutor extends ThreadPoolManager {
}
