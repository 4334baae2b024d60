/*
 * Works out the height of the on-screen navigation bar. A brand-specific global setting is read
 * first, and if it reports the bar hidden the height is 0; otherwise the activity's navigation bar
 * background view decides visibility and the platform dimen navigation_bar_height gives the size.
 * getNavigationBarHeight chains these steps and needs an Activity as its context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

/**
 * 虚拟导航栏相关工具类
 */
public class NavigationBarUtils {

    /**
     * 基于设备品牌差异，获取隐藏虚拟导航栏设置的key值
     */
    public static String getNavigationBarSettingKey() {

        // Default key, used for an empty brand and for any brand not matched below; the first
        // branch sets this same value again.
        String key = "navigationbar_is_min";

        String manufacturer = Build.BRAND;

        if (TextUtils.isEmpty(manufacturer)) {
            return key;
        }

        // Brands are compared ignoring case; two of the listed brands share one key.
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            key = "navigationbar_is_min";
        } else if (manufacturer.equalsIgnoreCase("XIAOMI")) {
            key = "force_fsg_nav_bar";
        }else if (manufacturer.equalsIgnoreCase("VIVO")) {
            key = "navigation_gesture_on";
        }else if (manufacturer.equalsIgnoreCase("OPPO")) {
            key = "navigation_gesture_on";
        }

        return key;
    }


    /**
     * 获取虚拟导航的高度，在全面屏设备上，判断是否显示了导航栏
     *
     * @return 虚拟导航栏的高度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationBarHeight(Context context) {

        // 系统设置中隐藏了虚拟导航栏
        if (isNavigationBarHiddenBySetting(context)) {
            return 0;
        }

        // The cast throws ClassCastException when context is not an Activity.
        return getVisibleNavigationBarHeight((Activity) context);

    }


    /**
     * @return true：系统设置中禁止显示虚拟导航；false：系统设置中显示虚拟导航
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isNavigationBarHiddenBySetting(Context context) {

        String key = getNavigationBarSettingKey();

        // A missing setting reads as 0, meaning shown; any nonzero value counts as hidden.
        return Settings.Global.getInt(context.getContentResolver(), key, 0) != 0;
    }

    /**
     * 判断虚拟导航栏是否显示
     *
     * @param activity context
     * @return `true` 显示
     * `false` 不显示
     */
    public static boolean isNavigationBarVisible(Activity activity) {

        // A missing background view is taken to mean no visible bar.
        View viewForeground = activity.findViewById(android.R.id.navigationBarBackground);
        if (viewForeground == null) {
            return false;
        }

        int visibleValue = viewForeground.getVisibility();

        // Only VISIBLE counts as shown; both GONE and INVISIBLE give false.
        return visibleValue != View.GONE && visibleValue != View.INVISIBLE;

    }

    /**
     * @return 虚拟导航栏显示时的高度，否则为0
     */
    public static int getVisibleNavigationBarHeight(Activity activity) {

        if (!isNavigationBarVisible(activity)) {
            return 0;
        }
        return getNavigationBarDimenHeight(activity);
    }


    /**
     * @return 获取虚拟导航栏的实际高度
     */
    public static int getNavigationBarDimenHeight(Context drawableContext) {
        // getIdentifier returns 0 when the dimen is not found, so the height falls back to 0.
        int resourceId = drawableContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return drawableContext.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

}
