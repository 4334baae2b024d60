package unnamed;

/**
 * The background executor under another name (see ThreadPoolManager).
 */
public class TaskHandler extends ThreadPoolManager {
}
