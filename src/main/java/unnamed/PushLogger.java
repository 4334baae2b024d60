/*
 * Android logging for debug and error messages. Each message is prefixed with logTag and
 * separator, and logged only when both its own flag and verboseEnabled are true.
 */
package unnamed;

import android.util.Log;

public final class PushLogger {
    public static String logTag = "MCS";
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;
    public static String separator = "-->";
    public static boolean verboseEnabled = true;

    public static void logDebug(String str) {
        if (debugEnabled && verboseEnabled) {
            // With the defaults, the message "x" logs as "MCS-->x".
            Log.d("com.coloros.mcssdk---", logTag + separator + str);
        }
    }

    public static void logError(String str) {
        if (errorEnabled && verboseEnabled) {
            Log.e("com.coloros.mcssdk---", logTag + separator + str);
        }
    }
}
