/*
 * Bottom-aligned dialog shown when hanging up a group call, offering three actions. "Leave" and
 * "end for everyone" each tell the HangUpListener, if one is set, and then close the dialog.
 * "Cancel" only closes it. The window layout is set in show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.R;

/**
 * 挂断电话会议提示时弹出的对话框
 */
public class PhoneGroupHangUpDialog extends Dialog {

    public PhoneGroupHangUpDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_group_creator_hang_up);
        ButterKnife.bind(this);
        // Tapping outside closes the dialog without calling the listener, the same as "cancel".
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.dpgchu_tv_me_leave))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the tap happens, so it may be set before or
                        // after show(). With none set, the dialog still closes.
                        if (listener != null) {
                            listener.leavePhoneGroup();
                        }
                        dismiss();
                    }
                });

        ((TextView) findViewById(R.id.dpgchu_tv_end_all_phone_group))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.endAllPhoneGroup();
                        }
                        dismiss();
                    }
                });

        ((TextView) findViewById(R.id.dpgchu_tv_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        // Changed after super.show() has created the window. This anchors the dialog to the bottom
        // at full width and content height, and clearing the decor padding lets it reach both
        // screen edges.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

    public HangUpListener listener;
    public void setListener(HangUpListener listener) {
        this.listener = listener;
    }

    /**
     * Only one of the two methods is called per dialog, because either one is followed by dismiss.
     */
    public interface HangUpListener {
        void leavePhoneGroup();
        void endAllPhoneGroup();
    }
}
