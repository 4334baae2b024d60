/*
 * Keeps the screen density for dp-to-pixel conversion and checks whether a given activity class is
 * at the top of the running task. density is static, but only init on the lazily created singleton
 * sets it, so init must run before dpToPx returns nonzero values.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ActivityUtils {
    public static ActivityUtils instance;
    /**
     * Stays 0 until init runs, so before then dpToPx returns 0 for every input.
     */
    public static float density;

    public static ActivityUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityUtils.class) {
                if (instance == null) {
                    instance = new ActivityUtils();
                }
            }
        }
        return instance;
    }

    public static boolean isForeground(Context context, String clsName) {
        return isTopActivity(context, clsName);
    }

    public void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 把dp 转为像素
     *
     * @param dp
     */
    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up. For example, density 2.75 and dp 10 give 27.5, which is returned as 28; a
        // negative product rounds toward zero.
        return (int) Math.ceil(density * dp);
    }

    public static boolean isTopActivity(Activity actOn) {
        // Uses the runtime class name, so a subclass instance is matched by its own name.
        return actOn != null && isForeground(actOn, actOn.getClass().getName());
    }

    /**
     * @param clsName the full class name of the activity
     * @return whether the activity is on top of the running task
     */
    public static boolean isTopActivity(Context context, String clsName) {
        if (context == null || TextUtils.isEmpty(clsName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and compares the class name of its top
        // activity for exact equality.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        String clsTmp;
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            clsTmp = runningTaskInfo.get(0).topActivity.getClassName();
            return clsName.equals(clsTmp);
        }
        return false;
    }
}
