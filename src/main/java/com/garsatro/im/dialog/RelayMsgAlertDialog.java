/*
 * Asks the user to confirm forwarding a number of messages to the one chat that the MessageBean
 * identifies. onCreate inflates the layout, and ButterKnife fills the view fields through the
 * generated binding. It then fills the avatar, the name and a summary line from the message and
 * the contact cache. Both buttons go through onViewClick to the ConfirmListener, which gets the
 * confirm flag and the same message, and then the dialog closes.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.widget.CircleImageView;

import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;

public class RelayMsgAlertDialog extends Dialog {
    public ConfirmListener listener;
    public Context context;
    public MessageBean message;
    public int messageCount = 0;

    public CircleImageView imgIcon;
    public TextView remarkTv;
    public TextView contentTv;

    public RelayMsgAlertDialog(Context context, MessageBean message, int messageCount, ConfirmListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.messageCount = messageCount;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_relay_msg);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);

        String contactRemark = "";
        String toType = context.getResources().getString(R.string.good_friend);
        // A positive group id selects the group branch; a group id of zero or below falls back to
        // the single user given by getUid.
        if (message.getGid() > 0) {
            toType = context.getResources().getString(R.string.chat_group);
            int groupId = message.getGid();
            GroupInfoDataBean groupInfo = ImCacheManager.getInstance().getGroupById(groupId);
            // When the group is not in the cache, the name stays empty and no avatar is loaded.
            if (groupInfo != null) {
                contactRemark = groupInfo.getName();
                String uri = groupInfo.getAvatar();
                GlideImageUtil.displayGroupOrUrl(context, groupId, uri, GlideImageUtil.groupAvatarOptions, imgIcon);
            }
        } else {
            int uid = message.getUid();
            String uri = ImCacheManager.getInstance().getUserNickname(uid);
            GlideImageUtil.displayAvatarOrUrl(context, uid, uri, GlideImageUtil.userAvatarOptions, imgIcon);

            contactRemark = ImCacheManager.getInstance().getDisplayName(String.valueOf(message.getUid()));
            // The cached display name wins; when it is null or empty, the nickname carried on the
            // message is shown instead.
            if (TextUtils.isEmpty(contactRemark)) {
                contactRemark = message.getNickname();
            }
        }

        remarkTv.setText(contactRemark);
        // For messageCount 3 this builds forward_to + toType + " [ " + common + "3 " + message_num
        // + " ]", with every text taken from string resources.
        contentTv.setText(context.getResources().getString(R.string.forward_to) + toType + " [ "
                + context.getResources().getString(R.string.common) + messageCount + " " + context.getResources().getString(R.string.message_num) + " ]");
    }

    /**
     * Clicks on any other view are ignored. The listener is called without a null check, so the
     * constructor must receive a non-null one.
     */
    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.btnAlertDialogPositive) {
            listener.onResult(true, message);
            dismiss();
        } else if (i == R.id.btnAlertDialogNegative) {
            listener.onResult(false, message);
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onResult(boolean confirm, MessageBean messageBean);
    }
}
