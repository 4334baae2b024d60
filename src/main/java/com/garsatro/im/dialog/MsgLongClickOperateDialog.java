/*
 * Shows mark and delete actions for a long-pressed message in a centred full-width dialog with the
 * dialog_msg_long_click layout. A listener set through setOnMsgOperateItemClickListener receives
 * the current isMarked value on mark and a bare call on delete. A click does not dismiss the
 * dialog.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.R;

public class MsgLongClickOperateDialog extends Dialog {

    public TextView mark_operate_tv;
    /**
     * Public and never changed inside this class, so whatever a caller assigns is what onMark
     * receives; it starts false.
     */
    public boolean isMarked;
    public MsgLongClickListener listener;

    protected MsgLongClickOperateDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_long_click);
        ButterKnife.bind(this);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // Neither branch calls dismiss, so closing the dialog after an action is left to the
            // listener or caller.
            case R.id.mark_operate_tv:
                if (listener != null) {
                    listener.onMark(isMarked);
                }
                break;
            case R.id.delete_operate_tv:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            default:
                break;
        }
    }

    public void setOnMsgOperateItemClickListener(MsgLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface MsgLongClickListener {
        void onMark(boolean isMarked);

        void onDelete();
    }
}
