/*
 * Feeds a RecyclerView with the messages of one chat record, one row per message. A date header
 * appears on the first row and on each row whose calendar day differs from the row before. The
 * constructor's mode decides how file messages look: mode 1 shows the separate icon, name and size
 * views, and mode 5 shows a text label with the file name. Text and unrecognized types show the
 * message with line breaks removed, and media types show a fixed resource label. Clicking a row
 * hands its message to the ChatMessageListener.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatFriendFileBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageListener;
import unnamed.DensityUtil;
import unnamed.FileUtil;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.MessageType;
import unnamed.TimeUtils;

public class SelectChatRecordContentAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Pixel size of 5 dp, used as the date header's top and bottom padding.
     */
    private int smallPadding;
    /**
     * Pixel size of 15 dp, used as the date header's left padding.
     */
    private int largePadding;

    /**
     * Read by bind to fetch the previous row's time, so it must hold the same list the positions
     * refer to.
     */
    private List<ChatMessageBean> messages;

    private String keyword;
    /**
     * 1 shows file entries with icon, name and size; 5 shows them as a text line.
     */
    private int mode;
    /**
     * May be null, in which case clicks are ignored.
     */
    private ChatMessageListener listener;

    public SelectChatRecordContentAdapter(Context context, int mode, ChatMessageListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        // Converted once here so that binding does not repeat the density calculation.
        this.smallPadding = DensityUtil.dpToPx(context, 5.0F);
        this.largePadding = DensityUtil.dpToPx(context, 15.0F);
        this.listener = listener;
    }

    /**
     * Stores the caller's list directly. A null list is replaced with an empty one so that
     * getItemCount and position lookups work.
     */
    public void setMessages(List<ChatMessageBean> messages) {
        this.messages = messages;
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
    }

    /**
     * Besides the header and name views, holds both the plain content text and the three file
     * views, which bind shows or hides alternately.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout groupLayout;
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        ImageView fileIcon;
        TextView fileNameText;
        TextView fileSizeText;

        ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            groupLayout = view.findViewById(R.id.iscrc_rl_group);
            headImage = view.findViewById(R.id.iscrc_iv_head);
            nameText = view.findViewById(R.id.iscrc_tv_name);
            timeText = view.findViewById(R.id.iscrc_tv_time);
            contentText = view.findViewById(R.id.iscrc_tv_content);
            fileIcon = view.findViewById(R.id.iscrc_iv_file_icon);
            fileNameText = view.findViewById(R.id.iscrc_tv_file_name);
            fileSizeText = view.findViewById(R.id.iscrc_tv_file_size);
        }

        /**
         * The position is needed to read the previous message from the list for the date header
         * decision.
         */
        void bind(ChatMessageBean bean, int position) {

            // The first row always shows its date, since it has no earlier row to compare with.
            if (position == 0) {
                timeText.setText(TimeUtils.formatRelativeDateTime(bean.getTime()));
                timeText.setVisibility(View.VISIBLE);
                timeText.setPadding(largePadding, smallPadding, 0, smallPadding);
            } else if (position > 0) {

                // only show the time when the day changes from the previous message
                long lastTime = messages.get(position - 1).getTime();
                long currentTime = bean.getTime();
                // When the previous message falls late on one day and this one early on the next,
                // the header shows. On the same day, the text and padding are cleared so the
                // header takes no space in a recycled row.
                if (!TimeUtils.isSameDay(lastTime, currentTime)) {
                    timeText.setText(TimeUtils.formatRelativeDateTime(currentTime));
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setPadding(largePadding, smallPadding, 0, smallPadding);
                } else {
                    timeText.setText("");
                    timeText.setPadding(0, 0, 0, 0);
                }
            }


            int uid = bean.getFriendUid();
            // If the friend uid is 0 or negative, the message's own uid is used for the avatar and
            // nickname lookup.
            if (uid <= 0) {
                uid = bean.getUid();
            }

            // The display name is still looked up by getFriendUid() as stored. It falls back to
            // the talker field when the name is null or empty.
            String remarkName = ImCacheManager.getInstance().getDisplayName(String.valueOf(bean.getFriendUid()));
            String friendName = (remarkName == null || remarkName.isEmpty()) ? bean.getTalker() : remarkName;
            nameText.setText(friendName);


            String nickName = ImCacheManager.getInstance().getUserNickname(uid);
            GlideImageUtil.displayAvatarOrUrl(context, uid, nickName, GlideImageUtil.avatarOptions, headImage);


            int type = bean.getType();
            String str = bean.getMsg();
            // Resets to the text-only layout first, because a reused holder may still show file
            // views from an earlier file row.
            fileIcon.setVisibility(View.GONE);
            fileSizeText.setVisibility(View.GONE);
            fileNameText.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            if (bean.getType() == MessageType.fileExcel.getValue()
                    || bean.getType() == MessageType.fileDoc.getValue()
                    || bean.getType() == MessageType.filePpt.getValue()
                    || bean.getType() == MessageType.filePdf.getValue()
                    || bean.getType() == MessageType.fileTxt.getValue()
                    || bean.getType() == MessageType.fileCompress.getValue()
                    || bean.getType() == MessageType.fileOther.getValue()) {

                String msgStr = str;
                // If the message text is a path on external storage, the file metadata JSON is
                // taken from the remarks field instead.
                if (!TextUtils.isEmpty(str) && FileUtil.isInExternalStorage(str)) {
                    msgStr = bean.getRemarks();
                }

                ChatFriendFileBean fileBean = null;
                // Parse errors are swallowed and leave fileBean null.
                try {
                    fileBean = JSON.parseObject(msgStr, new TypeReference<ChatFriendFileBean>() {
                    }.getType());
                } catch (Exception e) {
                }

                // The icon is picked by message type. Name and size are written only when parsing
                // succeeded, and the size goes through formatFileSize as a float.
                if (mode == 1) {
                    int fileRes = FileUtil.getFileIconResByType(type);
                    fileIcon.setImageResource(fileRes);

                    fileIcon.setVisibility(View.VISIBLE);
                    fileSizeText.setVisibility(View.VISIBLE);
                    fileNameText.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                    if (fileBean != null) {
                        String size = FileUtil.formatFileSize((float) fileBean.getFileSize());
                        fileSizeText.setText(size);
                        fileNameText.setText(fileBean.getFileName());
                    }
                } else if (mode == 5) {
                    fileIcon.setVisibility(View.GONE);
                    fileSizeText.setVisibility(View.GONE);
                    fileNameText.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    String fileName = fileBean != null ? fileBean.getFileName() : "";
                    contentText.setText(context.getResources().getString(R.string.text_message_file) + " " + fileName);
                }
            } else if (type == MessageType.text.getValue() || type == MessageType.textAt.getValue()) {
                SpannableString spannableString = new SpannableString(str);
                // Without a match, line breaks are stripped so that "a\nb" shows as "ab" on one
                // line.
                if (TextUtils.isEmpty(str) || TextUtils.isEmpty(keyword) || str.indexOf(keyword) < 0) {
                    if (!TextUtils.isEmpty(str)) {
                        str = str.replace("\n", "");
                    }
                    contentText.setText(str);
                } else {
                    // Colors only the first match, from indexOf(keyword) to that index plus the
                    // keyword length.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#007DFE")), str.indexOf(keyword), str.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(spannableString);
                }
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
            } else {
                SpannableString spannableString = new SpannableString(str);
                if (TextUtils.isEmpty(str) || TextUtils.isEmpty(keyword) || str.indexOf(keyword) < 0) {
                    if (!TextUtils.isEmpty(str)) {
                        str = str.replace("\n", "");
                    }
                    contentText.setText(str);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#007DFE")), str.indexOf(keyword), str.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(spannableString);
                }
            }

            // Set last and replaced on every bind, so a tap always reports the bean this row
            // currently shows.
            groupLayout.setOnClickListener((v -> {
                if (listener != null) {
                    listener.onMessageReceived(bean);
                }
            }));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return messages == null ? 0 : messages.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ContentViewHolder. The position
        // is passed through for the date header comparison.
        ChatMessageBean chatMessageBean = messages.get(position);
        ((ContentViewHolder) holder).bind(chatMessageBean, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_select_chat_record_content, null);
        return new ContentViewHolder(view);
    }
}
