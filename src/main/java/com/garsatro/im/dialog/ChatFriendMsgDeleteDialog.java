/*
 * Offers delete choices for a list of chat messages in a centred full-width dialog: in group mode
 * a second option is shown, otherwise only the delete option is visible. The caller passes the
 * listener and mode at construction and the messages through setMessages before a click. onCreate
 * binds the views through ButterKnife, and onViewClick passes the stored list to the listener and
 * closes the dialog.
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
 * [群聊或好友聊天消息删除]
 */

public class ChatFriendMsgDeleteDialog extends Dialog {
    public TextView relayOperateTv;
    public TextView deleteOperateTv;

    public FriendMsgDeleteListener listener;
    /**
     * Passed to the listener as is, so it stays null if setMessages was never called.
     */
    public List<ChatMessageBean> messages;
    public boolean groupMode;

    public ChatFriendMsgDeleteDialog(@NonNull Context context, boolean groupMode, FriendMsgDeleteListener itemClickListener) {
        super(context, R.style.MyDialog);
        listener = itemClickListener;
        this.groupMode = groupMode;
    }

    public void setMessages(List<ChatMessageBean> messages) {
        this.messages = messages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect_operate);
        // Binding must follow setContentView, since the bound text views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        if (groupMode) {
            relayOperateTv.setVisibility(View.VISIBLE);
            relayOperateTv.setText(R.string.delete_ta_msg_by_group);
        } else {
            relayOperateTv.setVisibility(View.GONE);
        }
        deleteOperateTv.setText(R.string.delete_me_msg);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // The relay-id option, labelled as a group deletion, calls onRelay; the delete-id
            // option calls onDelete; both dismiss the dialog even with no listener.
            case R.id.relay_operate_tv:
                if (listener != null) {
                    listener.onRelay(messages);
                }
                dismiss();
                break;
            case R.id.delete_operate_tv:
                if (listener != null) {
                    listener.onDelete(messages);
                }
                dismiss();
            default:
                break;
        }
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

    public interface FriendMsgDeleteListener {
        void onDelete(List<ChatMessageBean> messages);

        void onRelay(List<ChatMessageBean> messages);
    }
}
