package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageTypeEnum;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiParser;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.MessageStatus;
import unnamed.MessageType;
import unnamed.TimeUtils;
import unnamed.UserPrefs;

/**
 * Rows of the chat list: avatar, name, last message (or draft), time, unread count, mute mark,
 * pinned and selected states. Payload 1 redraws only the selection, payload 2 only the texts.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<MessageBean> messages;
    public OnItemClickListener listener;
    public EmojiParser emojiParser = new EmojiParser();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public MessageAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setMessageList(messages);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<MessageBean> getMessageList() {
        return messages;
    }

    public void setMessageList(List<MessageBean> messages) {
        this.messages = messages == null ? new ArrayList<MessageBean>() : messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(inflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        MessageBean bean = messages.get(position);
        for (Object payload : payloads) {
            if (Integer.valueOf(1).equals(payload)) {
                bindState(holder, bean);
            } else {
                bindTexts(holder, bean);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageViewHolder holder, int position) {
        MessageBean bean = messages.get(position);
        bindTexts(holder, bean);
        bindState(holder, bean);
        holder.avatar.setImageResource(bean.getGid() > 0 ? R.mipmap.group_default : R.mipmap.avatar_default);
        if (bean.getGid() > 0) {
            GlideImageUtil.displayGroupOrUrl(context, bean.getGid(), null, GlideImageUtil.groupOptions, holder.avatar);
        } else if (bean.getUid() == 1) {
            holder.avatar.setImageResource(R.mipmap.helper);
        } else {
            GlideImageUtil.displayAvatarOrUrl(context, bean.getUid(), null, GlideImageUtil.avatarOptions, holder.avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (listener != null && index >= 0) {
                    listener.onItemClick(v, index);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = holder.getAdapterPosition();
                if (listener != null && index >= 0) {
                    listener.onItemLongClick(v, index);
                }
                return true;
            }
        });
    }

    public final void bindTexts(MessageViewHolder holder, MessageBean bean) {
        holder.name.setText(nameOf(context, bean));
        holder.time.setText(bean.getFromTime() > 0 ? TimeUtils.formatRelativeTime(bean.getFromTime()) : "");
        if (bean.getStatus() == MessageStatus.draft.getCode() && !TextUtils.isEmpty(bean.getRemarks())) {
            holder.content.setText(context.getString(R.string.main_draft) + " " + bean.getRemarks());
        } else {
            String text = previewOf(context, bean);
            holder.content.setText(emojiParser.parse(context, text, holder.content));
        }
        int unread = bean.getNoReadNum();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.mute.setVisibility(bean.isOpenBell() ? View.VISIBLE : View.GONE);
        holder.fire.setVisibility(bean.isOpenFire() ? View.VISIBLE : View.GONE);
    }

    public final void bindState(MessageViewHolder holder, MessageBean bean) {
        holder.check.setVisibility(bean.isCheck() ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(bean.isCheck());
        holder.itemView.setActivated(bean.isRoofPlacement());
    }

    public static String nameOf(Context context, MessageBean bean) {
        String name = null;
        if (bean.getMessageType() == MessageTypeEnum.addYouAsFriend.getType()) {
            return context.getString(R.string.main_new_friend);
        }
        if (bean.getGid() > 0) {
            name = UserPrefs.getGroupName(bean.getGid());
        } else if (bean.getUid() == 1) {
            name = context.getString(R.string.text_message_small_assistant);
        } else {
            name = ImCacheManager.getInstance().getDisplayName(String.valueOf(bean.getUid()));
        }
        return TextUtils.isEmpty(name) ? bean.getNickname() : name;
    }

    /**
     * The last message as one line: text as it is, other kinds by a label; in a group the sender
     * goes first.
     */
    public static String previewOf(Context context, MessageBean bean) {
        if (bean.getMessageType() != MessageTypeEnum.message.getType()) {
            return bean.getContent() == null ? "" : bean.getContent();
        }
        int type = bean.getContentType();
        String text;
        if (type == MessageType.img.getCode() || type == MessageType.origin_Img.getCode()) {
            text = context.getString(R.string.text_message_img);
        } else if (type == MessageType.voice.getCode()) {
            text = context.getString(R.string.text_message_voice);
        } else if (type == MessageType.video.getCode()) {
            text = context.getString(R.string.text_message_video);
        } else if (type == MessageType.card.getCode()) {
            text = context.getString(R.string.text_message_card);
        } else if (type == MessageType.emotion.getCode()) {
            text = context.getString(R.string.text_message_emotion);
        } else if (type == MessageType.audioPhone.getCode()) {
            text = context.getString(R.string.text_message_audio_webrtc);
        } else if (type == MessageType.fileExcel.getCode() || type == MessageType.fileDoc.getCode() || type == MessageType.fileOther.getCode()
                || type == MessageType.filePdf.getCode() || type == MessageType.filePpt.getCode() || type == MessageType.fileTxt.getCode()
                || type == MessageType.fileCompress.getCode()) {
            text = context.getString(R.string.text_message_file);
        } else {
            text = bean.getContent() == null ? "" : bean.getContent();
        }
        if (bean.getGid() > 0 && !TextUtils.isEmpty(bean.getTalker()) && bean.getUid() > 0 && bean.getUid() != UserPrefs.getUid()) {
            text = bean.getTalker() + ": " + text;
        }
        return text;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView time;
        public TextView content;
        public TextView unread;
        public ImageView mute;
        public ImageView fire;
        public ImageView check;

        public MessageViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.im_iv_avatar);
            name = itemView.findViewById(R.id.im_tv_name);
            time = itemView.findViewById(R.id.im_tv_time);
            content = itemView.findViewById(R.id.im_tv_content);
            unread = itemView.findViewById(R.id.im_tv_unread);
            mute = itemView.findViewById(R.id.im_iv_mute);
            fire = itemView.findViewById(R.id.im_iv_fire);
            check = itemView.findViewById(R.id.im_iv_check);
        }
    }
}
