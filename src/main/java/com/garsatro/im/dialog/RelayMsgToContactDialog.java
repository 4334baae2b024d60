/*
 * Asks the user to confirm forwarding messageCount messages to a chosen friend or group. Callers
 * set the friend or group info and the matching listener before showing the dialog. onCreate fills
 * the avatar, the name and the summary line, and prefers friendInfo when it is set; onViewClick
 * then reports the choice. Which listener fires on confirm depends on the toGroup flag from the
 * constructor, not on which info object was set.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;

public class RelayMsgToContactDialog extends Dialog {
    public FriendSelectListener friendListener;
    public GroupSelectListener groupListener;
    public FriendDetailedInfo friendInfo = null;
    public GroupInfoDataBean groupInfo = null;
    public Context context;
    public int messageCount = 0;
    public boolean toGroup = false;

    public CircleImageView imgIcon;
    public TextView remarkTv;
    public TextView contentTv;

    public RelayMsgToContactDialog(Context context, int messageCount, boolean isGroup) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.messageCount = messageCount;
        this.toGroup = isGroup;
    }

    public void setFriendInfo(FriendDetailedInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public void setGroupInfo(GroupInfoDataBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setGroupListener(GroupSelectListener groupListener) {
        this.groupListener = groupListener;
    }

    public void setFriendListener(FriendSelectListener friendListener) {
        this.friendListener = friendListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_relay_msg);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);

        String toType = context.getResources().getString(R.string.good_friend);
        // groupInfo must be set whenever friendInfo is not, because the else branch reads its
        // group id.
        if (friendInfo != null) {
            remarkTv.setText(friendInfo.getNickname());

            // The friend uid arrives as a string and must be numeric, otherwise parseInt throws
            // NumberFormatException.
            int uid = Integer.parseInt(friendInfo.getFriendUid());
            String uri = ImCacheManager.getInstance().getUserNickname(uid);
            GlideImageUtil.displayAvatarOrUrl(context, uid, uri, GlideImageUtil.userAvatarOptions, imgIcon);
        } else {
            toType = context.getResources().getString(R.string.chat_group);
            // Only the id is taken from the supplied group info. The name and avatar come from the
            // cache entry for that id, held in a local that shadows the field.
            int groupId = Integer.valueOf(this.groupInfo.getGroupId());
            GroupInfoDataBean groupInfo = ImCacheManager.getInstance().getGroupById(groupId);
            // When the group is not cached, the name and avatar stay blank, while toType still
            // reads as a group.
            if (groupInfo != null) {
                String uri = groupInfo.getAvatar();
                GlideImageUtil.displayGroupOrUrl(context, groupId, uri, GlideImageUtil.groupAvatarOptions, imgIcon);
                remarkTv.setText(groupInfo.getName());
            }
        }

        contentTv.setText(context.getResources().getString(R.string.forward_to) + toType + " [ "
                + context.getResources().getString(R.string.common) + messageCount + " " + context.getResources().getString(R.string.message_num) + " ]");
    }

    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.btnAlertDialogPositive) {
            // Listeners are optional; if the matching one is unset, confirming just closes the
            // dialog. The object passed is the stored field, which is null if the caller only set
            // the other kind.
            if (toGroup) {
                if (this.groupListener != null) {
                    this.groupListener.onSelect(this.groupInfo);
                }
            } else {
                if (this.friendListener != null) {
                    this.friendListener.onSelect(this.friendInfo);
                }
            }
            dismiss();
        } else if (i == R.id.btnAlertDialogNegative) {
            dismiss();
        }
    }

    public interface FriendSelectListener {
        void onSelect(FriendDetailedInfo friend);
    }

    public interface GroupSelectListener {
        void onSelect(GroupInfoDataBean groupInfo);
    }
}
