package unnamed;

/**
 * The background executor under another name (see ThreadPoolManager).
 */
public class BackgroundExecutor extends ThreadPoolManager {
}
