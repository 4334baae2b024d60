/*
 * One object can act as a dialog's click listener, cancel listener or a posted Runnable. Every
 * path goes through run(), which finishes the Activity it holds.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框被点击或取消时结束 Activity。
 *
 */
public final class FinishActivityListener
        implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

    public final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public void run() {
        activity.finish();
    }

}
