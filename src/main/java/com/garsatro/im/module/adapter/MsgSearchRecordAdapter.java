/*
 * Binds message search results to rows that show an avatar and a name, and reports taps and long
 * presses to an ItemClickListener by row position. Each row's avatar and name come from
 * ImCacheManager lookups. The lookup is keyed by the message's gid when gid is positive (group
 * path) and by its uid otherwise (one-to-one path). The messages list, context and inflater are
 * public fields and the class declares no constructor, so whoever creates the adapter assigns them
 * before the RecyclerView asks for counts or views.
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

import java.util.List;

import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;

public class MsgSearchRecordAdapter extends RecyclerView.Adapter<MsgSearchRecordAdapter.MsgSearchRecordViewHolder> {
    public List<MessageBean> messages;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Optional listener. Every callback checks it for null, so rows do nothing on click until
     * setOnItemClickListener is called.
     */
    public ItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public MsgSearchRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching (false) so RecyclerView can attach the row itself, while
        // passing the parent lets the layout's params resolve.
        return new MsgSearchRecordViewHolder(inflater.inflate(R.layout.item_msg_search_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgSearchRecordViewHolder holder, final int position) {
        MessageBean messageBean = messages.get(position);
        int gid = messages.get(position).getGid();
        int uid = messages.get(position).getUid();
        // A positive gid marks a group message. The avatar comes from the cached group info, and
        // the load is skipped when the group is not in the cache.
        if (gid > 0) {
            GroupInfoDataBean info = ImCacheManager.getInstance().getGroupById(gid);
            if (info != null) {
                GlideImageUtil.displayAvatarOrUrl(context, gid, info.getAvatar(), GlideImageUtil.groupOptions, holder.avatarView);
            }
        } else {
            // One-to-one path: passes the uid and the cache's getUserNickname value for that uid
            // to the avatar loader.
            GlideImageUtil.displayAvatarOrUrl(context, uid, ImCacheManager.getInstance().getUserNickname(uid), GlideImageUtil.avatarOptions, holder.avatarView);
        }

        // Names are set only for the plain message type. Group rows use the sender nickname
        // carried by the message, and private rows prefer the cached display name.
        if (MessageTypeEnum.message.getType() == messageBean.getMessageType()) {
            if (gid > 0) {
                holder.nameView.setText(messageBean.getNickname());
            } else {
                String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
                // A null or empty cached display name falls back to the message's nickname; for
                // example, when uid 42 has no cached name, the message's nickname is shown.
                if (displayName == null || displayName.isEmpty()) {
                    displayName = messageBean.getNickname();
                }
                holder.nameView.setText(displayName);
            }
        }
        // Replaces the long-click listener installed in the view holder, so long presses report
        // the position captured at bind time rather than getAdapterPosition(). Returning false
        // leaves the event unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getClickListener() != null) {
                    getClickListener().onItemLongClick(position);
                }
                return false;
            }
        });
    }
    public ItemClickListener getClickListener() {
        return clickListener;
    }


    public class MsgSearchRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;

        public MsgSearchRecordViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (getClickListener() != null) {
                        // getAdapterPosition() is read at click time, so the reported position
                        // reflects any moves since binding.
                        getClickListener().onItemClick(getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (getClickListener() != null) {
                        getClickListener().onItemLongClick(getAdapterPosition());
                    }
                    return false;
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
