package unnamed;

import android.os.Build;

/**
 * The device's maker and model, sent with feedback and the socket login.
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
