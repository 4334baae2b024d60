/*
 * Feeds a RecyclerView with chat messages found by a search, one row per message, each showing the
 * sender's avatar, display name, relative time and a one-line content preview. The caller hands in
 * the list through setMessages and the search term through setKeyword. Neither setter calls a
 * notify method, so the caller must refresh the list itself. At bind time each row either shows
 * the raw message with the first keyword match colored, or, when there is no match, a preview
 * chosen by message type. Tapping a row passes its message to the MessageListener.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatFriendFileBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiParser;
import unnamed.FileUtil;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.MessageListener;
import unnamed.MessageType;
import unnamed.TimeUtils;

public class SelectChatRecordAdapter extends RecyclerView.Adapter {

    /**
     * Used for string resources, emoji parsing and avatar loading in every row.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Stays null until setMessages runs, which getItemCount allows for.
     */
    private List<ChatMessageBean> messages;

    /**
     * When null or empty, highlighting is off and every row gets the type-based preview.
     */
    private String keyword;

    /**
     * One parser instance is shared by every row that shows text previews.
     */
    private EmojiParser formatter = new EmojiParser();


    /**
     * May be null, in which case row taps do nothing.
     */
    private MessageListener listener;

    public SelectChatRecordAdapter(Context context, MessageListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up at
     * the next bind. A null list becomes an empty one.
     */
    public void setMessages(List<ChatMessageBean> messages) {
        this.messages = messages;
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * Looks up the five row views once per inflated layout, so rebinding a recycled row skips
     * findViewById.
     */
    class ChatRecordViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout groupLayout;
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;

        ChatRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            groupLayout = view.findViewById(R.id.iscr_cl_group);
            headImage = view.findViewById(R.id.iscr_iv_head);
            nameText = view.findViewById(R.id.iscr_tv_name);
            timeText = view.findViewById(R.id.iscr_tv_time);
            contentText = view.findViewById(R.id.iscr_tv_content);
        }

        /**
         * Called again for each message a recycled holder shows, so the click listener is replaced
         * each time to capture the current bean.
         */
        void bind(ChatMessageBean bean) {
            groupLayout.setOnClickListener((v -> {
                if (listener != null) {
                    listener.onMessageClick(bean);
                }
            }));


            int uid = bean.getFriendUid();
            timeText.setText(TimeUtils.formatRelativeDateTime(bean.getTime()));
            // A non-empty cached display name wins; otherwise the talker field from the message is
            // shown.
            String remarkName = ImCacheManager.getInstance().getDisplayName(String.valueOf(bean.getFriendUid()));
            String friendName = (remarkName == null || remarkName.isEmpty()) ? bean.getTalker() : remarkName;
            nameText.setText(friendName);


            String nickName = ImCacheManager.getInstance().getUserNickname(uid);
            GlideImageUtil.displayAvatarOrUrl(context, uid, nickName, GlideImageUtil.avatarOptions, headImage);


            String str = bean.getMsg();
            SpannableString spannableString = new SpannableString(str);
            int type = bean.getType();
            // The highlight branch needs a non-empty message, a non-empty keyword and a match; any
            // other case falls through to the type-based preview below.
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(keyword) || str.indexOf(keyword) < 0) {

                // All seven file types share one preview: the file label followed by the file
                // name.
                if (bean.getType() == MessageType.fileExcel.getValue()
                        || bean.getType() == MessageType.fileDoc.getValue()
                        || bean.getType() == MessageType.filePpt.getValue()
                        || bean.getType() == MessageType.filePdf.getValue()
                        || bean.getType() == MessageType.fileTxt.getValue()
                        || bean.getType() == MessageType.fileCompress.getValue()
                        || bean.getType() == MessageType.fileOther.getValue()) {


                    String msgStr = str;
                    // When the message text is a path on external storage, the file metadata JSON
                    // is read from the remarks field instead.
                    if (!TextUtils.isEmpty(str) && FileUtil.isInExternalStorage(str)) {
                        msgStr = bean.getRemarks();
                    }

                    ChatFriendFileBean fileBean = null;
                    // A parse failure leaves fileBean null, so the row shows the label with an
                    // empty name.
                    try {
                        fileBean = JSON.parseObject(msgStr, new TypeReference<ChatFriendFileBean>() {
                        }.getType());
                    } catch (Exception e) {
                    }

                    String fileName = fileBean != null ? fileBean.getFileName() : "";
                    contentText.setText(context.getResources().getString(R.string.text_message_file) + " " + fileName);
                } else if (type == MessageType.text.getValue() || type == MessageType.textAt.getValue()) {
                    String text = bean.getMsg();
                    CharSequence sequence = formatter.parseEmoji(context, text, contentText, false);
                    contentText.setText(sequence);
                } else if (type == MessageType.img.getValue() || type == MessageType.origin_Img.getValue()) {
                    contentText.setText(context.getResources().getString(R.string.text_message_img));
                } else if (type == MessageType.video.getValue()) {
                    contentText.setText(context.getResources().getString(R.string.text_message_video));
                } else if (type == MessageType.voice.getValue()) {
                    contentText.setText(context.getResources().getString(R.string.text_message_voice));
                } else if (type == MessageType.card.getValue()) {
                    contentText.setText(context.getResources().getString(R.string.text_message_card));
                } else if (type == MessageType.audioPhone.getValue()) {
                    contentText.setText(context.getResources().getString(R.string.text_message_audio_webrtc));
                } else if (type == MessageType.emotion.getValue()) {
                    contentText.setText(context.getResources().getString(R.string.text_message_emotion));
                } else {
                    String text = bean.getMsg();
                    CharSequence sequence = formatter.parseEmoji(context, text, contentText, false);
                    contentText.setText(sequence);
                }
            } else {

                // highlight the first occurrence of the search keyword
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#007DFE")), str.indexOf(keyword), str.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With message "see you soon" and keyword "you", indexOf gives 4, so the span
                // covers 4 to 7. Only that first match is colored, and the message type is not
                // looked at.
                contentText.setText(spannableString);

            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setMessages has been called.
        return messages == null ? 0 : messages.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChatRecordViewHolder.
        ChatMessageBean chatMessageBean = messages.get(position);
        ((ChatRecordViewHolder) holder).bind(chatMessageBean);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_select_chat_record, null);
        return new ChatRecordViewHolder(view);
    }
}
