/*
 * Static helpers that check and request Android runtime permissions in fixed groups. Each request
 * method checks its group first and returns without prompting when everything is granted;
 * otherwise it casts the context to Activity and calls ActivityCompat.requestPermissions with a
 * fixed request code that the activity must match in its result callback. hasPermissions also
 * consults the app-ops state, while the group checks only call checkSelfPermission.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

/**
 * 权限相关工具类
 */
public class PermissionUtils {


    /**
     * 存储读写权限
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 相机和存储读写权限
     */
    public static final String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * 通讯录读取权限
     */
    public static final String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS
    };

    /**
     * 相机麦克风和存储读写权限
     */
    public static final String[] cameraStorageAudioPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 麦克风权限
     */
    public static final String[] audioPermissions = {
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET
    };

    /**
     * 所有权限都开启才返回true
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String[] permissions) {
        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // A permission with no app-op name skips both checks below, so it can never make the
            // result false.
            if (TextUtils.isEmpty(op)) continue;

            // noteProxyOp records the operation for this package; only MODE_IGNORED fails here,
            // other modes go on to the regular permission check.
            int result = AppOpsManagerCompat.noteProxyOp(context, op,
                    context.getPackageName());
            if (result == AppOpsManagerCompat.MODE_IGNORED) {
                return false;
            }

            int selfPermissionResult = ContextCompat.checkSelfPermission(context, permission);
            if (selfPermissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // An empty array also returns true.
        return true;
    }


    /**
     * 判断相机和存储读写权限是否已经授予
     */
    public static boolean hasCameraStoragePermissions(Context context) {

        // Unlike hasPermissions there is no SDK or app-ops check: the first ungranted permission
        // logs an error and returns false.
        for (String permission : cameraStoragePermissions) {
            int granted = ContextCompat.checkSelfPermission(context, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                Log.e("InpuCodeView", "请确认权限已经授权！");
                return false;  //还有没未授权的权限返回false
            }
        }

        return true;  //已经全部授权返回true
    }

    /**
     * 判断存储读写权限是否已经授予
     */
    public static boolean hasStoragePermissions(Context context) {

        for (String permission : storagePermissions) {
            int granted = ContextCompat.checkSelfPermission(context, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                Log.e("InpuCodeView", "请确认权限已经授权！");
                return false;
            }
        }

        return true;
    }

    /**
     * Goes through hasPermissions, so below Android M it is always true.
     */
    public static boolean hasContactsPermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.READ_CONTACTS});
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * 如果没有授予麦克风，就去申请授权
     */
    public static void requestAudioPermissions(Context context) {

        if (hasAudioPermissions(context)) return; //判断是否已经授权

        // The cast throws ClassCastException for a non-Activity context; the user's answer arrives
        // in that activity's permission result callback with request code 4.
        ActivityCompat.requestPermissions((Activity)context, audioPermissions, 4);
    }

    /**
     * 请求相机和存储权限，
     */
    public static void requestCameraStoragePermissions(Context context) {

        if (hasCameraStoragePermissions(context)) return; //判断是否已经授权

        ActivityCompat.requestPermissions((Activity)context, cameraStoragePermissions, 2);
    }

    /**
     * 请求存储权限，
     */
    public static void requestStoragePermissions(Context context) {

        if (hasStoragePermissions(context)) return; //判断是否已经授权

        ActivityCompat.requestPermissions((Activity)context, storagePermissions, 1);
    }

    public static void requestContactsPermission(Context context) {
        if (hasContactsPermission(context)) return;

        ActivityCompat.requestPermissions((Activity)context, contactsPermissions, 5);
    }

    /**
     * Returns true only when a request was actually sent, and false when the permission was
     * already held.
     */
    public static boolean requestRecordAudioPermission(Context context) {

        boolean audioHas = hasRecordAudioPermission(context);
        if (audioHas) return false;

        ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
        return true;
    }


    /**
     * 请求相机、麦克风和存储权限
     */
    public static void requestCameraStorageAudioPermissions(Activity activity) {

        // Takes an Activity directly, so no cast is needed before requesting.
        if (hasCameraStorageAudioPermissions(activity)) return; //判断是否已经授权

        ActivityCompat.requestPermissions(activity, cameraStorageAudioPermissions, 5);
    }

    public static boolean hasAudioPermissions(Context context) {

        // Every entry in audioPermissions must be granted, not just the recording permission.
        for (String permission : audioPermissions) {
            int granted = ContextCompat.checkSelfPermission(context, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                Log.e("InpuCodeView", "请确认权限已经授权！");
                return false;
            }
        }
        return true;
    }

    /**
     * 判断相机存储和麦克风权限是否已经授予
     */
    public static boolean hasCameraStorageAudioPermissions(Activity activity) {

        // Same loop as the other group checks, but it logs nothing when a permission is missing.
        for (String permission : cameraStorageAudioPermissions) {
            int granted = ContextCompat.checkSelfPermission(activity, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                return false;  //还有没未授权的权限返回false
            }
        }

        return true;  //已经全部授权返回true
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean isTrue(boolean value) {
        return value;
    }
}
