// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// screen units and posting to the main thread.
package com.tangxiaolv.telegramgallery.Utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

public class AndroidUtilities {

    /** Height of the status bar in pixels (the system dimension; 0 when there is none). */
    public static int statusBarHeight = statusBar();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            MAIN.post(runnable);
        } else {
            MAIN.postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    private static int statusBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
