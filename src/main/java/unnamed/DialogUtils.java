/*
 * Static helpers for dialogs. One sizes a dialog window per axis, and two show MessageDialogs that
 * can open this app's system details settings page. In showPermissionDialog, any result other than
 * confirm chains into showNotificationSettingsDialog, so declining leads to a second prompt.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;

import com.garsatro.im.R;

public class DialogUtils {
    /**
     * 设置dialog铺满屏幕
     *
     * @param dialog           dialog
     * @param isHorizontalFull 是否想要宽度占满
     * @param isVerticalFull   是否想要高度占满
     */
    public static void setDialogFullSize(Dialog dialog, boolean isHorizontalFull, boolean isVerticalFull) {
        Window window = dialog.getWindow();
        window.getDecorView();
        // Each flag picks MATCH_PARENT or WRAP_CONTENT on its own axis. For example, (true, false)
        // gives full width with height sized to the content.
        int width = isHorizontalFull ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = isVerticalFull ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
    }



    public static void showNotificationSettingsDialog(Context context) {
        MessageDialog messageDialog = new MessageDialog(context, context.getResources().getString(R.string.string_cozy_hint),
                context.getResources().getString(R.string.notification_permission_is_not_enabled), context.getResources().getString(R.string.go_setting),
                context.getResources().getString(R.string.know), 100, new MessageDialog.TipDialogListener() {
            @Override
            public void onResult(int requestCode, boolean confirm) {
                // 100 is the request code passed to this dialog's constructor. The settings page
                // opens only when it matches and the user confirmed.
                if (confirm && requestCode == 100) {
                    //“跳转”的行为
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" URI scheme with this app's package name points the settings
                    // screen at this app.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    // If no activity can handle the intent, the exception is only printed, and the
                    // user sees nothing.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        messageDialog.show();
    }

  public static void showPermissionDialog(Context context) {
      MessageDialog messageDialog = new MessageDialog(context, context.getResources().getString(R.string.string_cozy_hint),
              context.getResources().getString(R.string.do_not_have_permission_to_open_notifications), context.getResources().getString(R.string.sure),
              context.getResources().getString(R.string.cancel), 100, new MessageDialog.TipDialogListener() {
          @Override
          public void onResult(int requestCode, boolean confirm) {
              // There is no request-code check here, so any non-confirm result opens the
              // notification settings dialog.
              if (confirm) {
                  //“跳转”的行为
                  Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                  try {
                      context.startActivity(intent);
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              } else {
                  DialogUtils.showNotificationSettingsDialog(context);
              }
          }
      });
      messageDialog.show();
      // Taps outside the dialog do not dismiss it, so the user must answer through its buttons.
      messageDialog.setCanceledOnTouchOutside(false);
  }

}
