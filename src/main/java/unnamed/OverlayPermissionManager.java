package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission the floating call window needs. Asking for it hands over
 * to the screen's callback, which opens the system settings page for it.
 */
public class OverlayPermissionManager {

    public interface OverlayPermissionCallback {
        void onPermissionApply();
    }

    public interface PermissionApplyCallback {
        void onCommonROMPermissionApply();
    }

    public static OverlayPermissionManager instance;

    public OverlayPermissionCallback callback;
    public PermissionApplyCallback applyCallback;

    public static synchronized OverlayPermissionManager getInstance() {
        if (instance == null) {
            instance = new OverlayPermissionManager();
        }
        return instance;
    }

    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public boolean checkPermission(Context context) {
        return hasPermission(context);
    }

    public void setCallback(OverlayPermissionCallback callback) {
        this.callback = callback;
    }

    public void setApplyCallback(PermissionApplyCallback applyCallback) {
        this.applyCallback = applyCallback;
    }

    public void requestPermission(Context context) {
        if (hasPermission(context)) {
            return;
        }
        if (callback != null) {
            callback.onPermissionApply();
        }
    }

    public void applyPermission(Context context) {
        if (hasPermission(context)) {
            return;
        }
        if (applyCallback != null) {
            applyCallback.onCommonROMPermissionApply();
        }
    }
}
