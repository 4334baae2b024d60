package unnamed;

import android.app.Activity;

public class DeviceUtils {

    /**
     * True when the device shows a soft navigation bar (no hardware menu or back key).
     */
    public static boolean hasNavigationBar(Activity activity) {
        return DensityUtil.detectSoftNavigation(activity);
    }
}
