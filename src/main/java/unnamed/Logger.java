package unnamed;

/**
 * The log helper under another name (see LogUtil).
 */
public class Logger extends LogUtil {
}
