/*
 * Static screen helpers. They convert dp to pixels with the display density, scale sizes by shared
 * ratios, read the screen size, detect a software navigation bar, measure the bottom inset and
 * place a popup below an anchor. State lives in public static fields that any caller can change:
 * sizeRatio feeds dpToScaledPx, scaleRatio feeds ceilScaled and floorScaled, and hasNavigationKey
 * holds the last detectSoftNavigation result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public class DensityUtil {

    /**
     * Multiplier on density in dpToScaledPx. At 0.95 and density 2, 10dp gives (int)(10*1.9+0.5) =
     * 19 px, where dpToPx would give 20.
     */
    public static float sizeRatio = 0.95f;
    /**
     * Factor used by ceilScaled and floorScaled. At 1 they only round up or down.
     */
    public static float scaleRatio = 1f;
    /**
     * Written by detectSoftNavigation. It is volatile so that reads on other threads see the
     * latest result.
     */
    public static volatile boolean hasNavigationKey = false;

    static {
        new Point();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up for positive values. For example, 1.5dp
        // at density 3 is 4.5, plus 0.5 is 5 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToScaledPx(Context context, float dp) {
        return (int) (dp * (getDensity(context) * sizeRatio) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 判断手机是否有物理键或虚拟键
     */
    public static boolean detectSoftNavigation(Activity context) {
        hasNavigationKey = false;
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // The device counts as having an on-screen bar only when it has neither a permanent menu
        // key nor a back key and gesture navigation is off.
        if (!hasMenuKey && !hasBackKey && !isGestureNavigationOn(context)) {
            hasNavigationKey = true;
        } else {
            hasNavigationKey = false;
        }
        String phone_brand = getDeviceBrand();
        LogUtil.warnWithTag("DensityUtil", "phone_brand------>" + phone_brand);
        // When the brand is exactly "HONOR", a positive result is replaced by the negation of
        // checkNavigationBarReflect.
        if (hasNavigationKey && TextUtils.equals("HONOR", phone_brand)) {
            hasNavigationKey = !checkNavigationBarReflect();
        }
        return hasNavigationKey;
    }

    public static int ceilScaled(float src) {
        // Zero returns 0 at once. Other values are scaled, then rounded up, so 2.1 at ratio 1
        // gives 3.
        if (src == 0) {
            return 0;
        }
        return (int) Math.ceil(src * scaleRatio);
    }

    public static int floorScaled(float src) {
        // Floor rounds toward negative infinity, so 2.9 gives 2 and -2.1 gives -3.
        if (src == 0) {
            return 0;
        }
        return (int) Math.floor(src * scaleRatio);
    }

    /**
     * Asks the window manager service for hasNavigationBar through reflection. Any failure, such
     * as a missing class or method, is printed and yields false.
     */
    public static boolean checkNavigationBarReflect() {
        boolean hasSoftNavigation = false;
        try {
            Class<?> mWindowManagerClazz = Class.forName("android.view.WindowManagerGlobal");
            Method mMethod = mWindowManagerClazz.getDeclaredMethod("getWindowManagerService");
            mMethod.setAccessible(true);
            // getWindowManagerService is invoked with a null receiver, which works only for a
            // static method.
            Object mWindowManager = mMethod.invoke(null);
            Method method = mWindowManager.getClass().getDeclaredMethod("hasNavigationBar");
            method.setAccessible(true);
            hasSoftNavigation = (Boolean) method.invoke(mWindowManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSoftNavigation;
    }

    public static boolean isGestureNavigationOn(Context context) {
        // Reads the secure setting navigation_gesture_on and treats a missing value as 0. Any
        // nonzero value counts as gesture navigation being on.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    // Height of the screen area below the visible window frame
    public static int getBottomInset(Activity activity){
        // The real screen size comes from getRealScreenSize. If that reflection fails, the height
        // is 0 and the inset comes out negative.
        int[] realSize = getRealScreenSize(activity);
        int realScreenHeight = realSize[1];// get full screen height from here
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // For example, a real height of 2340 and a visible frame bottom of 1500 give an inset of
        // 840.
        int bottomInset = realScreenHeight - r.bottom;
        // Only insets above 200 px are saved as the soft-input height. Smaller ones are returned
        // without being saved.
        if (bottomInset > 200) {
            AppPreferences instance = AppPreferences.getInstance();
            instance.setSoftInputHeight(bottomInset);
        }
        return bottomInset;
    }

    /**
     * Calls Display.getRealMetrics through reflection to get the full display size, system bars
     * included. On any failure the error is printed and {0, 0} is returned.
     */
    public static int[] getRealScreenSize(Activity activity) {
        int[] size = new int[2];
        int width = 0;
        int height = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            size[0] = width;
            size[1] = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 计算popup位置
    public static int[] calculatePopupOffset(View anchorView,View popupView){
        // Returns {x, y}. x puts the popup's right edge on the screen's right edge, and y is the
        // anchor's bottom in screen coordinates. For example, screen width 1080 and popup width
        // 300 give x 780, and an anchor at top 400 with height 100 gives y 500.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchorView.getContext().getResources().getDisplayMetrics().heightPixels;

        int anchorHeight = anchorView.getHeight();
        // 测量popup视图的大小
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With UNSPECIFIED specs the popup reports its natural size, not one bounded by the
        // screen.
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();

        // 偏移量的 x 和 y 值
        int offsetX = screenWidth-popupWidth; // 向右偏移这么多像素
        int offsetY = location[1] + anchorHeight; // 向下偏移这么多像素

        int[]offset = new int[]{offsetX,offsetY};
        return offset;
    }
}
