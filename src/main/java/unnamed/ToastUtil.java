/*
 * Shows short text toasts from a string or a string resource id. Every overload ends in
 * showCustomToast, which inflates the custom_toast layout and puts the text in its tv view. The
 * text is shown through one static Toast, created on first use from the application context and
 * placed at the bottom, 170 pixels up.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsatro.im.R;

/**
 * A single static Toast is reused for every message. It holds the application context.
 */
public class ToastUtil {
    public static Toast toast;

    public static void showToastResId(Context context, int stringResId) {
        try {
            // A bad resource id makes getString throw; the exception is caught and logged, so
            // nothing is shown and the caller is not interrupted.
            String msg = context.getResources().getString(stringResId);
            showToast(context, msg);
        } catch (Exception e) {
            Log.e("ToastUtil", "showShortToast  context.getResources().getString(resId) >>  catch (Exception e) {" + e.getMessage());
        }
    }

    public static void showToast(Context context, int stringResId) {
        showToastResId(context, stringResId);
    }

    public static void showToast(Context context, String msg) {
        showCustomToast(context, msg, false);
    }

    /**
     * 显示自定义居下Toast
     */
    public static void showCustomToast(Context context, String msg, boolean isError) {
        // A null context, or null or empty text, returns without showing anything.
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.tv);
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        text.setText(msg);
        // A newly inflated view replaces the shared Toast's view on each call, so that Toast
        // always carries the latest text.
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 170);
        toast.show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int stringResId) {
        showToastResId(context, stringResId);
    }

    public static void show(Context context, String msg, boolean isError) {
        showCustomToast(context, msg, isError);
    }

}
