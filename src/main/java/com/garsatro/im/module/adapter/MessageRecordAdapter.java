package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.MessageBean;

import java.util.List;

import unnamed.EmojiParser;
import unnamed.GlideImageUtil;
import unnamed.TimeUtils;

/**
 * Chats found by MessageRecordSearchActivity, drawn like the rows of the chat list. The adapter
 * shows the caller's list itself, so the caller refills that list and notifies.
 */
public class MessageRecordAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    public Context context;
    public List<MessageBean> messages;
    public RecordItemClickListener listener;
    public EmojiParser emojiParser = new EmojiParser();

    public interface RecordItemClickListener {
        void onItemClick(View view, int position);
    }

    public MessageRecordAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setOnItemClickListener(RecordItemClickListener listener) {
        this.listener = listener;
    }

    public List<MessageBean> getMessageList() {
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @NonNull
    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageAdapter.MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageAdapter.MessageViewHolder holder, int position) {
        MessageBean bean = messages.get(position);
        holder.name.setText(MessageAdapter.nameOf(context, bean));
        holder.content.setText(emojiParser.parse(context, MessageAdapter.previewOf(context, bean), holder.content));
        holder.time.setText(bean.getFromTime() > 0 ? TimeUtils.formatRelativeTime(bean.getFromTime()) : "");
        holder.unread.setVisibility(View.GONE);
        holder.mute.setVisibility(View.GONE);
        holder.fire.setVisibility(View.GONE);
        holder.check.setVisibility(View.GONE);
        holder.avatar.setImageResource(bean.getGid() > 0 ? R.mipmap.group_default : R.mipmap.avatar_default);
        if (bean.getGid() > 0) {
            GlideImageUtil.displayGroupOrUrl(context, bean.getGid(), null, GlideImageUtil.groupOptions, holder.avatar);
        } else {
            GlideImageUtil.displayAvatarOrUrl(context, bean.getUid(), null, GlideImageUtil.avatarOptions, holder.avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
