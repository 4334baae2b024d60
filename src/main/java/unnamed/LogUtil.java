/*
 * Thin wrappers over android.util.Log. The warn(String) and warnWithTag variants look up a fixed
 * stack frame to build a default tag from the calling file's name and to prefix the message with
 * its line number. The other overloads pass the tag and message straight through.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    public static void warn(String message){
        // Frame index 3 is taken as the reporting location, so the result depends on exactly how
        // many frames sit between the caller and this method. Calling this from another helper
        // reports that helper's location instead.
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        Log.w(getTag(element), formatLocation(element) + message);
    }

    public static String formatLocation(StackTraceElement element) {
        String s = "lineNumber=" + element.getLineNumber();
        return "[ " + s + " ] ";
    }

    public static void warnWithTag(String tag, String message){
        final StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        // TextUtils.isEmpty is true for both null and "", and either falls back to the
        // file-derived tag.
        if (TextUtils.isEmpty(tag)){
            tag = getTag(element);
        }
        Log.w(tag, formatLocation(element) + message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static String getTag(StackTraceElement element) {
        // The tag is the file name up to its first dot, so "MainActivity.java" gives
        // "MainActivity".
        return element.getFileName().split("\\.")[0];
    }

}
