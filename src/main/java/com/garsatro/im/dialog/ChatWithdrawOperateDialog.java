/*
 * Shows two choices for withdrawing chat messages in a centred full-width dialog. It reuses the
 * collect-operate layout and relabels its two options with the delete_me_msg and
 * delete_me_and_he_msg strings. The listener comes in through the constructor and the messages
 * through setMessages; onViewClick hands that list to the listener and closes the dialog.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;

import java.util.List;

/**
 * 聊天消息撤回
 */

public class ChatWithdrawOperateDialog extends Dialog {
    public TextView relayOperateTv;
    public TextView deleteOperateTv;

    public WithdrawOperateListener listener;
    /**
     * Null until setMessages is called, and passed to the listener unchanged.
     */
    public List<ChatMessageBean> messages;

    public ChatWithdrawOperateDialog(@NonNull Context context, WithdrawOperateListener itemClickListener) {
        super(context, R.style.MyDialog);
        listener = itemClickListener;
    }

    public void setMessages(List<ChatMessageBean> messages) {
        this.messages = messages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect_operate);
        ButterKnife.bind(this);
        relayOperateTv.setText(R.string.delete_me_msg);
        deleteOperateTv.setText(R.string.delete_me_and_he_msg);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // The relay-id view, labelled delete_me_msg, calls onDelete; the delete-id view,
            // labelled delete_me_and_he_msg, calls onRelay. Both dismiss whether or not a listener
            // is set.
            case R.id.relay_operate_tv:
                if (listener != null) {
                    listener.onDelete(messages);
                }
                dismiss();
                break;
            case R.id.delete_operate_tv:
                if (listener != null) {
                    listener.onRelay(messages);
                }
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Stretches the shown window to full width with zero decor padding so the options span the
        // screen edge to edge.
        android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface WithdrawOperateListener {
        void onDelete(List<ChatMessageBean> messages);
        void onRelay(List<ChatMessageBean> messages);
    }
}
