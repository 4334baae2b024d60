/*
 * Lists conversations as rows with an avatar, a name and a group marker, and hands the tapped
 * MessageBean to an OnMessageClickListener. Each row is drawn one of three ways: the system-info
 * icon for the addYouAsFriend message type, group avatar and group name when gid is positive, and
 * the cached user name and avatar otherwise. The constructor keeps the caller's list itself, so
 * addMessages and the caller work on one list.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageTypeEnum;
import com.garsatro.im.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.UserPrefs;

public class RelayMsgAdapter extends RecyclerView.Adapter<RelayMsgAdapter.RelayMsgViewHolder> {
    public Context context;
    /**
     * The constructor replaces this list with the caller's, so the initial empty list is held only
     * until then.
     */
    public List<MessageBean> messages = new ArrayList<>();
    public LayoutInflater inflater;
    public OnMessageClickListener listener;

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public interface OnMessageClickListener {
        void onMessageClick(MessageBean messageBean);
    }

    public RelayMsgAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends, in order, each message whose getUid() value (held in msgType) is not 1. The adapter
     * is not notified here.
     */
    public void addMessages(List<MessageBean> messages) {
        for (MessageBean messageBean : messages) {
            int msgType = messageBean.getUid();
            if (msgType != 1) {
                this.messages.add(messageBean);
            }
        }
    }

    @NonNull
    @Override
    public RelayMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RelayMsgViewHolder(inflater.inflate(R.layout.item_relay_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RelayMsgViewHolder holder, final int position) {

        MessageBean messageBean = messages.get(position);
        int gid = messageBean.getGid();
        int uid = messageBean.getUid();
        // The message nickname is the default name, which the group and private branches
        // overwrite.
        holder.nicknameView.setText(messageBean.getNickname());
        if (MessageTypeEnum.addYouAsFriend.getType() == messageBean.getMessageType()) {
            // Rows of the addYouAsFriend type use the fixed sys_info image whatever their gid.
            GlideImageUtil.displayWithOptions(context, R.mipmap.sys_info, GlideImageUtil.avatarOptions, holder.avatarView);
        } else if (gid > 0) {
            GroupInfoDataBean info = ImCacheManager.getInstance().getGroupById(gid);
            // Without cached group info, the avatar load is skipped.
            if (info != null) {
                GlideImageUtil.displayGroupOrUrl(context, gid, info.getAvatar(), GlideImageUtil.groupOptions, holder.avatarView);
            }
            // The group name comes from UserPrefs rather than from the message.
            holder.nicknameView.setText(UserPrefs.getGroupName(gid));
            holder.groupIconView.setVisibility(View.VISIBLE);
        } else {
            holder.groupIconView.setVisibility(View.GONE);
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
            // Falls back to the message nickname when the cache has no display name for the uid.
            if (displayName == null || displayName.isEmpty()) {
                displayName = messageBean.getNickname();
            }
            holder.nicknameView.setText(displayName);

            String userNickname = ImCacheManager.getInstance().getUserNickname(uid);
            // Passes the cache's getUserNickname value for the uid as the URL argument of the
            // avatar loader.
            GlideImageUtil.displayAvatarOrUrl(context, uid, userNickname , GlideImageUtil.avatarOptions, holder.avatarView);
        }
    }

    public class RelayMsgViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nicknameView;
        public ImageView groupIconView;

        public RelayMsgViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.chat_avatar_iv);
            nicknameView = itemView.findViewById(R.id.chat_nickname_tv);
            groupIconView = itemView.findViewById(R.id.irm_iv_group_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (getListener() != null && position != RecyclerView.NO_POSITION) {
                        // getAdapterPosition() is NO_POSITION (-1) during pending updates, so
                        // such clicks are ignored.
                        getListener().onMessageClick(messages.get(position));
                    }
                }
            });
        }
    }

    public OnMessageClickListener getListener() {
        return listener;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }
}
