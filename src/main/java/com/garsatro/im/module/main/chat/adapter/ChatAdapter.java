/*
 * Binds a list of chat messages to RecyclerView rows, using MeViewHolder for the user's own
 * messages and FriendViewHolder for everyone else's, chosen by each item's isSend value. Every
 * bind enters the payload overload of onBindViewHolder. An Integer payload asks the holder's
 * applyPayload for a narrow refresh. Anything else rebuilds the row through bindMessage, which
 * maps the message type to a layout and a binder and adds the quote block last. The id-based
 * update methods at the end edit the list; some notify rows and some leave that to the caller.
 * User actions go out through ChatActionListener.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.ChatRecycleItemTouchHelper;
import com.garsatro.im.module.main.bean.ChatFriendBean;
import com.garsatro.im.module.main.bean.ChatFriendFileBean;
import com.garsatro.im.module.main.bean.ChatFriendVideoFileBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatReplyMessageBean;
import com.garsatro.im.module.main.bean.EmotionContentBean;
import com.garsatro.im.widget.CircleImageView;
import com.garsatro.im.widget.RingProgressBarUploadFile;
import com.garsatro.im.widget.VoiceSeekBar;
import com.garsatro.im.widget.imageview.BubbleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppFileManager;
import unnamed.ChatActionListener;
import unnamed.DensityUtil;
import unnamed.EmojiParser;
import unnamed.FileUtil;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.ImageRequestManager;
import unnamed.ImageUtil;
import unnamed.LoadState;
import unnamed.LogUtil;
import unnamed.MessageStatus;
import unnamed.MessageType;
import unnamed.PlaybackState;
import unnamed.ReadFlag;
import unnamed.ServerMessageType;
import unnamed.SenderType;
import unnamed.TimeUtils;
import unnamed.UiFactory;
import unnamed.UserPrefs;
import unnamed.ViewAdapter;

/**
 * Implements the swipe callback so a swipe on a row can start a reply; the two callback methods
 * near the end only forward to chatMessageClickListener.
 */
public class ChatAdapter extends RecyclerView.Adapter implements ChatRecycleItemTouchHelper.SwipeCallback {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Backing list, indexed by adapter position. It may start null: getItemCount and the add
     * methods replace null with an empty list. setMessages keeps the caller's list object, so
     * changes made through either reference are seen by both. Code that changes it outside the
     * notify-calling methods must refresh the adapter itself.
     */
    public List<ChatMessageBean> messages;
    /**
     * Receives the user actions reported by the rows; most handlers check it for null before
     * calling.
     */
    public ChatActionListener chatMessageClickListener;
    /**
     * Set to 1 when a not-yet-heard voice is tapped in a friend row and to 0 when an already-heard
     * one is tapped; playNextVoice chains to the next unread voice only while it is non-zero.
     */
    public int autoPlayVoice;
    // 单个表情占用的文字宽度，用于计算回复框宽度
    public int textCharWidth;
    /**
     * Pixel values converted from dp once in the constructor and read by the bind and reply-sizing
     * code; each name gives the dp amount, so oneFiftyDp is the pixel width of 150dp on this
     * device.
     */
    public int oneDp;
    public int twoDp;
    public int fiveDp;
    public int sixDp;
    public int eightDp;
    public int tenDp;
    public int fifteenDp;
    public int thirtyFourDp;
    public int fortyFiveDp;
    public int oneFiftyDp;
    public int oneEightyFourDp;
    public int oneEightySevenDp;
    public int threeHundredDp;
    public int twoFiftyDp;
    /**
     * Read only by addMessage.
     */
    public boolean hasPendingRefresh = false;

    /**
     * One shared parser that turns emotion tokens in message text into spans and counts them;
     * bindText, bindTextAt, bindReply and the helper-account path in the friend bindMessage all
     * use this instance.
     */
    public EmojiParser textMeasurer = new EmojiParser();

    /**
     * Stores the context and an inflater made from it, and converts each dp size field to pixels
     * through DensityUtil so bind code does not repeat the conversion per row.
     */
    public ChatAdapter(Context context, boolean isOldSubscribe, int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        oneDp = DensityUtil.dpToPx(this.context, 1.0F);
        twoDp = DensityUtil.dpToPx(this.context, 2.0F);
        fiveDp = DensityUtil.dpToPx(this.context, 5.0F);
        sixDp = DensityUtil.dpToPx(this.context, 6.0F);
        eightDp = DensityUtil.dpToPx(this.context, 8.0F);
        tenDp = DensityUtil.dpToPx(this.context, 10.0F);
        fifteenDp = DensityUtil.dpToPx(this.context, 15.0F);
        thirtyFourDp = DensityUtil.dpToPx(this.context, 34.0F);
        fortyFiveDp = DensityUtil.dpToPx(this.context, 45.0F);
        oneFiftyDp = DensityUtil.dpToPx(this.context, 150.0F);
        oneEightyFourDp = DensityUtil.dpToPx(this.context, 184.0F);
        oneEightySevenDp = DensityUtil.dpToPx(this.context, 187.0F);
        threeHundredDp = DensityUtil.dpToPx(this.context, 300.0F);
        twoFiftyDp = DensityUtil.dpToPx(this.context, 250.0F);
    }

    /**
     * Creates an empty list on the first call when none was set, so RecyclerView sees zero rows
     * instead of a NullPointerException and later appends find a list to add to.
     */
    @Override
    public int getItemCount() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages.size();
    }

    /**
     * The view type is the item's isSend value itself, so it must equal one of the two SenderType
     * values that onCreateViewHolder tests; a null list or a null item falls back to the
     * own-message type.
     */
    @Override
    public int getItemViewType(int position) {
        if (messages == null) {
            return SenderType.me.getValue();
        }
        ChatMessageBean itemObj = messages.get(position);
        if (itemObj == null) {
            return SenderType.me.getValue();
        }
        return itemObj.getIsSend();
    }

    /**
     * All binding happens in this overload. An Integer payload from notifyItemChanged(i, payload)
     * selects a partial refresh in the holder's applyPayload. With no payload, as after
     * notifyItemChanged(i) or notifyDataSetChanged, payload becomes -1 and the holder rebuilds the
     * row through bindMessage.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ChatMessageBean msg = messages.get(position);
        int payload;
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read. RecyclerView can merge several pending change
            // payloads into this list, and the later ones are then not acted on. Each notify call
            // in this adapter passes an Integer; a payload of another type here would throw
            // ClassCastException.
            payload = (Integer) payloads.get(0);
        } else {
            payload = -1;
        }

        // The holder class must match the message's sender value; when it does not, nothing is
        // rebound and the row keeps its previous content.
        if (msg.getIsSend() == SenderType.me.getValue() && holder instanceof MeViewHolder) {
            MeViewHolder meViewHolder = (MeViewHolder) holder;
            meViewHolder.applyPayload(meViewHolder, msg, position, payload);
        } else if (msg.getIsSend() == SenderType.friend.getValue() && holder instanceof FriendViewHolder) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
            friendViewHolder.applyPayload(friendViewHolder, msg, position, payload);
        }
    }

    /**
     * RecyclerView routes binding to the payload overload above, which does not call this one; its
     * body is empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Inflates the layout for the sender side chosen by getItemViewType. A viewType other than the
     * two SenderType values returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == SenderType.me.getValue()) {
            View item = inflater.inflate(R.layout.chat_me_view, null);
            holder = new MeViewHolder(item);
        } else if (viewType == SenderType.friend.getValue()) {
            View item = inflater.inflate(R.layout.chat_friend_view, null);
            holder = new FriendViewHolder(item);
        }
        return holder;
    }

    /**
     * Row holder for messages from other users, including group members and group notices. It
     * keeps the views of chat_friend_view and per-row click state, and its bind methods decide
     * what is visible from the message type.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView headIcon;
        public TextView contentText;
        public TextView contentTimeText;
        public RelativeLayout imageLayout;
        public BubbleImageView contentImage;
        public BubbleImageView contentVideo;
        /**
         * Message ids of the first and second tap on contentText. setDoubleClickListener pairs
         * them with lastClickTime to detect a double tap on one message.
         */
        public String firstClickMsgId;
        public String secondClickMsgId;

        public ImageView imageLoading;
        public ImageView videoLoading;

        public RelativeLayout friendViewGroup;
        public RelativeLayout voiceLayout;
        public TextView voiceTimeText;
        public TextView imageTimeText;
        public TextView videoSendTimeText;
        public TextView fileTimeText;
        public TextView cardTimeText;
        public VoiceSeekBar voiceSeekBar;
        public TextView durationText;
        public ImageView voiceIcon;
        /**
         * Red dot on a voice message that has not been heard yet; bindMessage hides it and
         * bindVoice shows it again for unheard voices.
         */
        public ImageView redPointIcon;

        public TextView friendTimeText;
        public TextView friendNameText;
        public TextView friendStatusText;

        public RelativeLayout cardLayout;
        public CircleImageView cardAvatar;
        public TextView cardNickname;

        public RelativeLayout excelFileLayout;
        public ImageView excelIcon;
        /**
         * Ring for file download progress. Every file kind, not only spreadsheets, is shown in
         * this one Excel-named layout.
         */
        public RingProgressBarUploadFile excelProgress;
        public TextView excelNameText;
        public TextView excelSizeText;

        public RelativeLayout videoLayout;
        public TextView videoTimeText;
        public ImageView videoPlayIcon;

        public LinearLayout bubbleGroup;
        /**
         * Holds the centered notice line; only notice messages make it visible.
         */
        public FrameLayout statusGroup;
        public RelativeLayout replyLayout;
        public ImageView replyIcon;
        public TextView replyTitleText;
        public ImageView replyContentIcon;
        public TextView replyContentText;
        public TextView replyBottomLine;
        public ImageView fireIcon;

        /**
         * Nickname from the most recently bound card message. The card click reads it at tap time,
         * and a card whose JSON fails to parse keeps the previous value.
         */
        public String nickname = null;
        public long lastClickTime = 0L;

        public FriendViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up every child view once per holder, then installs the generic tap and long-press
         * handlers. Several bind methods later call setOnClickListener on the same views. A View
         * keeps a single click listener, so those type-specific handlers replace the generic ones
         * while the holder shows that type.
         */
        public final void bindViews(View view) {
            fireIcon = (ImageView) view.findViewById(R.id.chat_friend_iv_fire);
            bubbleGroup = (LinearLayout) view.findViewById(R.id.cfv_fl_big_group);
            friendViewGroup = (RelativeLayout) view.findViewById(R.id.cfv_rl_friend_view_group);
            headIcon = (ImageView) view.findViewById(R.id.ic_iv_each_other_head);
            contentText = (TextView) view.findViewById(R.id.ic_iv_each_other_content);

            imageLayout = (RelativeLayout) view.findViewById(R.id.other_rel_content_image_view);
            contentImage = (BubbleImageView) view.findViewById(R.id.other_content_image);
            imageLoading = (ImageView) view.findViewById(R.id.other_content_image_load);
            videoLoading = (ImageView) view.findViewById(R.id.other_content_video_load);
            contentVideo = (BubbleImageView) view.findViewById(R.id.other_content_video);
            videoPlayIcon = (ImageView) view.findViewById(R.id.other_iv_content_video_play);
            videoLayout = (RelativeLayout) view.findViewById(R.id.other_rel_content_video);
            videoTimeText = (TextView) view.findViewById(R.id.cfv_tv_video_time);
            voiceLayout = (RelativeLayout) view.findViewById(R.id.other_voice_view);
            voiceSeekBar = (VoiceSeekBar) view.findViewById(R.id.chat_other_voice_seek_bar);
            durationText = (TextView) view.findViewById(R.id.other_duration_tv);
            voiceIcon = (ImageView) view.findViewById(R.id.other_voice_iv);
            friendTimeText = (TextView) view.findViewById(R.id.cfv_ll_friend_time_tv);
            redPointIcon = (ImageView) view.findViewById(R.id.red_point_iv);
            friendNameText = (TextView) view.findViewById(R.id.friend_name_tv);
            friendStatusText = (TextView) view.findViewById(R.id.cfv_ll_friend_status_tv);
            statusGroup = (FrameLayout) view.findViewById(R.id.cfv_fl_friend_status_group);
            contentTimeText = (TextView) view.findViewById(R.id.chat_other_content_time);

            cardLayout = (RelativeLayout) view.findViewById(R.id.view_chat_card_other);
            cardAvatar = (CircleImageView) view.findViewById(R.id.other_card_avatar);
            cardNickname = (TextView) view.findViewById(R.id.other_card_nickname);

            LinearLayout newMsgTip = (LinearLayout) view.findViewById(R.id.cfv_ll_friend_new_msg_tip);

            excelFileLayout = (RelativeLayout) view.findViewById(R.id.view_chat_excel_file_friend);
            excelIcon = (ImageView) view.findViewById(R.id.view_chat_excel_file_friend_icon);
            excelProgress = (RingProgressBarUploadFile) view.findViewById(R.id.view_chat_excel_file_friend_progress);
            excelNameText = (TextView) view.findViewById(R.id.friend_excel_file_name);
            excelSizeText = (TextView) view.findViewById(R.id.friend_excel_file_size);

            voiceTimeText = (TextView) view.findViewById(R.id.cfv_tv_other_voice_time);
            imageTimeText = (TextView) view.findViewById(R.id.cmv_tv_other_image_time);
            fileTimeText = (TextView) view.findViewById(R.id.cfv_tv_other_file_time);
            videoSendTimeText = (TextView) view.findViewById(R.id.cfv_tv_video_send_time);
            cardTimeText = (TextView) view.findViewById(R.id.cmv_tv_other_card_time);

            replyLayout = (RelativeLayout) view.findViewById(R.id.cfv_rl_reply);
            replyIcon = (ImageView) view.findViewById(R.id.cfv_reply_iv_img);
            replyTitleText = (TextView) view.findViewById(R.id.cfv_reply_tv_title);
            replyContentIcon = (ImageView) view.findViewById(R.id.cfv_reply_iv_content_img);
            replyContentText = (TextView) view.findViewById(R.id.cfv_reply_tv_content);
            replyBottomLine = (TextView) view.findViewById(R.id.cfv_reply_tv_bottom_line);

            // No bind method sets a long-click listener on these views again, so the generic long
            // press installed here stays on the image, text, file, card and reply areas.
            bindClickListener(friendViewGroup);
            bindLongClick(friendViewGroup);
            bindClickListener(contentImage);
            bindLongClick(contentImage);
            bindLongClick(videoLayout);
            bindClickListener(contentText);
            bindLongClick(contentText);
            bindClickListener(excelFileLayout);
            bindLongClick(excelFileLayout);
            bindClickListener(cardLayout);
            bindLongClick(cardLayout);
            bindLongClick(replyLayout);
        }

        /**
         * The handler looks up the message when tapped, not at bind time, so a row that moved
         * after insertions or removals still reports its current position.
         */
        public final void bindClickListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns -1 while the row is being removed or its position
                    // is pending an update; such taps, and any index past the list end, are
                    // dropped.
                    if (position >= 0 && position < messages.size()) {
                        ChatMessageBean bean = messages.get(position);
                        // Only groupAdminNotSpeak notices are filtered here; the other notice
                        // types in friend rows still reach onMessageClick.
                        if (bean != null && bean.getType() != MessageType.groupAdminNotSpeak.getValue()
                                && chatMessageClickListener != null) {
                            chatMessageClickListener.onMessageClick(position);
                        }
                    }
                }
            });
        }

        /**
         * Long-press counterpart of bindClickListener, with the same position and notice checks.
         */
        public final void bindLongClick(View view) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < messages.size()) {
                        ChatMessageBean bean = messages.get(position);
                        if (bean != null && bean.getType() != MessageType.groupAdminNotSpeak.getValue()
                                && chatMessageClickListener != null) {
                            chatMessageClickListener.onMessageLongClick(position);
                        }
                    }
                    // Returning true consumes the long press, so the view does not also deliver a
                    // tap when the finger lifts.
                    return true;
                }
            });
        }

        /**
         * Switches the content areas for the given type and sets the bubble background. The image,
         * sticker, card, video and notice cases clear the background and padding because those
         * contents draw their own shape. bindMessage passes only types that have a case here, for
         * example mapping every file kind to fileExcel.
         */
        public final void applyBubbleLayout(FriendViewHolder holder, MessageType type) {
            switch (type) {
                case text:
                case audioPhone:
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    holder.friendViewGroup.setVisibility(View.VISIBLE);
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.excelFileLayout.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentTimeText.setVisibility(View.VISIBLE);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    break;
                // origin_Img has a case here, but bindMessage maps original images to img before
                // calling.
                case img:
                case emotion:
                case origin_Img:
                    holder.friendViewGroup.setVisibility(View.VISIBLE);
                    holder.bubbleGroup.setBackgroundResource(0);
                    holder.bubbleGroup.setPadding(0, 0, 0, 0);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                    holder.contentVideo.setVisibility(View.GONE);
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.excelFileLayout.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentTimeText.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    break;
                case voice:
                    holder.friendViewGroup.setVisibility(View.VISIBLE);
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.excelFileLayout.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                    holder.contentTimeText.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    break;
                case card:
                    holder.bubbleGroup.setBackgroundResource(0);
                    holder.bubbleGroup.setPadding(0, 0, 0, 0);
                    holder.friendViewGroup.setVisibility(View.VISIBLE);
                    holder.cardLayout.setVisibility(View.VISIBLE);
                    holder.excelFileLayout.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentTimeText.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    break;
                case fileExcel:
                case fileDoc:
                    holder.friendViewGroup.setVisibility(View.VISIBLE);
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.excelFileLayout.setVisibility(View.VISIBLE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentTimeText.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    break;
                // Video uses contentVideo inside videoLayout and hides contentImage, which the
                // image cases show.
                case video:
                    holder.friendViewGroup.setVisibility(View.VISIBLE);
                    holder.bubbleGroup.setBackgroundResource(0);
                    holder.bubbleGroup.setPadding(0, 0, 0, 0);
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.excelFileLayout.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentTimeText.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.contentImage.setVisibility(View.GONE);
                    holder.contentVideo.setVisibility(View.VISIBLE);
                    break;
                //群相关通知消息
                case groupAdminNotSpeak:
                case transferGroupAdmin:
                case deleteFriendMsgOfGroup:
                case groupNewNotice:
                case groupCallPhone:
                    holder.friendViewGroup.setVisibility(View.GONE);
                    holder.bubbleGroup.setBackgroundResource(0);
                    holder.bubbleGroup.setPadding(0, 0, 0, 0);
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.excelFileLayout.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentTimeText.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        /**
         * 只刷新部分
         *
         * @param holder  FriendViewHolder
         * @param msg     ChatMessageBean
         * @param payload 依赖payload的类型来判断刷新的类型
         */
        public void applyPayload(FriendViewHolder holder, ChatMessageBean msg, int position, int payload) {
            // A date header is shown above the first row and above any row whose message is on a
            // different day from the row before it. For example, a message at 00:10 after one at
            // 23:50 the previous day gets a header. This runs for every payload, so partial
            // refreshes also keep the header right.
            if (position == 0) {
                holder.friendTimeText.setVisibility(View.VISIBLE);
                holder.friendTimeText.setText(TimeUtils.formatRelativeDateTime(msg.getTime()));
            } else if (!TimeUtils.isSameDay(messages.get(position - 1).getTime(), msg.getTime())) {
                holder.friendTimeText.setVisibility(View.VISIBLE);
                holder.friendTimeText.setText(TimeUtils.formatRelativeDateTime(msg.getTime()));
            } else {
                holder.friendTimeText.setVisibility(View.GONE);
            }

            // A longClick payload repaints only the selection background from msg.isCheck() and
            // leaves the content views alone.
            if (payload == ActionType.longClick.getValue()) {
                if (msg.isCheck()) {//是否属于已选状态
                    friendViewGroup.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_chat_item_select));
                } else {
                    friendViewGroup.setBackgroundColor(context
                            .getResources().getColor(android.R.color.transparent));
                }
            } else if (payload == ActionType.downloadFile.getValue()) {
                if (msg.isCheck()) {//是否属于已选状态
                    friendViewGroup.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_chat_item_select));
                } else {
                    friendViewGroup.setBackgroundColor(context
                            .getResources().getColor(android.R.color.transparent));
                }
                int progressInt = msg.getProgress();
                int status = msg.getUploadFileStatus();
                holder.excelProgress.setProgress(progressInt);
                holder.excelProgress.setStatus(status);
                if (status == LoadState.Finish.getValue()) {
                    holder.excelProgress.setVisibility(View.GONE);
                } else {
                    holder.excelProgress.setVisibility(View.VISIBLE);
                }
            } else if (payload == ActionType.downloadVideo.getValue()) {
                int progressInt = msg.getProgress();
                int status = msg.getUploadFileStatus();
                View maskView = videoLayout.findViewWithTag("other_mb_video");
                RingProgressBarUploadFile progressBar = (RingProgressBarUploadFile) videoLayout.findViewWithTag("other_progress_video");

                if (progressBar != null) {
                    progressBar.setProgress(progressInt);
                    progressBar.setStatus(status);
                }
                if (status == LoadState.Finish.getValue()) {
                    holder.videoPlayIcon.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.GONE);
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    holder.videoPlayIcon.setVisibility(View.GONE);
                    if (maskView != null) {
                        maskView.setVisibility(View.VISIBLE);
                        // The dark mask covers the part not yet downloaded. Its height is height
                        // times (1 - progress/100), and the top margin pushes it to the bottom.
                        // For a 400px thumbnail at 30% progress, the mask is 280px tall with a
                        // 120px top margin, so the top 120px show the clear frame.
                        int height = holder.contentVideo.getHeight();
                        int newHeight = (int) (height * (1.0F - progressInt * 0.01F));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maskView.getWidth(), newHeight);
                        // The left margin matches the one bindVideo gives the mask: 1dp in a reply
                        // bubble, 5dp otherwise.
                        if (msg.getReply() == 1) {
                            params.leftMargin = oneDp;
                        } else {
                            params.leftMargin = fiveDp;
                        }
                        params.topMargin = height - newHeight;
                        maskView.setLayoutParams(params);
                    }
                }
            } else {
                // Any other payload, -1 included, falls back to a full rebind; the
                // meReadFriendVoice payload from markVoicePlayed and markVoiceRead takes this path
                // in friend rows.
                bindMessage(holder, msg, position);
            }
        }

        /**
         * Rebuilds a friend row in order. It resets the state recycled holders may carry, picks
         * name and avatar for group or one-to-one chats, and maps the message type to a layout and
         * a type binder. It then overrides content for the helper account and adds the quote
         * block. The quote must come last because it measures the text the type binder set.
         */
        public final void bindMessage(FriendViewHolder holder, ChatMessageBean msg, int position) {
            String content = msg.getMsg();
            int friendUid = msg.getFriendUid();
            if (msg.isCheck()) {//是否属于已选状态
                friendViewGroup.setBackground(context.getResources()
                        .getDrawable(R.drawable.bg_chat_item_select));
            } else {
                friendViewGroup.setBackgroundColor(context
                        .getResources().getColor(android.R.color.transparent));
            }
            // Position tags are written at bind time and are not updated when rows shift without
            // being rebound.
            holder.contentText.setTag(position);
            holder.voiceIcon.setTag(position);

            // Cleared here because only some types turn them back on: statusGroup for notices,
            // redPointIcon for unheard voice, and the reply views when msg.getReply() is 1.
            holder.statusGroup.setVisibility(View.GONE);
            holder.redPointIcon.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);
            holder.replyBottomLine.setVisibility(View.GONE);

            // Reply bubbles are widened to at least 150dp, so media there is cropped to fill the
            // width; ordinary media keeps its whole frame with FIT_CENTER.
            if (msg.getReply() == 1) {
                holder.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.contentVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.contentVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // Removes the hang-up icon and 30px padding that bindAudioPhone adds, since a recycled
            // holder may last have shown a call record.
            holder.contentText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.contentText.setPadding(0, 0, 0, 0);
            // Sender name and avatar show only in group chats (non-zero gid) and not for four
            // notice types. deleteFriendMsgOfGroup is not among those four, although
            // applyBubbleLayout hides the whole bubble row for it anyway.
            if ((msg.getGid() != 0)
                    && (msg.getType() != MessageType.groupAdminNotSpeak.getValue()
                    && msg.getType() != MessageType.transferGroupAdmin.getValue()
                    && msg.getType() != MessageType.groupNewNotice.getValue()
                    && msg.getType() != MessageType.groupCallPhone.getValue())) {
                holder.friendNameText.setVisibility(View.VISIBLE);
                headIcon.setVisibility(View.VISIBLE);
                // Prefers the cached display name for this sender and falls back to the talker
                // name in the message when the cache returns null or an empty string.
                String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(msg.getFriendUid()));
                String name = displayName == null || displayName.isEmpty() ? msg.getTalker() : displayName;
                holder.friendNameText.setText(name);
                //给头像设置跳转
                holder.headIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatMessageClickListener.onAvatarClick(msg.getFriendUid(), msg.getTalker());
                    }
                });
                holder.headIcon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (chatMessageClickListener != null) {
                            // Builds the ChatFriendBean from the cached friend's nickname when the
                            // friend is in the cache, otherwise from the talker name. The position
                            // passed is the one captured at bind time.
                            FriendDetailedInfo friendDetailedInfo = ImCacheManager.getInstance().getFriend(String.valueOf(msg.getFriendUid()));
                            if (friendDetailedInfo == null) {
                                chatMessageClickListener.onAvatarLongClick(position, new ChatFriendBean(msg.getFriendUid(), msg.getTalker()));
                            } else {
                                chatMessageClickListener.onAvatarLongClick(position, new ChatFriendBean(msg.getFriendUid(), friendDetailedInfo.getNickname()));
                            }
                        }
                        return true;
                    }
                });
                fireIcon.setVisibility(View.GONE);
            } else {
                holder.friendNameText.setVisibility(View.GONE);
                headIcon.setVisibility(View.GONE);
                if (msg.getIsMsgDar() == 1) {
                    fireIcon.setVisibility(View.VISIBLE);
                } else {
                    fireIcon.setVisibility(View.GONE);
                }
            }

            // type records the layout family chosen below and is passed to bindReply. It starts as
            // text and stays text when the message type matches no branch, in which case no
            // content binder runs.
            MessageType type = MessageType.text;
            // Plain and at-mention text share the text layout and binder in friend rows.
            if (msg.getType() == MessageType.text.getValue() || msg.getType() == MessageType.textAt.getValue()) {
                type = MessageType.text;
                applyBubbleLayout(holder, type);
                bindText(holder, msg, position);
            } else if (msg.getType() == MessageType.img.getValue() || msg.getType() == MessageType.origin_Img.getValue()) {
                type = MessageType.img;
                // BubbleImageView draws the bubble's pointer with this height: normal images get a
                // 6dp pointer and stickers get none.
                holder.contentImage.setTriangleHeightPx(sixDp);
                applyBubbleLayout(holder, type);
                bindImage(holder, msg, position);
            } else if (msg.getType() == MessageType.emotion.getValue()) {
                type = MessageType.emotion;
                holder.contentImage.setTriangleHeightPx(0);
                applyBubbleLayout(holder, type);
                bindEmotion(holder, msg, position);
            } else if (msg.getType() == MessageType.voice.getValue()) {
                type = MessageType.voice;
                applyBubbleLayout(holder, type);
                bindVoice(holder, msg, position);
            } else if (msg.getType() == MessageType.card.getValue()) {
                type = MessageType.card;
                applyBubbleLayout(holder, type);
                bindCard(holder, msg, position);
            } else if (msg.getType() == MessageType.audioPhone.getValue()) {
                type = MessageType.audioPhone;
                applyBubbleLayout(holder, type);
                bindAudioPhone(holder, msg, position);
            } else if (msg.getType() == MessageType.groupAdminNotSpeak.getValue() || msg.getType() == MessageType.transferGroupAdmin.getValue()
                    || msg.getType() == MessageType.deleteFriendMsgOfGroup.getValue() || msg.getType() == MessageType.groupNewNotice.getValue()
                    || msg.getType() == MessageType.groupCallPhone.getValue()) {
                // All five notice types render alike: bubble row hidden, and the notice text shown
                // in statusGroup at the user's font size.
                type = MessageType.groupAdminNotSpeak;
                applyBubbleLayout(holder, type);
                holder.statusGroup.setVisibility(View.VISIBLE);
                ViewAdapter statusAdapter = UiFactory.createForTextView(holder.friendStatusText);
                statusAdapter.setTextSize(getTextSize());
                statusAdapter.apply();
                holder.friendStatusText.setText(msg.getMsg());
            } else if (msg.getType() == MessageType.fileExcel.getValue() || msg.getType() == MessageType.fileDoc.getValue() || msg.getType() == MessageType.filePpt.getValue()
                    || msg.getType() == MessageType.filePdf.getValue() || msg.getType() == MessageType.fileTxt.getValue()
                    || msg.getType() == MessageType.fileCompress.getValue() || msg.getType() == MessageType.fileOther.getValue()) {
                type = MessageType.fileExcel;
                applyBubbleLayout(holder, type);
                bindFile(holder, msg, position, msg.getType());
            } else if (msg.getType() == MessageType.video.getValue()) {
                type = MessageType.video;
                holder.contentVideo.setTriangleHeightPx(sixDp);
                applyBubbleLayout(holder, type);
                bindVideo(holder, msg, position);
            }

            // Uid 1 is handled specially. The helper icon replaces the avatar, and contentText is
            // refilled from the raw message parsed for emotions, after whatever the type binder
            // put there.
            if (friendUid == 1) {
                holder.headIcon.setImageResource(R.mipmap.helper);
                ViewAdapter descAdapter = UiFactory.createForTextView(holder.contentText);
                descAdapter.setTextSize(getTextSize());
                descAdapter.apply();
                holder.contentText.setText(textMeasurer.parseEmotion(context, content, holder.contentText));
            } else {
                // The value getUserNickname returns for the sender is passed to displayAvatarOrUrl
                // as its avatar argument.
                String avatar = ImCacheManager.getInstance().getUserNickname(friendUid);
                GlideImageUtil.displayAvatarOrUrl(context, friendUid, avatar, GlideImageUtil.avatarOptions, holder.headIcon);
            }
            //设置回复消息内容
            if (msg.getReply() == 1) {
                bindReply(holder, msg, position, type);
            }
        }

        /**
         * Writes the send time as 24-hour HH:mm in the device's default time zone. A null view or
         * a non-positive time leaves the view's previous text, which in a recycled holder belongs
         * to another message.
         */
        public final void formatTime(TextView timeText, long time) {
            if (timeText != null && time > 0L) {
                timeText.setText(new SimpleDateFormat("HH:mm").format(new Date(time)));
            }
        }

        //文件展示
        public final void bindFile(FriendViewHolder holder, ChatMessageBean msg, int position, int type) {
            // Friend file messages carry the file details as JSON in msg.getMsg().
            String remarksObj = msg.getMsg();
            formatTime(holder.fileTimeText, msg.getTime());

            // The icon follows the raw message type, so Excel, Word, PDF and the other kinds look
            // different although they share one layout.
            int fileIconRes = FileUtil.getFileIconResByType(type);
            holder.excelIcon.setImageResource(fileIconRes);
            int status = msg.getUploadFileStatus();
            // The ring is hidden once the status is Finish; otherwise it shows the stored progress
            // and status, which later downloadFile payloads update.
            if (status == LoadState.Finish.getValue()) {
                holder.excelProgress.setVisibility(View.GONE);
            } else {
                holder.excelProgress.setVisibility(View.VISIBLE);
                int progressInt = msg.getProgress();
                holder.excelProgress.setProgress(progressInt);
                holder.excelProgress.setStatus(status);
            }

            // A JSON parse failure is swallowed and leaves name, size and tag as the recycled
            // holder had them.
            ChatFriendFileBean friendFileBean = null;
            try {
                friendFileBean = (ChatFriendFileBean) JSON.parseObject(remarksObj,
                        new TypeReference<ChatFriendFileBean>() {}.getType());
            } catch (Exception e) {
            }
            if (friendFileBean != null) {
                String size = FileUtil.formatFileSize((float) friendFileBean.getFileSize());
                holder.excelSizeText.setText(size);
                holder.excelNameText.setText(friendFileBean.getFileName());
                holder.excelFileLayout.setTag(friendFileBean.getMsg());
            }
            // The listener reads the file reference from the layout tag and the name from the text
            // view at tap time, so both reflect the latest bind. It replaces the generic tap from
            // bindViews.
            holder.excelFileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = (String) v.getTag();
                    if (chatMessageClickListener != null
                            && msg != null
                            && holder.excelNameText.getText() != null) {
                        String fileName = holder.excelNameText.getText().toString();
                        chatMessageClickListener.onFriendFileClick(getAdapterPosition(), msg.getMsgId(), path, fileName,
                                msg.getFileSize());
                    }
                }
            });
        }

        //视频展示
        public final void bindVideo(FriendViewHolder holder, ChatMessageBean msg, int position) {
            // Shows a friend's video: a thumbnail sized from the stored dimensions and a duration
            // label. Videos not yet in local storage also get a dark mask and a ring that
            // downloadVideo payloads update. The mask and ring are created once per holder and
            // found again by tag, so later binds reuse them.
            formatTime(holder.videoSendTimeText, msg.getTime());
            String remarks = msg.getMsg();
            RelativeLayout.LayoutParams params = null;

            // The video details are JSON in msg.getMsg(). If parsing fails, no thumbnail or
            // duration is set, and width becomes 0 for the reply sizing below.
            ChatFriendVideoFileBean videoFileBean = null;
            try {
                videoFileBean = (ChatFriendVideoFileBean) JSON.parseObject(remarks,
                        new TypeReference<ChatFriendVideoFileBean>() {}.getType());
            } catch (Exception e) {
            }

            // A spinner runs over the thumbnail area while it loads.
            holder.videoLoading.setVisibility(View.VISIBLE);
            Animation rotate_loading = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_loading);
            holder.videoLoading.setAnimation(rotate_loading);
            holder.videoLoading.startAnimation(rotate_loading);

            int width;
            if (videoFileBean != null) {
                String filePath = videoFileBean.getMsg();
                if (filePath != null && !filePath.isEmpty()) {
                    // getVideoUrl is applied only to a non-empty path.
                    filePath = URLConstants.getVideoUrl(filePath);
                }
                int videoTimeInt = videoFileBean.getFileTime();
                String videoTime = FileUtil.formatDuration(videoTimeInt);
                holder.videoTimeText.setText(videoTime);

                // An empty path, or one that is not an http URL, is turned into a thumbnail URL;
                // an http URL is handed to the loader unchanged.
                String filePathUri = TextUtils.isEmpty(filePath) || !FileUtil.isHttpUrl(filePath)
                        ? URLConstants.getVideoThumbUrl(filePath) : filePath;

                RelativeLayout.LayoutParams contentVideoLayoutParams = (RelativeLayout.LayoutParams) holder.contentVideo.getLayoutParams();
                // Reply bubbles give the video a 5dp left inset.
                if (msg.getReply() == 1) {
                    contentVideoLayoutParams.leftMargin = fiveDp;
                } else {
                    contentVideoLayoutParams.leftMargin = 0;
                }
                holder.contentVideo.setLayoutParams(contentVideoLayoutParams);

                width = videoFileBean.getWidth();
                int height = videoFileBean.getHeight();

                // Size falls back in order: the JSON's dimensions, then the message's, then a
                // default of about a third of the screen. With a 1080 by 2340 pixel screen and
                // tenDp of 30, the default is 30 + (360 + 30) = 420 by 780 pixels before
                // computeCompressSize scales it.
                if (width == 0 || height == 0) {
                    width = msg.getWidth();
                    height = msg.getHeight();
                }

                if (width == 0 || height == 0) {
                    int screenThird = DensityUtil.getScreenWidth(context) / 3 + tenDp;
                    width = tenDp + screenThird;
                    height = DensityUtil.getScreenHeight(context) / 3;
                }

                // computeCompressSize gives the on-screen size; its result is used only when it is
                // a two-element array.
                int[] realSize = ImageUtil.computeCompressSize(context, width, height);
                if (realSize != null && realSize.length == 2) {
                    width = realSize[0];
                    height = realSize[1];
                }

                // A reply bubble needs room for the quote block, so the video is made at least
                // 150dp wide.
                if (msg.getReply() == 1) {
                    if (width < oneFiftyDp) {
                        width = oneFiftyDp;
                    }
                }

                GlideImageUtil.displayBubbleThumbnail(context, filePathUri,
                        width, height, false, holder.contentVideo, null);

                // The local path decides whether the video is present; the mask and ring added on
                // earlier binds are looked up in videoLayout by tag.
                String videoPath = msg.getPath();
                View maskView = videoLayout.findViewWithTag("other_mb_video");
                RingProgressBarUploadFile progressBar = (RingProgressBarUploadFile) videoLayout.findViewWithTag("other_progress_video");

                // Download overlays are handled only when the duration from the JSON is greater
                // than 10; shorter videos show the play icon and hide any overlay.
                if (videoTimeInt > 10) {
                    int progressInt = msg.getProgress();
                    if (width > 0 && height > 0) {
                        // The mask is a little narrower than the thumbnail, 2dp less in a reply
                        // and 5dp less otherwise, to match the left inset set below.
                        if (msg.getReply() == 1) {
                            params = new RelativeLayout.LayoutParams(width - twoDp, height);
                        } else {
                            params = new RelativeLayout.LayoutParams(width - fiveDp, height);
                        }
                    }
                    // Reached when width or height is 0 after compression.
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(width - fiveDp, height);
                    }

                    // A path in external storage is taken to mean the file is already on the
                    // device, so the video can play directly.
                    if (!TextUtils.isEmpty(videoPath) && FileUtil.isInExternalStorage(videoPath)) {
                        holder.videoPlayIcon.setVisibility(View.VISIBLE);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (maskView != null) {
                            maskView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.videoPlayIcon.setVisibility(View.GONE);
                        // The first time a holder shows a video that is not yet local, a
                        // full-height mask is added. It takes over the tap so the video still
                        // opens, and gets the generic long press.
                        if (maskView == null) {
                            View newMaskView = new View(context);
                            newMaskView.setVisibility(View.VISIBLE);
                            newMaskView.setBackgroundColor(Color.parseColor("#80000000"));
                            newMaskView.setTag("other_mb_video");
                            if (msg.getReply() == 1) {
                                params.leftMargin = oneDp;
                            } else {
                                params.leftMargin = fiveDp;
                            }
                            videoLayout.addView(newMaskView, params);
                            newMaskView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (chatMessageClickListener != null) {
                                        chatMessageClickListener
                                                .onVideoClick(getAdapterPosition(), messages);
                                    }
                                }
                            });
                            bindLongClick(newMaskView);
                        } else {
                            // An existing mask shrinks with progress: at 60% on a 300px video it
                            // becomes 120px tall.
                            params.height = (int) (height * (1.0F - progressInt * 0.01F));
                            if (msg.getReply() == 1) {
                                params.leftMargin = oneDp;
                            } else {
                                params.leftMargin = fiveDp;
                            }
                            maskView.setLayoutParams(params);
                            maskView.setVisibility(View.VISIBLE);
                        }
                        // The ring is built once per holder, centered in videoLayout, 34dp square,
                        // and starts in Waiting until a downloadVideo payload or a later bind
                        // gives it progress.
                        if (progressBar == null) {
                            RingProgressBarUploadFile newProgressBar = new RingProgressBarUploadFile(context);
                            newProgressBar.setDrawNum(true);
                            newProgressBar.setProgressColor(Color.WHITE);
                            newProgressBar.setStatus(LoadState.Waiting.getValue());
                            newProgressBar.setProgressTextColor(Color.WHITE);
                            newProgressBar.setRadius(DensityUtil.dpToPx(context, 15.0F));
                            newProgressBar.setProgressSize(DensityUtil.dpToPx(context, 1.0F));
                            newProgressBar.setProgressTextSize(30);
                            int padding = DensityUtil.dpToPx(context, 2.0F);
                            newProgressBar.setLoadWidth(DensityUtil.dpToPx(context, 3.0F));
                            newProgressBar.setRingDefaultSize(padding);
                            newProgressBar.setPadding(padding, padding, padding, padding);
                            newProgressBar.setTag("other_progress_video");
                            newProgressBar.setVisibility(View.VISIBLE);
                            int size = DensityUtil.dpToPx(context, 34.0F);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            videoLayout.addView(newProgressBar, layoutParams);
                        } else {
                            // Progress above 0 means the download has started, so the ring
                            // switches to Loading with the stored value.
                            if (progressInt > 0) {
                                progressBar.setStatus(LoadState.Loading.getValue());
                                progressBar.setProgress(progressInt);
                            } else {
                                progressBar.setStatus(LoadState.Waiting.getValue());
                            }
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.videoPlayIcon.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no parsed JSON, the reply block below falls back to its 150dp minimum.
                width = 0;
            }
            // The quote block is as wide as the video but at least 150dp, and 45dp tall.
            if (msg.getReply() == 1) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyBottomLine.setVisibility(View.VISIBLE);
                int replyWidth = width >= oneFiftyDp ? width : oneFiftyDp;
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) holder.replyLayout.getLayoutParams();
                replyLayoutParams.width = replyWidth;
                replyLayoutParams.height = fortyFiveDp;
                holder.replyLayout.setLayoutParams(replyLayoutParams);
            }
            // Tapping the video area reports the current position together with the whole message
            // list.
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener
                                .onVideoClick(position, messages);
                    }
                }
            });
        }

        //名片展示
        public final void bindCard(FriendViewHolder holder, ChatMessageBean msg, int position) {
            // The card JSON in msg.getMsg() supplies uid and nickname. A parse error or a missing
            // uid is swallowed, leaving cardUid at 0 and nickname from the previous card.
            formatTime(holder.cardTimeText, msg.getTime());
            int cardUid = 0;
            try {
                JSONObject card = JSON.parseObject(msg.getMsg());
                cardUid = card.getInteger("uid");
                nickname = card.getString("nickname");
            } catch (Exception e) {
            }

            // As for the sender avatar, the value getUserNickname returns for the card's uid is
            // passed as the avatar argument.
            String avatarCardUid = ImCacheManager.getInstance().getUserNickname(cardUid);
            GlideImageUtil.displayAvatarOrUrl(context, cardUid, avatarCardUid, GlideImageUtil.avatarOptions, holder.cardAvatar);
            holder.cardNickname.setText(nickname);
            // The uid rides on the view tag, so the listener reads the value from the latest bind;
            // the nickname comes from the holder field at tap time.
            holder.cardLayout.setTag(cardUid);
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int friendId = (Integer) v.getTag();
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onCardClick(getAdapterPosition(), friendId, nickname);
                    }
                }
            });
        }

        //音频展示
        public final void bindVoice(FriendViewHolder holder, ChatMessageBean msg, int position) {
            // The red dot marks an unheard voice, and getPlayerVoiceStatus decides whether the
            // seek bar runs, pauses or resets.
            formatTime(holder.voiceTimeText, msg.getTime());
            if (msg.getIsVoiceRead() == ReadFlag.read.getValue()) {
                holder.redPointIcon.setVisibility(View.GONE);
            } else {
                holder.redPointIcon.setVisibility(View.VISIBLE);
            }
            int voiceTime = msg.getLength();
            int playerStatus = msg.getPlayerVoiceStatus();
            // While playing, the icon turns into a pause button, and the seek bar counts down the
            // length, reporting the remaining time to the listener set here.
            if (playerStatus == PlaybackState.player.getValue()) {
                animateVoiceImg(holder.voiceIcon, R.mipmap.btn_suspended_blue);
                voiceSeekBar.setVoiceTimeLength(voiceTime);
                voiceSeekBar.start();
                voiceSeekBar.setListener(new VoiceSeekBar.IVoiceListener() {
                    @Override
                    public void onComplete() {
                        LogUtil.warnWithTag("ChatAdapter", " onComplete() ");
                        animateVoiceImg(holder.voiceIcon, R.mipmap.btn_play_blue);
                    }

                    @Override
                    public void onSurplusTime(int surplusTime) {
                        // Remaining time is printed as 00: plus the number, zero-padded below 10:
                        // 7 gives 00:07 and 42 gives 00:42. Values from 60 up are not split into
                        // minutes, so 75 shows as 00:75.
                        String surplus = surplusTime < 10 ? "00:0" + surplusTime : "00:" + surplusTime;
                        holder.durationText.setText(surplus);
                    }
                });
            } else if (playerStatus == PlaybackState.stop.getValue()) {
                // Stopped: the play icon returns and the seek bar pauses where it is.
                animateVoiceImg(holder.voiceIcon, R.mipmap.btn_play_blue);
                voiceSeekBar.pause();
            } else {
                // Any other state resets the bar and shows the full length in the same format.
                voiceSeekBar.stop();
                String duration = voiceTime < 10 ? "00:0" + voiceTime : "00:" + voiceTime;
                holder.durationText.setText(duration);
            }

            // Seek drags are forwarded with the adapter position at drag time together with the
            // message.
            voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    LogUtil.warnWithTag("ChatAdapter", " onStartTrackingTouch()   Progress = " + seekBar.getProgress());
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onVoiceSeekStart((VoiceSeekBar) seekBar, getAdapterPosition(), msg);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtil.warnWithTag("ChatAdapter", " onStopTrackingTouch()  Progress = " + seekBar.getProgress());
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onVoiceSeekStop((VoiceSeekBar) seekBar, getAdapterPosition(), msg);
                    }
                }
            });

            // Before reporting the tap, records in autoPlayVoice whether this voice was unheard.
            // playNextVoice continues to the following unread voice only when the user started
            // from an unheard one.
            holder.voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        if (msg.getIsVoiceRead() == ReadFlag.notRead.getValue()) {
                            autoPlayVoice = 1;
                        } else {
                            autoPlayVoice = 0;
                        }
                        chatMessageClickListener.onVoiceClick(getAdapterPosition(), msg);
                    }
                }
            });
        }

        //普通表情展示
        public final void bindEmotion(final FriendViewHolder holder, final ChatMessageBean msg, final int position) {
            // Shows a sticker without a bubble frame. Its size comes from the sticker JSON in dp
            // and is scaled by computeCompressSize. The source is the message's own file if it
            // exists, else the local sticker cache file for the hash, else the remote URL.
            formatTime(holder.imageTimeText, msg.getTime());
            holder.imageTimeText.setVisibility(View.VISIBLE);

            String bigEmotion;
            String emotionHash = null;
            int imageW;
            int imageH;
            EmotionContentBean contentBean = null;
            try {
                contentBean = JSON.parseObject(msg.getMsg(), EmotionContentBean.class);
            } catch (Exception e) {
            }

            if (contentBean != null) {
                imageW = DensityUtil.dpToPx(context, contentBean.getWidth());
                imageH = DensityUtil.dpToPx(context, contentBean.getHeight());
                // A zero width or height skips scaling, and the image is loaded with 0 sizes.
                if (imageW != 0 && imageH != 0) {
                    int[] realSize = ImageUtil.computeCompressSize(context, imageW, imageH);
                    if (realSize.length == 2) {
                        imageW = realSize[0];
                        imageH = realSize[1];
                    }
                }
                emotionHash = contentBean.getHash();
                bigEmotion = URLConstants.getFullUrl(contentBean.getUrl());
            } else {
                bigEmotion = null;
                imageW = 0;
                imageH = 0;
            }

            String emotionPath = msg.getPath();
            // The lookup goes from most to least local, so a sticker already on disk is not
            // fetched again.
            if (TextUtils.isEmpty(emotionPath) || !new File(emotionPath).exists()) {
                emotionPath = AppFileManager.getInstance().getEmotionPath(emotionHash);
                if (!new File(emotionPath).exists()) {
                    emotionPath = bigEmotion;
                }
            }

            LogUtil.warnWithTag("ChatAdapter", " url = " + emotionPath);

            GlideImageUtil.displayThumbnail(context, emotionPath, imageW, imageH, false, holder.contentImage);
            RelativeLayout.LayoutParams contentImageLayoutParams = (RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams();
            // A reply bubble gives the sticker a 5dp left inset and a 150dp-wide quote block.
            if (msg.getReply() == 1) {
                contentImageLayoutParams.leftMargin = fiveDp;
            } else {
                contentImageLayoutParams.leftMargin = 0;
            }
            // Stickers hide the spinner.
            holder.imageLoading.setVisibility(View.GONE);
            holder.contentImage.setLayoutParams(contentImageLayoutParams);
            if (msg.getReply() == 1) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyBottomLine.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) holder.replyLayout.getLayoutParams();
                replyLayoutParams.width = oneFiftyDp;
                holder.replyLayout.setLayoutParams(replyLayoutParams);
            }

            // Replaces the generic tap with opening the image viewer at the current position over
            // the whole list.
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onImageClick(getAdapterPosition(), messages);
                    }
                }
            });
        }

        //图片展示
        public final void bindImage(FriendViewHolder holder, ChatMessageBean msg, int position) {
            // Shows a picture. The URL in msg.getMsg() is made absolute, and a trailing _1 or _2
            // is removed from http URLs, so img/abc_2 becomes img/abc. A file in external storage
            // named by msg.getPath() is preferred over the URL.
            formatTime(holder.imageTimeText, msg.getTime());
            holder.imageTimeText.setVisibility(View.VISIBLE);
            String imgUrl = URLConstants.getFullUrl(msg.getMsg());
            if (FileUtil.isHttpUrl(imgUrl)) {
                // Only the text after the last underscore is compared, so names ending in _10 or
                // _2x keep their suffix.
                int lastIndexOf = imgUrl.lastIndexOf("_");
                if (lastIndexOf >= 0) {
                    String suffix = imgUrl.substring(lastIndexOf);
                    if (("_2".equals(suffix) || "_1".equals(suffix))) {
                        imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("_"));
                    }
                }
            }

            // Original-quality images are flagged to the loader through isOrigin.
            boolean isOrigin = (MessageType.origin_Img.getValue() == msg.getType());
            int width = msg.getWidth();
            int height = msg.getHeight();

            if (width != 0 && height != 0) {
                int[] realSize = ImageUtil.computeCompressSize(context, width, height);
                if (realSize.length == 2) {
                    width = realSize[0];
                    height = realSize[1];
                }
            }
            //设置回复消息内容
            if (msg.getReply() == 1) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyBottomLine.setVisibility(View.VISIBLE);
                if (width < oneFiftyDp) {
                    width = oneFiftyDp;
                }
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) holder.replyLayout.getLayoutParams();
                replyLayoutParams.width = oneFiftyDp;
                replyLayoutParams.height = fortyFiveDp;
                holder.replyLayout.setLayoutParams(replyLayoutParams);
            }
            // The spinner starts here and runs over the image while the thumbnail loads.
            holder.imageLoading.setVisibility(View.VISIBLE);
            Animation rotate_loading = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_loading);
            holder.imageLoading.setAnimation(rotate_loading);
            holder.imageLoading.startAnimation(rotate_loading);
            RelativeLayout.LayoutParams proLayoutParams = (RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams();
            // Reply bubbles indent the image 10dp from the left.
            if (msg.getReply() == 1) {
                proLayoutParams.leftMargin = tenDp;
            } else {
                proLayoutParams.leftMargin = 0;
            }
            holder.contentImage.setLayoutParams(proLayoutParams);

            String url = msg.getPath();
            // The local file is used only when the path is in external storage and the file still
            // exists; otherwise the remote URL is loaded.
            String displayUrl = !TextUtils.isEmpty(url) && FileUtil.isInExternalStorage(url) && new File(url).exists()
                    ? url : imgUrl;
            GlideImageUtil.displayThumbnail(context, displayUrl, width, height, isOrigin, holder.contentImage);
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onImageClick(getAdapterPosition(), messages);
                    }
                }
            });
        }

        //文本展示
        public final void bindText(final FriendViewHolder holder, final ChatMessageBean msg, final int position) {
            // Sets the text size, 45 for a message that is a single emotion and the user's size
            // otherwise. It then measures one emotion for bindReply and puts the parsed message in
            // place.
            formatTime(holder.contentTimeText, msg.getTime());
            String content = msg.getMsg();
            // For uid 1, every @^@ in the text becomes a line break.
            if (msg.getFriendUid() == 1 && content != null && content.indexOf("@^@") > -1) {//对小助手的特殊处理
                content = content.replace("@^@", "\n");
            }
            if (EmojiParser.isSingleEmotion(content)) {
                ViewAdapter contentAdapter = UiFactory.createForTextView(holder.contentText);
                contentAdapter.setTextSize(45);
                contentAdapter.apply();
            } else {
                ViewAdapter contentAdapter = UiFactory.createForTextView(holder.contentText);
                contentAdapter.setTextSize(getTextSize());
                contentAdapter.apply();
            }

            // 测量单个表情的宽度
            SpannableString emojiContentEachOther = textMeasurer.parseEmotionSpan(context, "[EM^0012]", holder.contentText, false);
            // A fixed single-emotion token is rendered into the view first, so its width is
            // measured with the same paint and size as the message.
            holder.contentText.setText(emojiContentEachOther);
            String text = holder.contentText.getText().toString();
            // textCharWidth keeps two thirds of that width (x - x/3): a measured 60px leaves 40px.
            // bindReply subtracts it once per emotion in the text. The field belongs to the
            // adapter, so the value from the latest text bound on either side is the one used.
            textCharWidth = (int) holder.contentText.getPaint().measureText(text);
            textCharWidth = textCharWidth - textCharWidth / 3;

            // The real content replaces the measuring text before the row is drawn.
            holder.contentText.setText(textMeasurer.parseEmotionSpan(context, content, holder.contentText, true));

            // Installs the double-tap detector, which replaces the generic tap from bindViews but
            // still sends onMessageClick on every tap.
            setDoubleClickListener(holder.contentText, holder);
        }

        /**
         * Call records show their text at the user's font size, with a hang-up icon on the left,
         * 30px from the text and 30px from the bubble edge. Tapping reports onAudioPhoneClick
         * instead of a generic message click.
         */
        public final void bindAudioPhone(FriendViewHolder holder, ChatMessageBean msg, int position) {
            String content = msg.getMsg();
            formatTime(holder.contentTimeText, msg.getTime());
            ViewAdapter contentAdapter = UiFactory.createForTextView(holder.contentText);
            contentAdapter.setTextSize(getTextSize());
            contentAdapter.apply();
            holder.contentText.setText(content);
            holder.contentText.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                    .getDrawable(R.drawable.icon_hangup), null, null, null);
            holder.contentText.setCompoundDrawablePadding(30);
            holder.contentText.setPadding(30, 0, 0, 0);
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onAudioPhoneClick(v, getAdapterPosition());
                    }
                }
            });
        }

        // 双击文本消息
        public void setDoubleClickListener(View view, RecyclerView.ViewHolder holder) {
            // Every tap reports onMessageClick and is also paired. The first tap stores its
            // message id and the second fills secondClickMsgId, after which the pair is judged and
            // cleared. Two taps 300ms apart on one message fire onTextDoubleClick; 600ms apart
            // they do not. The pair is cleared either way, so the third tap starts a new pair.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = -1;
                    try {
                        position = getAdapterPosition();
                    } catch (Exception e) {
                    }
                    if (position >= 0 && position < messages.size()) {
                        String msgId = messages.get(position).getMsgId();
                        if (chatMessageClickListener != null) {
                            chatMessageClickListener.onMessageClick(position);
                        }
                        if (TextUtils.isEmpty(firstClickMsgId)) {
                            firstClickMsgId = msgId;
                        } else {
                            secondClickMsgId = msgId;
                        }
                        // lastClickTime holds the previous tap's time, so the 500ms window is
                        // measured between the two taps of the pair.
                        long currentTimeMillis = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(firstClickMsgId) && !TextUtils.isEmpty(secondClickMsgId)) {
                            if (currentTimeMillis - lastClickTime < 500L
                                    && TextUtils.equals(firstClickMsgId, secondClickMsgId)
                                    && chatMessageClickListener != null) {
                                // The text passed on is the view's current text as a plain string,
                                // with spans dropped.
                                if (holder instanceof FriendViewHolder) {
                                    chatMessageClickListener.onTextDoubleClick(position, msgId,
                                            ((FriendViewHolder) holder).contentText.getText().toString());
                                } else if (holder instanceof MeViewHolder) {
                                    chatMessageClickListener.onTextDoubleClick(position, msgId,
                                            ((MeViewHolder) holder).contentText.getText().toString());
                                }
                            }
                            firstClickMsgId = null;
                            secondClickMsgId = null;
                        }
                        lastClickTime = currentTimeMillis;
                    }
                }
            });
        }

        /**
         * Fills the quote block above a reply from the JSON in msg.getReplyObj(). An empty value
         * or a parse failure returns early, leaving the reply views as the type binder set them.
         * It then sets the bubble background and a width hint per content type, fills title, text
         * and preview from the quoted message's type, and clamps the block and text widths.
         */
        public final void bindReply(FriendViewHolder holder, ChatMessageBean msg, int position, MessageType type) {
            String replyObj = msg.getReplyObj();
            if (TextUtils.isEmpty(replyObj)) {
                return;
            }
            ChatReplyMessageBean replyObjBean = null;
            try {
                replyObjBean = JSON.parseObject(replyObj, ChatReplyMessageBean.class);
            } catch (Exception e) {
            }
            if (replyObjBean == null) {
                return;
            }
            final ChatReplyMessageBean finalReplyObjBean = replyObjBean;
            // The parsed quote is captured, so tapping reports the same object the block shows; a
            // negative adapter position means the row is going away, and the tap is dropped.
            holder.replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = -1;
                    try {
                        adapterPosition = getAdapterPosition();
                    } catch (Exception e) {
                    }
                    if (adapterPosition < 0) {
                        return;
                    }
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onReplyClick(adapterPosition, finalReplyObjBean);
                    }
                }
            });

            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyBottomLine.setVisibility(View.VISIBLE);
            int maxWidth;
            // maxWidth is the content width the quote should match; 0 leaves the layout widths as
            // they are.
            switch (type) {
                case text: {
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    // Measures the string form of the text, where countEmotions finds the
                    // emotions, then takes textCharWidth off per emotion. With 500px measured, two
                    // emotions and textCharWidth 40, maxWidth becomes 420.
                    String charSequence = holder.contentText.getText().toString();
                    maxWidth = (int) holder.contentText.getPaint().measureText(charSequence);
                    int emCount = textMeasurer.countEmotions(charSequence);
                    if (emCount > 0) {
                        maxWidth = maxWidth - textCharWidth * emCount;
                    }
                    break;
                }
                // Call records and cards hide the quote block.
                case audioPhone:
                    holder.replyLayout.setVisibility(View.GONE);
                    holder.replyBottomLine.setVisibility(View.GONE);
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    maxWidth = 0;
                    break;
                // Media in a reply sits inside a white bubble together with the quote, so the
                // image's own pointer is removed.
                case img:
                case emotion:
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    holder.contentImage.setTriangleHeightPx(0);
                    maxWidth = 0;
                    break;
                // Voice and file contents have fixed widths of 184dp and 187dp for the quote to
                // match.
                case voice:
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    maxWidth = oneEightyFourDp;
                    break;
                case card:
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    holder.replyLayout.setVisibility(View.GONE);
                    holder.replyBottomLine.setVisibility(View.GONE);
                    maxWidth = 0;
                    break;
                case fileExcel:
                case fileDoc:
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    maxWidth = oneEightySevenDp;
                    break;
                case video:
                    holder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_white);
                    holder.contentVideo.setTriangleHeightPx(0);
                    maxWidth = 0;
                    break;
                // Notices hide the bubble entirely, quote included.
                case groupAdminNotSpeak:
                case chatRecordThatBurn:
                case transferGroupAdmin:
                case deleteFriendMsgOfGroup:
                case groupNewNotice:
                case groupCallPhone:
                    holder.bubbleGroup.setVisibility(View.GONE);
                    holder.replyLayout.setVisibility(View.GONE);
                    holder.replyBottomLine.setVisibility(View.GONE);
                    maxWidth = 0;
                    break;
                default:
                    maxWidth = 0;
                    break;
            }

            // The preview follows the quoted message's server type, not this message's type.
            int finalType = replyObjBean.getMsgtype();
            String content = replyObjBean.getUrl();
            // Server-relative paths are made absolute; paths in local storage are kept.
            if (!FileUtil.isInExternalStorage(content)) {
                content = URLConstants.getFullUrl(replyObjBean.getUrl());
            }

            int friendUid = replyObjBean.getFriendUid();
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(friendUid));
            // The title is the cached display name of the quoted sender, or else the nickname
            // stored in the quote.
            String title = TextUtils.isEmpty(displayName) ? replyObjBean.getNickname() : displayName;
            holder.replyTitleText.setText(title);
            holder.replyIcon.setVisibility(View.GONE);

            String remark = replyObjBean.getContent();
            // Emotion-parsed content is the default text; the branches below replace it with a
            // label for media, voice and files.
            holder.replyContentText.setText(textMeasurer.parseEmotion(context, remark, holder.replyContentText),
                    TextView.BufferType.SPANNABLE);
            if (ServerMessageType.type_text.getValue() == finalType) {
                holder.replyContentIcon.setVisibility(View.GONE);
            } else if (ServerMessageType.type_img.getValue() == finalType
                    || ServerMessageType.type_originImg.getValue() == finalType) {
                holder.replyIcon.setVisibility(View.VISIBLE);
                holder.replyContentIcon.setVisibility(View.VISIBLE);
                holder.replyContentIcon.setImageResource(R.mipmap.icon_reply_photo_gray);
                holder.replyContentText.setText(R.string.picture);
                // Image and video quotes load a thumbnail into replyIcon and show a gray type icon
                // with a label.
                ImageRequestManager.with(context).load(content).into(holder.replyIcon);
            } else if (ServerMessageType.type_emotion_group.getValue() == finalType
                    || ServerMessageType.type_emotion_friend.getValue() == finalType) {
                holder.replyIcon.setVisibility(View.VISIBLE);
                holder.replyContentIcon.setVisibility(View.GONE);
                EmotionContentBean emotionContentBean = null;
                try {
                    // Sticker quotes parse the quoted content as sticker JSON to get the URL; when
                    // that fails, the quote's url field is used.
                    emotionContentBean = JSON.parseObject(remark, EmotionContentBean.class);
                } catch (Exception e) {
                }
                String emotionUrl = emotionContentBean != null ? URLConstants.getFullUrl(emotionContentBean.getUrl()) : content;
                holder.replyContentText.setText(R.string.text_message_emotion_n);
                ImageRequestManager.with(context).load(emotionUrl).into(holder.replyIcon);
            } else if (ServerMessageType.type_voice.getValue() == finalType) {
                holder.replyContentIcon.setVisibility(View.VISIBLE);
                holder.replyContentIcon.setImageResource(R.mipmap.icon_reply_voice_gray);
                try {
                    // Voice quotes carry the length as text, so 9 shows as 00:09; non-numeric
                    // content leaves the emotion-parsed text.
                    int time = Integer.parseInt(remark);
                    String duration = time < 10 ? "00:0" + time : "00:" + time;
                    holder.replyContentText.setText(duration);
                } catch (Exception e) {
                }
            } else if (ServerMessageType.type_fileExcel.getValue() == finalType
                    || ServerMessageType.type_file.getValue() == finalType
                    || ServerMessageType.type_fileWord.getValue() == finalType) {
                // The file icon comes from the quoted file's type field.
                int fileIconRes = FileUtil.getReplyColorIconRes(FileUtil.getFileType(replyObjBean.getFileType()));
                holder.replyContentIcon.setImageResource(fileIconRes);
                holder.replyContentText.setText(R.string.file);
            } else if (ServerMessageType.type_video.getValue() == finalType) {
                holder.replyIcon.setVisibility(View.VISIBLE);
                holder.replyContentIcon.setVisibility(View.VISIBLE);
                holder.replyContentIcon.setImageResource(R.mipmap.icon_reply_video_gray);
                holder.replyContentText.setText(R.string.video);
                ImageRequestManager.with(context).load(content).into(holder.replyIcon);
            }

            // Block width is maxWidth with a 150dp floor: with oneFiftyDp at 450px, a maxWidth of
            // 300px becomes 450px and 600px stays 600px.
            if (maxWidth > 0) {
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) holder.replyLayout.getLayoutParams();
                if (maxWidth > 0 && maxWidth <= oneFiftyDp) {
                    replyLayoutParams.width = oneFiftyDp;
                } else if (maxWidth > oneFiftyDp) {
                    replyLayoutParams.width = maxWidth;
                }
                holder.replyLayout.setLayoutParams(replyLayoutParams);
            }

            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) holder.replyContentText.getLayoutParams();
            // The quote text may be up to 250dp wide in group chats and 300dp otherwise.
            int maxLayoutWidth = threeHundredDp;
            if (msg.getGid() > 0) {
                maxLayoutWidth = twoFiftyDp;
            }
            // replyWidth clamps maxWidth into the range from 150dp to the limit; a maxWidth
            // exactly equal to the limit matches no branch and leaves replyWidth at 0.
            int replyWidth = 0;
            if (maxWidth > 0 && maxWidth <= oneFiftyDp) {
                replyWidth = oneFiftyDp;
            } else if (maxWidth > oneFiftyDp && maxWidth < maxLayoutWidth) {
                replyWidth = maxWidth;
            } else if (maxWidth > maxLayoutWidth) {
                replyWidth = maxLayoutWidth;
            }
            // The text is narrowed by 15dp when the type icon is visible, else 5dp. With
            // oneFiftyDp 450px, maxWidth 600px in a group (limit 750px) and the icon visible
            // (fifteenDp 45px), the text gets 555px. A non-positive result, as when maxWidth is 0,
            // leaves the width untouched.
            int textWidth = replyWidth
                    - (holder.replyContentIcon.getVisibility() == View.VISIBLE ? fifteenDp : fiveDp);
            if (textWidth > 0) {
                contentLayoutParams.width = textWidth;
                holder.replyContentText.setLayoutParams(contentLayoutParams);
            }
        }
    }

    /**
     * Row holder for the current user's own messages. Besides content, it shows send state: a
     * spinner, a failure icon that triggers a resend, and per-type read icons. It also shows the
     * upload overlays that uploadImg and uploadVideo payloads update.
     */
    public class MeViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout meViewGroup;
        public LinearLayout bubbleGroup;
        public TextView contentText;
        public TextView contentTimeText;
        public ImageView voiceIcon;
        public VoiceSeekBar voiceSeekBar;
        public RelativeLayout imageLayout;
        public BubbleImageView contentImage;
        public BubbleImageView contentVideo;
        public RelativeLayout videoLayout;
        public ImageView videoLoading;
        public ImageView imageLoading;
        public ImageView playIcon;
        public ProgressBar itemProgress;
        public ImageView failIcon;
        public LinearLayout contentTimeLayout;
        public RelativeLayout voiceLayout;
        public TextView durationText;

        public LinearLayout imageTimeLayout;
        public TextView meTimeText;
        public TextView meStatusText;
        /**
         * Each content layout has its own read-state icon; updateStatusIcons picks the one for the
         * message type.
         */
        public ImageView readTextIcon;
        public ImageView readImageIcon;
        public ImageView readVideoIcon;
        public ImageView readCardIcon;
        public ImageView readFileIcon;
        public ImageView readVoiceIcon;

        public RelativeLayout cardLayout;
        public CircleImageView cardAvatar;
        public TextView cardNickname;

        public RelativeLayout excelFileLayout;
        public ImageView excelIcon;
        public TextView excelNameText;
        public TextView excelSizeText;

        public TextView voiceTimeText;
        public TextView imageTimeText;
        public TextView fileTimeText;
        public TextView videoSendTimeText;
        public TextView videoTimeText;
        public TextView cardTimeText;

        public LinearLayout newMsgTip;

        public RelativeLayout replyLayout;
        public ImageView replyIcon;
        public TextView replyTitleText;
        public ImageView replyContentIcon;
        public TextView replyContentText;
        public TextView replyBottomLine;
        public ImageView fireIcon;

        /**
         * Double-tap and card state, used as in FriendViewHolder.
         */
        public long lastClickTime = 0L;
        public String nickname = null;
        public String secondClickMsgId;
        public String firstClickMsgId;

        public MeViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Same pattern as the friend holder: find the views once, then install generic handlers,
         * some of which the bind methods replace.
         */
        public final void bindViews(View view) {
            fireIcon = (ImageView) view.findViewById(R.id.chat_me_iv_fire);
            bubbleGroup = (LinearLayout) view.findViewById(R.id.cmv_fl_big_group);
            readTextIcon = (ImageView) view.findViewById(R.id.cmv_iv_is_read_tv);
            readImageIcon = (ImageView) view.findViewById(R.id.cmv_iv_is_read_img);
            readVideoIcon = (ImageView) view.findViewById(R.id.cmv_iv_is_read_video);
            readCardIcon = (ImageView) view.findViewById(R.id.cmv_iv_is_read_card);
            readFileIcon = (ImageView) view.findViewById(R.id.cmv_iv_is_read_file);
            readVoiceIcon = (ImageView) view.findViewById(R.id.cmv_iv_is_read_voice);
            meViewGroup = (LinearLayout) view.findViewById(R.id.cmv_rl_me_view_group);
            contentText = (TextView) view.findViewById(R.id.ic_iv_my_content);
            contentTimeText = (TextView) view.findViewById(R.id.chat_my_content_time);
            voiceIcon = (ImageView) view.findViewById(R.id.my_voice_iv);
            voiceSeekBar = (VoiceSeekBar) view.findViewById(R.id.chat_my_voice_seek_bar);
            imageLayout = (RelativeLayout) view.findViewById(R.id.my_rl_content_image_view);
            contentImage = (BubbleImageView) view.findViewById(R.id.my_content_image);
            imageLoading = (ImageView) view.findViewById(R.id.my_content_image_load);
            videoLoading = (ImageView) view.findViewById(R.id.my_content_video_load);
            contentVideo = (BubbleImageView) view.findViewById(R.id.my_content_video);
            videoLayout = (RelativeLayout) view.findViewById(R.id.my_rel_content_video);

            playIcon = (ImageView) view.findViewById(R.id.my_content_play_img);
            videoTimeText = (TextView) view.findViewById(R.id.cmv_tv_video_time);
            itemProgress = (ProgressBar) view.findViewById(R.id.chat_item_progress);
            failIcon = (ImageView) view.findViewById(R.id.chat_fail_iv);
            contentTimeLayout = (LinearLayout) view.findViewById(R.id.my_ll_content_time);
            voiceLayout = (RelativeLayout) view.findViewById(R.id.chat_my_voice);
            durationText = (TextView) view.findViewById(R.id.my_duration_tv);
            meTimeText = (TextView) view.findViewById(R.id.cfv_ll_me_time_tv);
            meStatusText = (TextView) view.findViewById(R.id.cfv_ll_me_status_tv);
            cardLayout = (RelativeLayout) view.findViewById(R.id.view_chat_card_me);
            cardAvatar = (CircleImageView) view.findViewById(R.id.my_card_avatar);
            cardNickname = (TextView) view.findViewById(R.id.my_card_nickname);
            newMsgTip = (LinearLayout) view.findViewById(R.id.cfv_ll_me_new_msg_tip);
            excelFileLayout = (RelativeLayout) view.findViewById(R.id.view_chat_excel_file_me);
            excelIcon = (ImageView) view.findViewById(R.id.my_excel_file_icon);
            excelNameText = (TextView) view.findViewById(R.id.my_excel_file_name);
            excelSizeText = (TextView) view.findViewById(R.id.my_excel_file_size);
            imageTimeLayout = (LinearLayout) view.findViewById(R.id.cmv_ll_layout_image_time);
            voiceTimeText = (TextView) view.findViewById(R.id.cmv_tv_voice_time);
            imageTimeText = (TextView) view.findViewById(R.id.cmv_tv_image_time);
            fileTimeText = (TextView) view.findViewById(R.id.cmv_tv_file_time);
            videoSendTimeText = (TextView) view.findViewById(R.id.cmv_tv_video_send_time);
            cardTimeText = (TextView) view.findViewById(R.id.cmv_tv_card_time);

            replyLayout = (RelativeLayout) view.findViewById(R.id.cmv_rl_reply);
            replyIcon = (ImageView) view.findViewById(R.id.cmv_reply_iv_img);
            replyTitleText = (TextView) view.findViewById(R.id.cmv_reply_tv_title);
            replyContentIcon = (ImageView) view.findViewById(R.id.cmv_reply_iv_content_img);
            replyContentText = (TextView) view.findViewById(R.id.cmv_reply_tv_content);
            replyBottomLine = (TextView) view.findViewById(R.id.cmv_reply_tv_bottom_line);

            bindClickListener(meViewGroup);
            bindLongClick(meViewGroup);
            bindLongClick(contentText);
            bindClickListener(voiceLayout);
            bindLongClick(voiceLayout);
            bindClickListener(excelFileLayout);
            bindLongClick(excelFileLayout);
            bindClickListener(contentImage);
            bindLongClick(contentImage);
            bindClickListener(cardLayout);
            bindLongClick(cardLayout);
            bindClickListener(videoLayout);
            bindLongClick(videoLayout);
            bindLongClick(replyLayout);
        }

        /**
         * Like the friend version, but taps on groupAdminNotSpeak, chatRecordThatBurn,
         * transferGroupAdmin, groupNewNotice and groupCallPhone are ignored;
         * deleteFriendMsgOfGroup is not in this list.
         */
        public final void bindClickListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < messages.size()) {
                        ChatMessageBean bean = messages.get(position);
                        if (bean != null && bean.getType() != MessageType.groupAdminNotSpeak.getValue()
                                && bean.getType() != MessageType.chatRecordThatBurn.getValue()
                                && bean.getType() != MessageType.transferGroupAdmin.getValue()
                                && bean.getType() != MessageType.groupNewNotice.getValue()
                                && bean.getType() != MessageType.groupCallPhone.getValue()
                                && chatMessageClickListener != null) {
                            chatMessageClickListener.onMessageClick(position);
                        }
                    }
                }
            });
        }

        /**
         * Long-press counterpart with the same five-type filter, also consuming the press.
         */
        public final void bindLongClick(View view) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < messages.size()) {
                        ChatMessageBean bean = messages.get(position);
                        if (bean != null && bean.getType() != MessageType.groupAdminNotSpeak.getValue()
                                && bean.getType() != MessageType.chatRecordThatBurn.getValue()
                                && bean.getType() != MessageType.transferGroupAdmin.getValue()
                                && bean.getType() != MessageType.groupNewNotice.getValue()
                                && bean.getType() != MessageType.groupCallPhone.getValue()
                                && chatMessageClickListener != null) {
                            chatMessageClickListener.onMessageLongClick(position);
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * Hides the notice text and shows the bubble row before switching areas by type. Own text,
         * voice and files use the blue bubble and cards a separate right-hand bubble. Images,
         * stickers and videos clear background and padding to draw their own shape.
         */
        public final void applyBubbleLayout(MeViewHolder meViewHolder, MessageType type) {
            meViewHolder.meStatusText.setVisibility(View.GONE);
            meViewHolder.meViewGroup.setVisibility(View.VISIBLE);

            switch (type) {
                case text:
                case audioPhone:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    meViewHolder.contentText.setVisibility(View.VISIBLE);
                    meViewHolder.contentTimeLayout.setVisibility(View.VISIBLE);
                    meViewHolder.imageLayout.setVisibility(View.GONE);
                    meViewHolder.voiceLayout.setVisibility(View.GONE);
                    meViewHolder.cardLayout.setVisibility(View.GONE);
                    meViewHolder.excelFileLayout.setVisibility(View.GONE);
                    meViewHolder.videoLayout.setVisibility(View.GONE);
                    break;
                case img:
                case emotion:
                    meViewHolder.bubbleGroup.setBackgroundResource(0);
                    meViewHolder.bubbleGroup.setPadding(0, 0, 0, 0);
                    meViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    meViewHolder.contentImage.setVisibility(View.VISIBLE);
                    meViewHolder.contentVideo.setVisibility(View.GONE);
                    meViewHolder.cardLayout.setVisibility(View.GONE);
                    meViewHolder.excelFileLayout.setVisibility(View.GONE);
                    meViewHolder.videoLayout.setVisibility(View.GONE);
                    meViewHolder.voiceLayout.setVisibility(View.GONE);
                    meViewHolder.contentText.setVisibility(View.GONE);
                    meViewHolder.contentTimeLayout.setVisibility(View.GONE);
                    break;
                case voice:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    meViewHolder.voiceLayout.setVisibility(View.VISIBLE);
                    meViewHolder.imageLayout.setVisibility(View.GONE);
                    meViewHolder.cardLayout.setVisibility(View.GONE);
                    meViewHolder.excelFileLayout.setVisibility(View.GONE);
                    meViewHolder.videoLayout.setVisibility(View.GONE);
                    meViewHolder.contentText.setVisibility(View.GONE);
                    meViewHolder.contentTimeLayout.setVisibility(View.GONE);
                    break;
                case card:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_right);
                    meViewHolder.cardLayout.setVisibility(View.VISIBLE);
                    meViewHolder.voiceLayout.setVisibility(View.GONE);
                    meViewHolder.imageLayout.setVisibility(View.GONE);
                    meViewHolder.excelFileLayout.setVisibility(View.GONE);
                    meViewHolder.videoLayout.setVisibility(View.GONE);
                    meViewHolder.contentText.setVisibility(View.GONE);
                    meViewHolder.contentTimeLayout.setVisibility(View.GONE);
                    break;
                case fileExcel:
                case fileDoc:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    meViewHolder.excelFileLayout.setVisibility(View.VISIBLE);
                    meViewHolder.voiceLayout.setVisibility(View.GONE);
                    meViewHolder.imageLayout.setVisibility(View.GONE);
                    meViewHolder.cardLayout.setVisibility(View.GONE);
                    meViewHolder.videoLayout.setVisibility(View.GONE);
                    meViewHolder.contentText.setVisibility(View.GONE);
                    meViewHolder.contentTimeLayout.setVisibility(View.GONE);
                    break;
                case video:
                    meViewHolder.bubbleGroup.setBackgroundResource(0);
                    meViewHolder.bubbleGroup.setPadding(0, 0, 0, 0);
                    meViewHolder.voiceLayout.setVisibility(View.GONE);
                    meViewHolder.imageLayout.setVisibility(View.GONE);
                    meViewHolder.cardLayout.setVisibility(View.GONE);
                    meViewHolder.excelFileLayout.setVisibility(View.GONE);
                    meViewHolder.videoLayout.setVisibility(View.VISIBLE);
                    meViewHolder.contentImage.setVisibility(View.GONE);
                    meViewHolder.contentVideo.setVisibility(View.VISIBLE);
                    meViewHolder.contentText.setVisibility(View.GONE);
                    meViewHolder.contentTimeLayout.setVisibility(View.GONE);
                    break;
                // Notices hide the read, failure and date views and show the notice line in place
                // of the bubble content.
                case groupAdminNotSpeak:
                case chatRecordThatBurn:
                case transferGroupAdmin:
                case groupNewNotice:
                case groupCallPhone:
                    meViewHolder.bubbleGroup.setBackgroundResource(0);
                    meViewHolder.bubbleGroup.setPadding(0, 0, 0, 0);
                    meViewHolder.meStatusText.setVisibility(View.VISIBLE);
                    meViewHolder.meTimeText.setVisibility(View.GONE);
                    meViewHolder.failIcon.setVisibility(View.GONE);
                    meViewHolder.readTextIcon.setVisibility(View.GONE);
                    meViewHolder.imageLayout.setVisibility(View.GONE);
                    meViewHolder.voiceLayout.setVisibility(View.GONE);
                    meViewHolder.cardLayout.setVisibility(View.GONE);
                    meViewHolder.excelFileLayout.setVisibility(View.GONE);
                    meViewHolder.videoLayout.setVisibility(View.GONE);
                    meViewHolder.contentText.setVisibility(View.GONE);
                    meViewHolder.contentTimeLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }

        /**
         * 只刷新部分
         *
         * @param meViewHolder MeViewHolder
         * @param msg          ChatMessageBean
         * @param payload      依赖payload的类型来判断刷新的类型
         */
        public void applyPayload(MeViewHolder meViewHolder, ChatMessageBean msg, int position, int payload) {
            // Same date-header rule as the friend holder: the first row, or a change of day from
            // the row before.
            if (position == 0) {
                meViewHolder.meTimeText.setVisibility(View.VISIBLE);
                meViewHolder.meTimeText.setText(TimeUtils.formatRelativeDateTime(msg.getTime()));
            } else if (!TimeUtils.isSameDay(messages.get(position - 1).getTime(), msg.getTime())) {
                meViewHolder.meTimeText.setVisibility(View.VISIBLE);
                meViewHolder.meTimeText.setText(TimeUtils.formatRelativeDateTime(msg.getTime()));
            } else {
                meViewHolder.meTimeText.setVisibility(View.GONE);
            }

            // Fire icon and new-message tip are refreshed on every payload, not only on full
            // binds.
            if (msg.getIsMsgDar() == 1) {
                fireIcon.setVisibility(View.VISIBLE);
            } else {
                fireIcon.setVisibility(View.GONE);
            }
            meViewHolder.newMsgTip.setVisibility(View.GONE);

            // friendReadMessage payloads, sent by markReadByIds, touch only the read icon.
            if (payload == ActionType.friendReadMessage.getValue()) {
                updateStatusIcons(meViewHolder, msg);
            } else if (payload == ActionType.longClick.getValue()) {
                if (msg.isCheck()) {//是否属于已选状态
                    meViewGroup.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_chat_item_select));
                } else {
                    meViewGroup.setBackgroundColor(context
                            .getResources().getColor(android.R.color.transparent));
                }
            } else if (payload == ActionType.uploadImg.getValue()) {
                int progressInt = msg.getProgress();
                LogUtil.warnWithTag("ChatAdapter", " RecyclerViewPayloadsEnum.uploadImg.getType()  progress = " + progressInt);
                int status = msg.getUploadFileStatus();
                View maskView = meViewHolder.imageLayout.findViewWithTag("my_mb_img");
                RingProgressBarUploadFile progressBar = (RingProgressBarUploadFile) imageLayout.findViewWithTag("my_progress_img");

                if (progressBar != null) {
                    progressBar.setProgress(progressInt);
                    progressBar.setStatus(status);
                }
                if (status != LoadState.Finish.getValue()) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.VISIBLE);
                        int newHeight = (int) (meViewHolder.contentImage.getHeight() * (1.0F - progressInt * 0.01F));
                        maskView.setLayoutParams(new RelativeLayout.LayoutParams(maskView.getWidth(), newHeight));
                    }
                }
            } else if (payload == ActionType.uploadVideo.getValue()) {//我的视频
                int progressInt = msg.getProgress();
                int status = msg.getUploadFileStatus();
                View maskView = meViewHolder.videoLayout.findViewWithTag("my_mb_video");
                RingProgressBarUploadFile progressBar = (RingProgressBarUploadFile) meViewHolder.videoLayout.findViewWithTag("my_progress_video");

                if (progressBar != null) {
                    progressBar.setProgress(progressInt);
                    progressBar.setStatus(status);
                }
                if (status != LoadState.Finish.getValue()) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.VISIBLE);
                        int newHeight = (int) (meViewHolder.contentVideo.getHeight() * (1.0F - progressInt * 0.01F));
                        maskView.setLayoutParams(new RelativeLayout.LayoutParams(maskView.getWidth(), newHeight));
                    }
                }
            } else {
                // Other payloads, -1 included, rebuild the row.
                bindMessage(meViewHolder, msg, position);
            }
        }


        /**
         * Rebuilds an own-message row: resets recycled state, paints selection and send state,
         * maps the type to a layout and binder, and adds the quote block last.
         */
        public final void bindMessage(MeViewHolder meViewHolder, ChatMessageBean msg, int position) {
            meViewHolder.bubbleGroup.setVisibility(View.VISIBLE);
            meViewHolder.itemProgress.setVisibility(View.GONE);
            meViewHolder.contentImage.setFocusable(false);
            meViewHolder.voiceLayout.setTag(position);
            meViewHolder.contentText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            meViewHolder.contentText.setPadding(0, 0, 0, 0);
            meViewHolder.replyBottomLine.setVisibility(View.GONE);
            meViewHolder.replyLayout.setVisibility(View.GONE);

            if (msg.getReply() == 1) {
                meViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                meViewHolder.contentVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                meViewHolder.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                meViewHolder.contentVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            MessageType type = null;

            if (msg.isCheck()) {//是否属于已选状态
                meViewGroup.setBackground(context.getResources()
                        .getDrawable(R.drawable.bg_chat_item_select));
            } else {
                meViewGroup.setBackgroundColor(context
                        .getResources().getColor(android.R.color.transparent));
            }

            // Read icons are set before the type branch; the audioPhone branch hides its icon
            // again below.
            updateStatusIcons(meViewHolder, msg);

            // Sending and success both hide spinner and failure icon; only failed shows the icon,
            // whose tap asks the listener to resend the message at its current position.
            if (msg.getStatus() == MessageStatus.sending.getValue()) {
                meViewHolder.itemProgress.setVisibility(View.GONE);
                meViewHolder.failIcon.setVisibility(View.GONE);
            } else if (msg.getStatus() == MessageStatus.success.getValue()) {
                meViewHolder.itemProgress.setVisibility(View.GONE);
                meViewHolder.failIcon.setVisibility(View.GONE);
            } else if (msg.getStatus() == MessageStatus.failed.getValue()) {
                meViewHolder.failIcon.setVisibility(View.VISIBLE);
                meViewHolder.itemProgress.setVisibility(View.GONE);
                meViewHolder.failIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatMessageClickListener != null) {
                            chatMessageClickListener.onResendClick(getAdapterPosition());
                        }
                    }
                });
            }
            // Unlike friend rows, textAt gets its own binder, bindTextAt, which installs no
            // double-tap handling.
            if (msg.getType() == MessageType.text.getValue()) {
                type = MessageType.text;
                applyBubbleLayout(meViewHolder, type);
                bindText(meViewHolder, msg, position);
            } else if (msg.getType() == MessageType.img.getValue() || msg.getType() == MessageType.origin_Img.getValue()) {
                type = MessageType.img;
                applyBubbleLayout(meViewHolder, type);
                bindImage(meViewHolder, msg, position);
            } else if (msg.getType() == MessageType.emotion.getValue()) {//普通表情
                type = MessageType.emotion;
                meViewHolder.contentImage.setTriangleHeightPx(0);
                applyBubbleLayout(meViewHolder, type);
                bindEmotion(meViewHolder, msg, position);
            } else if (msg.getType() == MessageType.voice.getValue()) {
                type = MessageType.voice;
                applyBubbleLayout(meViewHolder, type);
                bindVoice(meViewHolder, msg, position);
            } else if (msg.getType() == MessageType.chatRecordThatBurn.getValue()) {
                type = MessageType.chatRecordThatBurn;
                applyBubbleLayout(meViewHolder, type);
                ViewAdapter statusAdapter = UiFactory.createForTextView(meViewHolder.meStatusText);
                statusAdapter.setTextSize(getTextSize());
                statusAdapter.apply();
                meViewHolder.meStatusText.setText(msg.getMsg());
            } else if (msg.getType() == MessageType.groupAdminNotSpeak.getValue()
                    || msg.getType() == MessageType.transferGroupAdmin.getValue()
                    || msg.getType() == MessageType.deleteFriendMsgOfGroup.getValue()
                    || msg.getType() == MessageType.groupNewNotice.getValue()
                    || msg.getType() == MessageType.groupCallPhone.getValue()) {
                type = MessageType.groupAdminNotSpeak;
                applyBubbleLayout(meViewHolder, type);
                ViewAdapter statusAdapter = UiFactory.createForTextView(meViewHolder.meStatusText);
                statusAdapter.setTextSize(getTextSize());
                statusAdapter.apply();
                meViewHolder.meStatusText.setText(msg.getMsg());
            } else if (msg.getType() == MessageType.card.getValue()) {
                type = MessageType.card;
                applyBubbleLayout(meViewHolder, type);
                bindCard(meViewHolder, msg, position);
            } else if (msg.getType() == MessageType.textAt.getValue()) {
                type = MessageType.text;
                applyBubbleLayout(meViewHolder, type);
                bindTextAt(meViewHolder, msg, position);
            } else if (msg.getType() == MessageType.audioPhone.getValue()) {
                type = MessageType.audioPhone;
                meViewHolder.readTextIcon.setVisibility(View.GONE);
                applyBubbleLayout(meViewHolder, type);
                bindAudioPhone(meViewHolder, msg, position);
            } else if (msg.getType() == MessageType.fileExcel.getValue() || msg.getType() == MessageType.fileDoc.getValue() || msg.getType() == MessageType.filePpt.getValue()
                    || msg.getType() == MessageType.filePdf.getValue() || msg.getType() == MessageType.fileTxt.getValue()
                    || msg.getType() == MessageType.fileCompress.getValue() || msg.getType() == MessageType.fileOther.getValue()) {
                type = MessageType.fileExcel;
                applyBubbleLayout(meViewHolder, type);
                // File messages override the blue bubble from applyBubbleLayout with the
                // right-hand bubble and a transparent file area; bindReply turns them back to blue
                // and white for replies.
                meViewHolder.excelFileLayout.setBackgroundColor(Color.parseColor("#00000000"));
                meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_right);
                bindFile(meViewHolder, msg, position, msg.getType());
            } else if (msg.getType() == MessageType.video.getValue()) {
                type = MessageType.video;
                meViewHolder.contentVideo.setTriangleHeightPx(sixDp);
                applyBubbleLayout(meViewHolder, type);
                bindVideo(meViewHolder, msg, position);
            }

            //设置回复消息内容
            if (msg.getReply() == 1) {
                // Runs after the type binder, for the same reason as in friend rows: text width is
                // measured from the content just set.
                bindReply(meViewHolder, msg, position, type);
            }
        }

        /**
         * Shows an own video in one of two forms. When msg.getMsg() is a local storage path, the
         * picture is a saved cover or the file itself, and an upload mask and ring reflect
         * progress. Otherwise the message's JSON gives a remote thumbnail. Duration comes from the
         * JSON, or else from msg.getLength() in the local form.
         */
        public final void bindVideo(MeViewHolder meViewHolder, ChatMessageBean msg, int position) {
            // Clears the recycled holder's bitmap so the previous video's frame does not show
            // while the new one loads.
            meViewHolder.contentVideo.setImageBitmap(null);
            formatTime(meViewHolder.videoSendTimeText, msg.getTime());
            String remarks = msg.getMsg();
            // The play icon shows for sent videos; the local branch below may change it again.
            if (msg.getStatus() == MessageStatus.success.getValue()) {
                meViewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                meViewHolder.playIcon.setVisibility(View.GONE);
            }
            meViewHolder.videoLoading.setVisibility(View.GONE);

            LinearLayout.LayoutParams contentVideoLayoutParams = (LinearLayout.LayoutParams) meViewHolder.videoLayout.getLayoutParams();
            if (msg.getReply() == 1) {
                contentVideoLayoutParams.rightMargin = fiveDp;
            } else {
                contentVideoLayoutParams.rightMargin = 0;
            }
            meViewHolder.videoLayout.setLayoutParams(contentVideoLayoutParams);
            int width;
            boolean isRecordVideo;
            if (!TextUtils.isEmpty(remarks) && FileUtil.isInExternalStorage(remarks)) {
                RingProgressBarUploadFile progressBar = (RingProgressBarUploadFile) meViewHolder.videoLayout.findViewWithTag("my_progress_video");
                View maskView = meViewHolder.videoLayout.findViewWithTag("my_mb_video");
                width = msg.getWidth();
                int height = msg.getHeight();
                // Missing dimensions on a local file are read from the video itself; http paths
                // skip this probe.
                if ((width == 0 || height == 0) && !FileUtil.isHttpUrl(remarks)) {
                    int[] videoSize = FileUtil.getVideoSize(remarks);
                    if (videoSize != null && videoSize.length == 2 && videoSize[0] > 0 && videoSize[1] > 0) {
                        width = videoSize[0];
                        height = videoSize[1];
                    }
                }
                // Fallback: a third of the screen in each direction, then scaled by
                // computeCompressSize.
                if (width == 0 || height == 0) {
                    width = DensityUtil.getScreenWidth(context) / 3;
                    height = DensityUtil.getScreenHeight(context) / 3;
                }
                int[] realSize = ImageUtil.computeCompressSize(context, width, height);
                if (realSize != null && realSize.length == 2) {
                    width = realSize[0];
                    height = realSize[1];
                }
                if (msg.getReply() == 1) {
                    if (width < oneFiftyDp) {
                        width = oneFiftyDp;
                    }
                }
                // 优先使用本地保存的视频封面
                String coverPath;
                // The cover is <msgId>.jpg in the group's or the friend's video folder and counts
                // only if it is non-empty; without it, the video path itself goes to
                // displayBubbleImage.
                if (msg.getGid() > 0) {
                    File saveFile = new File(AppFileManager.getInstance().getGroupVideoDir(msg.getGid()), msg.getMsgId() + ".jpg");
                    if (saveFile.exists() && saveFile.length() > 0L) {
                        coverPath = saveFile.getAbsolutePath();
                    } else {
                        coverPath = null;
                    }
                } else {
                    File saveFile = new File(AppFileManager.getInstance().getUserVideoDir(msg.getFriendUid()), msg.getMsgId() + ".jpg");
                    if (saveFile.exists() && saveFile.length() > 0L) {
                        coverPath = saveFile.getAbsolutePath();
                    } else {
                        coverPath = null;
                    }
                }
                String imagePath = TextUtils.isEmpty(coverPath) ? remarks : coverPath;
                GlideImageUtil.displayBubbleImage(context, imagePath, meViewHolder.contentVideo, width, height, null);

                // Upload finished: the status is not sending and progress is 100 or more.
                if (msg.getStatus() != MessageStatus.sending.getValue() && msg.getProgress() >= 100) {
                    meViewHolder.playIcon.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.GONE);
                    }
                } else if (TextUtils.isEmpty(msg.getRemarks())) {
                    meViewHolder.playIcon.setVisibility(View.GONE);
                    if (maskView == null) {
                        View newMaskView = new View(context);
                        newMaskView.setVisibility(View.VISIBLE);
                        newMaskView.setLayoutParams(meViewHolder.contentVideo.getLayoutParams());
                        newMaskView.setBackgroundColor(Color.parseColor("#80000000"));
                        newMaskView.setTag("my_mb_video");
                        meViewHolder.videoLayout.addView(newMaskView);
                    }
                    if (progressBar == null) {
                        RingProgressBarUploadFile newProgressBar = new RingProgressBarUploadFile(context);
                        newProgressBar.setDrawNum(true);
                        newProgressBar.setProgressColor(Color.WHITE);
                        newProgressBar.setStatus(LoadState.Loading.getValue());
                        newProgressBar.setProgressTextColor(Color.WHITE);
                        newProgressBar.setRadius(DensityUtil.dpToPx(context, 15.0F));
                        newProgressBar.setProgressSize(DensityUtil.dpToPx(context, 1.0F));
                        newProgressBar.setProgressTextSize(30);
                        int padding = DensityUtil.dpToPx(context, 2.0F);
                        newProgressBar.setRingDefaultSize(padding);
                        newProgressBar.setPadding(padding, padding, padding, padding);
                        newProgressBar.setTag("my_progress_video");
                        newProgressBar.setVisibility(View.VISIBLE);
                        int size = DensityUtil.dpToPx(context, 34.0F);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        meViewHolder.videoLayout.addView(newProgressBar, params);
                    } else {
                        progressBar.setProgress(msg.getProgress());
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.GONE);
                    }
                }
                // From here on, the JSON parsed is the remarks, not the local path.
                remarks = msg.getRemarks();
                isRecordVideo = true;
            } else {
                // Remote form: overlays left by an earlier local binding of this holder are
                // hidden.
                View staleMaskView = meViewHolder.videoLayout.findViewWithTag("my_mb_video");
                if (staleMaskView != null) {
                    staleMaskView.setVisibility(View.GONE);
                }
                View staleProgressBar = meViewHolder.videoLayout.findViewWithTag("my_progress_video");
                if (staleProgressBar != null) {
                    staleProgressBar.setVisibility(View.GONE);
                }
                // The remarks replace msg.getMsg() when that is empty, a URL or a local path. A
                // null result stops binding here, before the duration and the tap handler are set.
                if (TextUtils.isEmpty(remarks) || FileUtil.isHttpUrl(remarks) || FileUtil.isInExternalStorage(remarks)) {
                    remarks = msg.getRemarks();
                }
                if (remarks == null) {
                    return;
                }
                isRecordVideo = false;
                width = 0;
            }

            ChatFriendVideoFileBean videoFileBean = null;
            try {
                videoFileBean = (ChatFriendVideoFileBean) JSON.parseObject(remarks,
                        new TypeReference<ChatFriendVideoFileBean>() {}.getType());
            } catch (Exception e) {
            }

            int videoFileTimeInt;
            if (videoFileBean != null) {
                // Local videos already have their picture, so size and thumbnail are computed only
                // for the remote form.
                if (!isRecordVideo) {
                    String filePath = videoFileBean.getMsg();
                    String filePathUri = filePath != null && !filePath.isEmpty() ? URLConstants.getVideoUrl(filePath) : filePath;

                    width = videoFileBean.getWidth();
                    int height = videoFileBean.getHeight();

                    if (width == 0 || height == 0) {
                        // Default: a third of the screen width plus 20dp, by a third of the
                        // height; on a 1080px-wide screen with tenDp 30 that is 420px wide.
                        width = DensityUtil.getScreenWidth(context) / 3 + tenDp + tenDp;
                        height = DensityUtil.getScreenHeight(context) / 3;
                    }
                    int[] realSize = ImageUtil.computeCompressSize(context, width, height);
                    if (realSize != null && realSize.length == 2) {
                        width = realSize[0];
                        height = realSize[1];
                    }
                    if (msg.getReply() == 1) {
                        if (width < oneFiftyDp) {
                            width = oneFiftyDp;
                        }
                    }

                    //播放加载动画
                    meViewHolder.videoLoading.setVisibility(View.VISIBLE);
                    Animation rotate_loading = AnimationUtils.loadAnimation(context,
                            R.anim.rotate_loading);
                    meViewHolder.videoLoading.setAnimation(rotate_loading);
                    meViewHolder.videoLoading.startAnimation(rotate_loading);

                    GlideImageUtil.displayBubbleThumbnail(context, filePathUri, width, height, false, meViewHolder.contentVideo, null);
                }
                videoFileTimeInt = videoFileBean.getFileTime();
            } else {
                // Without JSON, a local video's length comes from the message, and a remote one
                // shows a duration of 0.
                videoFileTimeInt = isRecordVideo ? msg.getLength() : 0;
            }

            String videoTime = FileUtil.formatDuration(videoFileTimeInt);
            meViewHolder.videoTimeText.setText(videoTime);

            // The quote block matches the video width, which is 0 in the remote form when the JSON
            // did not parse.
            if (msg.getReply() == 1) {
                meViewHolder.replyLayout.setVisibility(View.VISIBLE);
                meViewHolder.replyBottomLine.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) meViewHolder.replyLayout.getLayoutParams();
                replyLayoutParams.width = width;
                meViewHolder.replyLayout.setLayoutParams(replyLayoutParams);
            }

            //播放视频事件
            meViewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener
                                .onVideoClick(getAdapterPosition(), messages);
                    }
                }
            });
        }

        public final void formatTime(TextView timeText, long time) {
            if (timeText != null && time > 0L) {
                timeText.setText(new SimpleDateFormat("HH:mm").format(new Date(time)));
            }
        }

        /**
         * Same play-state logic as in friend rows, with white icons, but without the red dot or
         * any autoPlayVoice change. The seek handlers report the position captured at bind time,
         * not the current adapter position.
         */
        public final void bindVoice(MeViewHolder meViewHolder, ChatMessageBean msg, int position) {
            int voiceTime = msg.getLength();
            formatTime(meViewHolder.voiceTimeText, msg.getTime());
            if (msg.getPlayerVoiceStatus() == PlaybackState.player.getValue()) {
                animateVoiceImg(meViewHolder.voiceIcon, R.mipmap.btn_suspended_white);
                voiceSeekBar.setVoiceTimeLength(voiceTime);
                voiceSeekBar.start();
                voiceSeekBar.setListener(new VoiceSeekBar.IVoiceListener() {
                    @Override
                    public void onComplete() {
                        animateVoiceImg(meViewHolder.voiceIcon, R.mipmap.btn_play_white);
                    }

                    @Override
                    public void onSurplusTime(int surplusTime) {
                        String surplus = surplusTime < 10 ? "00:0" + surplusTime : "00:" + surplusTime;
                        meViewHolder.durationText.setText(surplus);
                    }
                });
            } else if (msg.getPlayerVoiceStatus() == PlaybackState.stop.getValue()) {
                animateVoiceImg(meViewHolder.voiceIcon, R.mipmap.btn_play_white);
                voiceSeekBar.pause();
            } else {
                voiceSeekBar.stop();
                String duration = voiceTime < 10 ? "00:0" + voiceTime : "00:" + voiceTime;
                meViewHolder.durationText.setText(duration);
            }

            voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onVoiceSeekStart((VoiceSeekBar) seekBar, position, msg);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onVoiceSeekStop((VoiceSeekBar) seekBar, position, msg);
                    }
                }
            });

            meViewHolder.voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onVoiceClick(getAdapterPosition(), msg);
                    }
                }
            });
        }

        /**
         * Shows an at-mention text at the user's font size, with the time from
         * formatHourMinuteNoPad and emotion-parsed content. It does not measure textCharWidth, so
         * bindReply uses the value left by the latest bindText.
         */
        public final void bindTextAt(final MeViewHolder meViewHolder, final ChatMessageBean msg, final int position) {
            ViewAdapter contentAdapter = UiFactory.createForTextView(meViewHolder.contentText);
            contentAdapter.setTextSize(getTextSize());
            contentAdapter.apply();
            meViewHolder.contentTimeText.setText(TimeUtils.formatHourMinuteNoPad(msg.getTime()));
            ViewAdapter infoAdapter = UiFactory.createForTextView(meViewHolder.contentText);
            infoAdapter.setTextSize(getTextSize());
            infoAdapter.apply();
            meViewHolder.contentText.setText(textMeasurer.parseEmotion(context, msg.getMsg(), meViewHolder.contentText));
        }

        /**
         * Own text: same sizing and textCharWidth measurement as in friend rows, plus the time
         * label and the double-tap detector.
         */
        public final void bindText(MeViewHolder meViewHolder, ChatMessageBean msg, int position) {
            String me = msg.getMsg();
            if (EmojiParser.isSingleEmotion(me)) {
                ViewAdapter contentAdapter = UiFactory.createForTextView(meViewHolder.contentText);
                contentAdapter.setTextSize(45);
                contentAdapter.apply();
            } else {
                ViewAdapter contentAdapter = UiFactory.createForTextView(meViewHolder.contentText);
                contentAdapter.setTextSize(getTextSize());
                contentAdapter.apply();
            }
            // 测量单个表情的宽度
            SpannableString emojiContentMe = textMeasurer.parseEmotionSpan(context, "[EM^0012]", meViewHolder.contentText, false);
            meViewHolder.contentText.setText(emojiContentMe);
            String text = meViewHolder.contentText.getText().toString();
            textCharWidth = (int) meViewHolder.contentText.getPaint().measureText(text);
            textCharWidth = textCharWidth - textCharWidth / 3;

            SpannableString emojiContent = textMeasurer.parseEmotionSpan(context, me, meViewHolder.contentText, true);
            meViewHolder.contentText.setText(emojiContent);
            meViewHolder.contentTimeText.setText(TimeUtils.formatHourMinuteNoPad(msg.getTime()));
            setDoubleClickListener(meViewHolder.contentText, meViewHolder);
        }

        /**
         * Own call record: the hang-up icon sits on the right, with 30px padding on that side. The
         * tag is set only when none exists, so it keeps the type from the first such bind of this
         * view.
         */
        public final void bindAudioPhone(MeViewHolder meViewHolder, ChatMessageBean msg, int position) {
            ViewAdapter contentAdapter = UiFactory.createForTextView(meViewHolder.contentText);
            contentAdapter.setTextSize(getTextSize());
            contentAdapter.apply();
            meViewHolder.contentText.setText(msg.getMsg());
            meViewHolder.contentText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.icon_hangup), null);
            meViewHolder.contentText.setCompoundDrawablePadding(30);
            meViewHolder.contentText.setPadding(0, 0, 30, 0);
            meViewHolder.contentTimeText.setText(TimeUtils.formatHourMinuteNoPad(msg.getTime()));
            if (meViewHolder.contentText.getTag() == null) {
                meViewHolder.contentText.setTag(msg.getType());
            }
            // The tap re-reads the row's current message. A call record reports onAudioPhoneClick;
            // any other message outside the five filtered notice types reports onMessageClick.
            meViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.warnWithTag("ChatAdapter",
                            "position = " + position + " , msg = " + msg.getMsg());
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0 && adapterPosition < messages.size()) {
                        ChatMessageBean bean = messages.get(adapterPosition);
                        if (bean != null && bean.getType() == MessageType.audioPhone.getValue()) {
                            if (chatMessageClickListener != null) {
                                chatMessageClickListener.onAudioPhoneClick(v, adapterPosition);
                            }
                        } else if (bean != null && bean.getType() != MessageType.groupAdminNotSpeak.getValue()
                                && bean.getType() != MessageType.chatRecordThatBurn.getValue()
                                && bean.getType() != MessageType.transferGroupAdmin.getValue()
                                && bean.getType() != MessageType.groupNewNotice.getValue()
                                && bean.getType() != MessageType.groupCallPhone.getValue()
                                && chatMessageClickListener != null) {
                            chatMessageClickListener.onMessageClick(adapterPosition);
                        }
                    }
                }
            });
        }

        /**
         * Same card parsing and tap handling as the friend version, including the fallback to uid
         * 0 and the previous nickname on a parse failure.
         */
        public final void bindCard(MeViewHolder meViewHolder, ChatMessageBean msg, int position) {
            formatTime(meViewHolder.cardTimeText, msg.getTime());
            int cardUid = 0;
            try {
                JSONObject card = JSON.parseObject(msg.getMsg());
                cardUid = card.getInteger("uid");
                nickname = card.getString("nickname");
            } catch (Exception e) {
            }

            String avatarCardUid = ImCacheManager.getInstance().getUserNickname(cardUid);
            GlideImageUtil.displayAvatarOrUrl(context, cardUid, avatarCardUid, GlideImageUtil.avatarOptions, meViewHolder.cardAvatar);
            meViewHolder.cardNickname.setText(nickname);
            meViewHolder.cardLayout.setTag(cardUid);
            meViewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int friendId = (Integer) v.getTag();
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onCardClick(getAdapterPosition(), friendId, nickname);
                    }
                }
            });
        }

        /**
         * Own files prefer the JSON in remarks; a null, empty or literal null value falls back to
         * msg.getMsg(). The tap passes msg.getMsg() as the path, not the tag.
         */
        public final void bindFile(MeViewHolder meViewHolder, ChatMessageBean msg, int position, int type) {
            String remarksObj = msg.getRemarks();
            formatTime(meViewHolder.fileTimeText, msg.getTime());
            if ((remarksObj == null) || (remarksObj.isEmpty()) || "null".equals(remarksObj)) {
                remarksObj = msg.getMsg();
            }

            int fileIconRes = FileUtil.getFileIconResByType(type);
            meViewHolder.excelIcon.setImageResource(fileIconRes);

            ChatFriendFileBean friendFileBean = null;
            try {
                friendFileBean = (ChatFriendFileBean) JSON.parseObject(remarksObj,
                        new TypeReference<ChatFriendFileBean>() {}.getType());
            } catch (Exception e) {
            }
            if (friendFileBean != null) {
                String size = FileUtil.formatFileSize((float) friendFileBean.getFileSize());
                meViewHolder.excelSizeText.setText(size);
                meViewHolder.excelNameText.setText(friendFileBean.getFileName());
                meViewHolder.excelFileLayout.setTag(friendFileBean.getMsg());
            }
            meViewHolder.excelFileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null && msg != null
                            && meViewHolder.excelNameText.getText() != null) {
                        chatMessageClickListener
                                .onFileClick(getAdapterPosition(), msg.getMsgId(), msg.getMsg(), meViewHolder.excelNameText.getText().toString());
                    }
                }
            });
        }

        /**
         * Own stickers: the bitmap is cleared and the scale set to FIT_CENTER, overriding the
         * CENTER_CROP bindMessage set for replies. The source lookup matches the friend version,
         * and any image upload overlay left on this holder is hidden.
         */
        public final void bindEmotion(final MeViewHolder meViewHolder, final ChatMessageBean msg, final int position) {
            formatTime(meViewHolder.imageTimeText, msg.getTime());
            meViewHolder.contentImage.setImageBitmap(null);
            meViewHolder.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams contentTimeLayoutParams = (RelativeLayout.LayoutParams) meViewHolder.imageTimeLayout.getLayoutParams();
            contentTimeLayoutParams.rightMargin = twoDp;
            meViewHolder.imageTimeLayout.setLayoutParams(contentTimeLayoutParams);

            String bigEmotion;
            String emotionHash = null;
            int imageW;
            int imageH;
            EmotionContentBean contentBean = null;
            try {
                contentBean = JSON.parseObject(msg.getMsg(), EmotionContentBean.class);
            } catch (Exception e) {
            }
            if (contentBean != null) {
                imageW = DensityUtil.dpToPx(context, contentBean.getWidth());
                imageH = DensityUtil.dpToPx(context, contentBean.getHeight());
                if (imageW != 0 && imageH != 0) {
                    int[] realSize = ImageUtil.computeCompressSize(context, imageW, imageH);
                    if (realSize.length == 2) {
                        imageW = realSize[0];
                        imageH = realSize[1];
                    }
                }
                emotionHash = contentBean.getHash();
                bigEmotion = URLConstants.getFullUrl(contentBean.getUrl());
            } else {
                bigEmotion = null;
                imageW = 0;
                imageH = 0;
            }

            String emotionPath = msg.getPath();
            if (TextUtils.isEmpty(emotionPath) || !new File(emotionPath).exists()) {
                emotionPath = AppFileManager.getInstance().getEmotionPath(emotionHash);
                if (!new File(emotionPath).exists()) {
                    emotionPath = bigEmotion;
                }
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) meViewHolder.contentImage.getLayoutParams();
            params.rightMargin = twoDp;
            View maskView = imageLayout.findViewWithTag("my_mb_img");
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
            }
            RingProgressBarUploadFile progressBar = (RingProgressBarUploadFile) imageLayout.findViewWithTag("my_progress_img");
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            meViewHolder.imageLoading.setVisibility(View.GONE);
            meViewHolder.contentImage.setLayoutParams(params);
            LogUtil.warnWithTag("ChatAdapter", " url = " + emotionPath);
            GlideImageUtil.displayBubbleImage(context, emotionPath, meViewHolder.contentImage, imageW, imageH, null);

            if (msg.getReply() == 1) {
                meViewHolder.replyLayout.setVisibility(View.VISIBLE);
                meViewHolder.replyBottomLine.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) meViewHolder.replyLayout.getLayoutParams();
                replyLayoutParams.width = oneFiftyDp;
                meViewHolder.replyLayout.setLayoutParams(replyLayoutParams);
            }

            meViewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onImageClick(getAdapterPosition(), messages);
                    }
                }
            });
        }

        /**
         * Own pictures come in two forms. An http URL, after the same _1/_2 trimming, loads as a
         * thumbnail with the message's size. A local path has its size read from the file and
         * shows an upload mask and ring while the send is in progress or has failed.
         */
        public final void bindImage(final MeViewHolder meViewHolder, final ChatMessageBean msg, final int position) {
            String me = msg.getMsg();
            formatTime(meViewHolder.imageTimeText, msg.getTime());
            meViewHolder.contentImage.setImageBitmap(null);
            RelativeLayout.LayoutParams contentTimeLayoutParams = (RelativeLayout.LayoutParams) meViewHolder.imageTimeLayout.getLayoutParams();
            contentTimeLayoutParams.rightMargin = eightDp;
            meViewHolder.imageTimeLayout.setLayoutParams(contentTimeLayoutParams);

            // Relative server paths are made absolute; local paths and full URLs pass through.
            if (!FileUtil.isInExternalStorage(me) && !FileUtil.isHttpUrl(me)) {
                me = URLConstants.getFullUrl(me);
            }

            boolean isOrigin = (MessageType.origin_Img.getValue() == msg.getType());
            String fileType = msg.getFileType();
            // gif and webp images are drawn without the bubble pointer.
            if (!"gif".equals(fileType) && !"webp".equals(fileType)) {
                meViewHolder.contentImage.setTriangleHeightPx(sixDp);
            } else {
                meViewHolder.contentImage.setTriangleHeightPx(0);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) meViewHolder.contentImage.getLayoutParams();
            if (msg.getReply() == 1) {
                params.rightMargin = fiveDp;
            } else {
                params.rightMargin = 0;
            }
            meViewHolder.imageLoading.setVisibility(View.GONE);
            meViewHolder.contentImage.setLayoutParams(params);
            int width;
            if (FileUtil.isHttpUrl(me)) {
                int lastIndexOf = me.lastIndexOf("_");
                if (lastIndexOf >= 0) {
                    String surfix = me.substring(lastIndexOf);
                    if (("_2".equals(surfix) || "_1".equals(surfix))) {
                        me = me.substring(0, me.lastIndexOf("_"));
                    }
                }

                width = msg.getWidth();
                int height = msg.getHeight();
                LogUtil.warnWithTag("ChatAdapter", "width = " + width + " ; height = " + height);
                if (width != 0 && height != 0) {
                    int[] realSize = ImageUtil.computeCompressSize(context, width, height);
                    if (realSize.length == 2) {
                        width = realSize[0];
                        height = realSize[1];
                    }
                }
                if (msg.getReply() == 1) {
                    if (width < oneFiftyDp) {
                        width = oneFiftyDp;
                    }
                }
                meViewHolder.imageLoading.setVisibility(View.VISIBLE);
                Animation rotate_loading = AnimationUtils.loadAnimation(context,
                        R.anim.rotate_loading);
                meViewHolder.imageLoading.setAnimation(rotate_loading);
                meViewHolder.imageLoading.startAnimation(rotate_loading);
                GlideImageUtil.displayThumbnail(context, me, width, height, isOrigin, meViewHolder.contentImage);
                View staleMaskView = imageLayout.findViewWithTag("my_mb_img");
                if (staleMaskView != null) {
                    staleMaskView.setVisibility(View.GONE);
                }
                View staleProgressBar = imageLayout.findViewWithTag("my_progress_img");
                if (staleProgressBar != null) {
                    staleProgressBar.setVisibility(View.GONE);
                }
            } else {
                // bounds is the file's pixel size; when it cannot be read, the image is passed
                // with size 0.
                int[] bounds = GlideImageUtil.readImageSize(me);
                int imageWidth = 0;
                int imageHeight = 0;
                if (bounds.length == 2 && bounds[0] > 0 && bounds[1] > 0) {
                    int[] realSize = ImageUtil.computeCompressSize(context, bounds[0], bounds[1]);
                    if (realSize.length == 2) {
                        imageWidth = realSize[0];
                        imageHeight = realSize[1];
                    }
                }
                // Replies are at least 150dp wide: with oneFiftyDp at 450px, a 300px image becomes
                // 450px and a 600px one stays 600px.
                if (msg.getReply() == 1) {
                    width = oneFiftyDp;
                    if (imageWidth >= width) {
                        width = imageWidth;
                    }
                } else {
                    width = imageWidth;
                }
                GlideImageUtil.displayBubbleImage(context, me, meViewHolder.contentImage, width, imageHeight, null);

                View maskView = imageLayout.findViewWithTag("my_mb_img");
                RingProgressBarUploadFile progressBar = (RingProgressBarUploadFile) imageLayout.findViewWithTag("my_progress_img");
                // Overlays appear only while progress is under 100 and the status is sending or
                // failed, so a failed send keeps its mask and ring at the last progress.
                if (msg.getProgress() < 100) {
                    if (msg.getStatus() != MessageStatus.sending.getValue() && msg.getStatus() != MessageStatus.failed.getValue()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (maskView != null) {
                            maskView.setVisibility(View.GONE);
                        }
                    } else {//正在发送时，显示发送的进度
                        if (maskView == null) {
                            View newMaskView = new View(context);
                            newMaskView.setVisibility(View.VISIBLE);
                            newMaskView.setLayoutParams(meViewHolder.contentImage.getLayoutParams());
                            newMaskView.setBackgroundColor(Color.parseColor("#80000000"));
                            newMaskView.setTag("my_mb_img");
                            imageLayout.addView(newMaskView);
                        }
                        if (progressBar == null) {
                            RingProgressBarUploadFile newProgressBar = new RingProgressBarUploadFile(context);
                            newProgressBar.setDrawNum(true);
                            newProgressBar.setProgress(0);
                            newProgressBar.setProgressColor(Color.WHITE);
                            newProgressBar.setStatus(LoadState.Loading.getValue());
                            newProgressBar.setProgressTextColor(Color.WHITE);
                            newProgressBar.setRadius(fifteenDp);
                            newProgressBar.setProgressSize(oneDp);
                            newProgressBar.setProgressTextSize(30);
                            int padding = twoDp;
                            newProgressBar.setRingDefaultSize(padding);
                            newProgressBar.setPadding(padding, padding, padding, padding);
                            newProgressBar.setTag("my_progress_img");
                            newProgressBar.setVisibility(View.VISIBLE);
                            int size = thirtyFourDp;
                            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(size, size);
                            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            imageLayout.addView(newProgressBar, progressParams);
                        } else {
                            progressBar.setProgress(msg.getProgress());
                        }
                        // Requests layout so overlays just added are measured and placed.
                        imageLayout.requestLayout();
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.GONE);
                    }
                }
            }

            // The quote block takes the image width computed above.
            if (msg.getReply() == 1) {
                meViewHolder.replyLayout.setVisibility(View.VISIBLE);
                meViewHolder.replyBottomLine.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) meViewHolder.replyLayout.getLayoutParams();
                replyLayoutParams.width = width;
                meViewHolder.replyLayout.setLayoutParams(replyLayoutParams);
            }

            meViewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onImageClick(getAdapterPosition(), messages);
                    }
                }
            });
        }

        // 双击文本消息
        public void setDoubleClickListener(View view, RecyclerView.ViewHolder holder) {
            // Same double-tap pairing as in FriendViewHolder, using this holder's own click
            // fields.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = -1;
                    try {
                        position = getAdapterPosition();
                    } catch (Exception e) {
                    }
                    if (position >= 0 && position < messages.size()) {
                        String msgId = messages.get(position).getMsgId();
                        if (chatMessageClickListener != null) {
                            chatMessageClickListener.onMessageClick(position);
                        }
                        if (TextUtils.isEmpty(firstClickMsgId)) {
                            firstClickMsgId = msgId;
                        } else {
                            secondClickMsgId = msgId;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(firstClickMsgId) && !TextUtils.isEmpty(secondClickMsgId)) {
                            if (currentTimeMillis - lastClickTime < 500L
                                    && TextUtils.equals(firstClickMsgId, secondClickMsgId)
                                    && chatMessageClickListener != null) {
                                if (holder instanceof FriendViewHolder) {
                                    chatMessageClickListener.onTextDoubleClick(position, msgId,
                                            ((FriendViewHolder) holder).contentText.getText().toString());
                                } else if (holder instanceof MeViewHolder) {
                                    chatMessageClickListener.onTextDoubleClick(position, msgId,
                                            ((MeViewHolder) holder).contentText.getText().toString());
                                }
                            }
                            firstClickMsgId = null;
                            secondClickMsgId = null;
                        }
                        lastClickTime = currentTimeMillis;
                    }
                }
            });
        }

        /**
         * Picks which read icon to drive from the message type. Images and stickers share
         * readImageIcon, text and at-text share readTextIcon, and cards and files use the white
         * icon set. Notices get no icon, and call records hide the text icon.
         */
        public final void updateStatusIcons(MeViewHolder meViewHolder, ChatMessageBean msg) {
            if (msg.getType() == MessageType.text.getValue()) {
                updateStatusIcon(meViewHolder.readTextIcon, msg);
            } else if (msg.getType() == MessageType.img.getValue() || msg.getType() == MessageType.origin_Img.getValue() || msg.getType() == MessageType.emotion.getValue()) {
                updateStatusIcon(meViewHolder.readImageIcon, msg);
            } else if (msg.getType() == MessageType.voice.getValue()) {
                updateStatusIcon(meViewHolder.readVoiceIcon, msg);
            } else if (msg.getType() == MessageType.chatRecordThatBurn.getValue() || msg.getType() == MessageType.groupAdminNotSpeak.getValue()
                    || msg.getType() == MessageType.transferGroupAdmin.getValue() || msg.getType() == MessageType.groupNewNotice.getValue()
                    || msg.getType() == MessageType.groupCallPhone.getValue()) {
                // 通知类消息不显示状态
            } else if (msg.getType() == MessageType.card.getValue()) {
                updateStatusIconWhite(meViewHolder.readCardIcon, msg);
            } else if (msg.getType() == MessageType.textAt.getValue()) {
                updateStatusIcon(meViewHolder.readTextIcon, msg);
            } else if (msg.getType() == MessageType.audioPhone.getValue()) {
                meViewHolder.readTextIcon.setVisibility(View.GONE);
            } else if (msg.getType() == MessageType.fileExcel.getValue() || msg.getType() == MessageType.fileDoc.getValue() || msg.getType() == MessageType.filePpt.getValue()
                    || msg.getType() == MessageType.filePdf.getValue() || msg.getType() == MessageType.fileTxt.getValue()
                    || msg.getType() == MessageType.fileCompress.getValue() || msg.getType() == MessageType.fileOther.getValue()) {
                updateStatusIconWhite(meViewHolder.readFileIcon, msg);
            } else if (msg.getType() == MessageType.video.getValue()) {
                updateStatusIcon(meViewHolder.readVideoIcon, msg);
            }
        }

        /**
         * Failed hides the icon, since the failure icon shows instead, and sending shows the
         * unsent icon. In one-to-one chats (gid 0 or less), a sent message shows read or unread
         * from getIsOtherRead; in groups it always shows the single tick, whatever its read flag.
         */
        public final void updateStatusIcon(ImageView statusIcon, ChatMessageBean msg) {
            if (msg.getStatus() == MessageStatus.failed.getValue()) {
                statusIcon.setVisibility(View.GONE);
                return;
            }
            if (msg.getStatus() == MessageStatus.sending.getValue()) {
                statusIcon.setImageResource(R.mipmap.iocn_weifasong);
                statusIcon.setVisibility(View.VISIBLE);
                return;
            }
            if (msg.getGid() <= 0) {
                statusIcon.setVisibility(View.VISIBLE);
                if (msg.getIsOtherRead() == ReadFlag.read.getValue()) {
                    statusIcon.setImageResource(R.mipmap.icon_read);
                } else {
                    statusIcon.setImageResource(R.mipmap.icon_unread);
                }
            } else {
                statusIcon.setImageResource(R.mipmap.icon_gou);
                statusIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Same decisions as updateStatusIcon, with the white and gray icon set.
         */
        public final void updateStatusIconWhite(ImageView statusIcon, ChatMessageBean msg) {
            if (msg.getStatus() == MessageStatus.failed.getValue()) {
                statusIcon.setVisibility(View.GONE);
                return;
            }
            if (msg.getStatus() == MessageStatus.sending.getValue()) {
                statusIcon.setImageResource(R.mipmap.iocn_weifasong_gray);
                statusIcon.setVisibility(View.VISIBLE);
                return;
            }
            if (msg.getGid() <= 0) {
                statusIcon.setVisibility(View.VISIBLE);
                if (msg.getIsOtherRead() == ReadFlag.read.getValue()) {
                    statusIcon.setImageResource(R.mipmap.icon_read_white);
                } else {
                    statusIcon.setImageResource(R.mipmap.icon_unread_white);
                }
            } else {
                statusIcon.setImageResource(R.mipmap.icon_gou_gray);
                statusIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Own-row quote block. It follows the friend version except for the bubble backgrounds,
         * the white file area, _1/_2 trimming of the quote URL, sticker quotes preferring the
         * local cached file, and a 300dp text limit in both chat kinds.
         */
        public final void bindReply(MeViewHolder meViewHolder, ChatMessageBean msg, int position, MessageType type) {
            String remarksObj = msg.getReplyObj();
            if (TextUtils.isEmpty(remarksObj)) {
                return;
            }
            ChatReplyMessageBean replyObjBean = null;
            try {
                replyObjBean = JSON.parseObject(remarksObj, ChatReplyMessageBean.class);
            } catch (Exception e) {
            }
            if (replyObjBean == null) {
                return;
            }

            final ChatReplyMessageBean finalReplyObjBean = replyObjBean;
            meViewHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = -1;
                    try {
                        adapterPosition = getAdapterPosition();
                    } catch (Exception e) {
                    }
                    if (adapterPosition < 0) {
                        return;
                    }
                    if (chatMessageClickListener != null) {
                        chatMessageClickListener.onReplyClick(adapterPosition, finalReplyObjBean);
                    }
                }
            });

            meViewHolder.replyLayout.setVisibility(View.VISIBLE);
            meViewHolder.replyBottomLine.setVisibility(View.VISIBLE);
            int maxWidth;
            switch (type) {
                case text: {
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    String charSequence = meViewHolder.contentText.getText().toString();
                    maxWidth = (int) meViewHolder.contentText.getPaint().measureText(charSequence);
                    int emCount = textMeasurer.countEmotions(charSequence);
                    if (emCount > 0) {
                        maxWidth = maxWidth - textCharWidth * emCount;
                    }
                    break;
                }
                case audioPhone:
                    meViewHolder.replyLayout.setVisibility(View.GONE);
                    meViewHolder.replyBottomLine.setVisibility(View.GONE);
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    maxWidth = 0;
                    break;
                case img:
                case emotion:
                case origin_Img:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    meViewHolder.contentImage.setTriangleHeightPx(0);
                    maxWidth = 0;
                    break;
                case voice:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    maxWidth = oneEightyFourDp;
                    break;
                case card:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_right);
                    meViewHolder.replyLayout.setVisibility(View.GONE);
                    meViewHolder.replyBottomLine.setVisibility(View.GONE);
                    maxWidth = 0;
                    break;
                case fileExcel:
                case fileDoc:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    meViewHolder.excelFileLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    maxWidth = oneEightySevenDp;
                    break;
                case video:
                    meViewHolder.bubbleGroup.setBackgroundResource(R.drawable.icon_duihuakuang_blue_new);
                    meViewHolder.contentVideo.setTriangleHeightPx(0);
                    maxWidth = 0;
                    break;
                case groupAdminNotSpeak:
                case chatRecordThatBurn:
                case transferGroupAdmin:
                case groupNewNotice:
                case groupCallPhone:
                    meViewHolder.bubbleGroup.setVisibility(View.GONE);
                    meViewHolder.replyLayout.setVisibility(View.GONE);
                    meViewHolder.replyBottomLine.setVisibility(View.GONE);
                    maxWidth = 0;
                    break;
                default:
                    maxWidth = 0;
                    break;
            }

            if (maxWidth > 0) {
                LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) meViewHolder.replyLayout.getLayoutParams();
                if (maxWidth > 0 && maxWidth <= oneFiftyDp) {
                    replyLayoutParams.width = oneFiftyDp;
                } else if (maxWidth > oneFiftyDp) {
                    replyLayoutParams.width = maxWidth;
                }
                meViewHolder.replyLayout.setLayoutParams(replyLayoutParams);
            }

            int finalType = replyObjBean.getMsgtype();
            String content = replyObjBean.getUrl();
            if (!FileUtil.isInExternalStorage(content)) {
                content = URLConstants.getFullUrl(replyObjBean.getUrl());
            }
            // Trims the same _1 or _2 suffix as bindImage, local paths included.
            int lastIndexOf = content.lastIndexOf("_");
            if (lastIndexOf >= 0) {
                String surfix = content.substring(lastIndexOf);
                if (("_2".equals(surfix) || "_1".equals(surfix))) {
                    content = content.substring(0, content.lastIndexOf("_"));
                }
            }

            int friendUid = replyObjBean.getFriendUid();
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(friendUid));
            String title = TextUtils.isEmpty(displayName) ? replyObjBean.getNickname() : displayName;
            meViewHolder.replyTitleText.setText(title);
            meViewHolder.replyIcon.setVisibility(View.GONE);

            String remark = replyObjBean.getContent();
            // The raw content is shown first; only text quotes are parsed for emotions.
            meViewHolder.replyContentText.setText(remark);
            if (ServerMessageType.type_text.getValue() == finalType) {
                meViewHolder.replyContentIcon.setVisibility(View.GONE);
                meViewHolder.replyContentText.setText(textMeasurer.parseEmotion(context, remark, meViewHolder.replyContentText),
                        TextView.BufferType.SPANNABLE);
            } else if (ServerMessageType.type_img.getValue() == finalType
                    || ServerMessageType.type_originImg.getValue() == finalType) {
                meViewHolder.replyIcon.setVisibility(View.VISIBLE);
                meViewHolder.replyContentIcon.setVisibility(View.VISIBLE);
                meViewHolder.replyContentIcon.setImageResource(R.mipmap.icon_reply_photo_white);
                meViewHolder.replyContentText.setText(R.string.picture);
                ImageRequestManager.with(context).load(content).into(meViewHolder.replyIcon);
            } else if (ServerMessageType.type_emotion_group.getValue() == finalType
                    || ServerMessageType.type_emotion_friend.getValue() == finalType) {
                meViewHolder.replyIcon.setVisibility(View.VISIBLE);
                meViewHolder.replyContentIcon.setVisibility(View.GONE);
                meViewHolder.replyContentText.setText(R.string.text_message_emotion_n);
                EmotionContentBean emotionContentBean = null;
                try {
                    // Sticker quotes parse the quote's url field as sticker JSON; a cached file
                    // for its hash wins over the remote URL.
                    emotionContentBean = JSON.parseObject(replyObjBean.getUrl(), EmotionContentBean.class);
                } catch (Exception e) {
                }
                if (emotionContentBean != null) {
                    content = URLConstants.getFullUrl(emotionContentBean.getUrl());
                    String emotionFilePath = AppFileManager.getInstance().getEmotionPath(emotionContentBean.getHash());
                    if (new File(emotionFilePath).exists()) {
                        content = emotionFilePath;
                    }
                }
                ImageRequestManager.with(context).load(content).into(meViewHolder.replyIcon);
            } else if (ServerMessageType.type_voice.getValue() == finalType) {
                meViewHolder.replyContentIcon.setVisibility(View.VISIBLE);
                meViewHolder.replyContentIcon.setImageResource(R.mipmap.icon_reply_voice_white);
                try {
                    int time = Integer.parseInt(remark);
                    String duration = time < 10 ? "00:0" + time : "00:" + time;
                    meViewHolder.replyContentText.setText(duration);
                } catch (Exception e) {
                }
            } else if (ServerMessageType.type_fileExcel.getValue() == finalType
                    || ServerMessageType.type_file.getValue() == finalType
                    || ServerMessageType.type_fileWord.getValue() == finalType) {
                int fileIconRes = FileUtil.getFileIconRes(FileUtil.getFileType(replyObjBean.getFileType()));
                meViewHolder.replyContentIcon.setImageResource(fileIconRes);
                meViewHolder.replyContentIcon.setVisibility(View.VISIBLE);
                meViewHolder.replyContentText.setText(R.string.file);
            } else if (ServerMessageType.type_video.getValue() == finalType) {
                meViewHolder.replyIcon.setVisibility(View.VISIBLE);
                meViewHolder.replyContentIcon.setVisibility(View.VISIBLE);
                meViewHolder.replyContentIcon.setImageResource(R.mipmap.icon_reply_video_white);
                meViewHolder.replyContentText.setText(R.string.video);
                ImageRequestManager.with(context).load(content).into(meViewHolder.replyIcon);
            }

            // Text width: a maxWidth up to 150dp gives 150dp minus 15dp with the type icon or 5dp
            // without. Larger values below 300dp are used as they are, and anything above is
            // capped at 300dp. Only the smallest case takes off the icon margin.
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) meViewHolder.replyContentText.getLayoutParams();
            int maxLayoutWidth = threeHundredDp;
            int replyWidth = 0;
            if (maxWidth > 0 && maxWidth <= oneFiftyDp) {
                replyWidth = oneFiftyDp
                        - (meViewHolder.replyContentIcon.getVisibility() == View.VISIBLE ? fifteenDp : fiveDp);
            } else if (maxWidth > oneFiftyDp && maxWidth < maxLayoutWidth) {
                replyWidth = maxWidth;
            } else if (maxWidth > maxLayoutWidth) {
                replyWidth = maxLayoutWidth;
            }
            if (replyWidth > 0) {
                contentLayoutParams.width = replyWidth;
                meViewHolder.replyContentText.setLayoutParams(contentLayoutParams);
            }
        }

        public final void applyBubbleLayoutPlaceholder() {
        }
    }

    /**
     * Swaps a voice icon with a short turn: the icon rotates from 0 to 90 degrees around its
     * center in 100ms, and the new image is set when that ends. Without fillAfter the view returns
     * upright at the end, so the new image appears unrotated. clearAnimation first stops any turn
     * still running.
     */
    public final void animateVoiceImg(final ImageView voiceIcon, final int resId) {
        LogUtil.warnWithTag("ChatAdapter", " animationVoiceImg() ");
        voiceIcon.clearAnimation();
        RotateAnimation outRotateAnimation = new RotateAnimation(0.0F, 90.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        outRotateAnimation.setDuration(100L);
        outRotateAnimation.setInterpolator(new LinearInterpolator());
        voiceIcon.startAnimation(outRotateAnimation);
        outRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceIcon.setImageResource(resId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 消息添加到adapter
     */
    public int addMessage(ChatMessageBean bean) {
        // Appends and reports the insertion, so messages must already be non-null. indexOf finds
        // the first element equal to bean, so if an equal message is already in the list, the
        // returned index points at that earlier one.
        messages.add(bean);
        int indexOf = messages.indexOf(bean);
        notifyItemInserted(indexOf);
        boolean pendingRefresh = hasPendingRefresh;
        return indexOf;
    }

    /**
     * Keeps the given list object itself, or a new empty list for null, and does not notify;
     * callers refresh afterwards.
     */
    public void setMessages(List<ChatMessageBean> messages) {
        this.messages = messages;
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
    }

    public void onVisibilityChanged(boolean visibility) {

    }

    public void setOnChatMessageClickListener(ChatActionListener chatMessageClickListener) {
        this.chatMessageClickListener = chatMessageClickListener;
    }

    /**
     * Uses the last message in the list, reading the saved last row id under its group id when gid
     * is non-zero and under its uid otherwise.
     */
    public void reportLastMessage() {
        if (messages.size() > 0) {
            ChatMessageBean oldMsg = messages.get(messages.size() - 1);
            if (oldMsg.getGid() != 0) {
                UserPrefs.getSaveChatLastRowIdGroup(oldMsg.getGid());
                oldMsg.getRowId();
            } else {
                UserPrefs.getSaveChatLastRowIdPerson(oldMsg.getUid());
                oldMsg.getRowId();
            }
        }
    }

    /**
     * Returns the live list, so changes to it affect the adapter directly; when none is set, it
     * returns a new empty list that is not kept.
     */
    public List<ChatMessageBean> getMessageList() {
        if (messages == null) {
            return new ArrayList<>();
        }
        return messages;
    }

    /**
     * Full refresh, then tells the listener; appendMessages passes the new item count.
     */
    public void onDataChanged(int position) {
        //刷新整个adapter 的数据
        notifyDataSetChanged();
        if (chatMessageClickListener != null) {
            chatMessageClickListener.onListChanged(position);
        }
    }

    /**
     * notifyDataSetChanged throws IllegalStateException when called while RecyclerView is
     * computing a layout or scrolling; any exception is swallowed here and the refresh is skipped.
     */
    public void refreshSafely() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    //清空聊天记录
    public void clearMessages() {
        // Empties the list in place, so a list shared through setMessages is emptied for its owner
        // too. It does not notify.
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            messages.clear();
        }
    }

    /**
     * 播放下一条未读语音
     *
     * @param messageId 当前语音消息ID
     */
    public boolean playNextVoice(String messageId) {
        // Called with the id of a voice that just finished, and starts the next unheard friend
        // voice after it when autoPlayVoice is on. With a friend voice at 4, text at 5 and an
        // unheard friend voice at 6, the id of item 4 gives position 5. findNextUnreadVoice(5)
        // then returns 6, which goes to onVoiceClick.
        int position = indexOfMessage(messageId);
        if (position < 0) {
            return false;
        }
        position += 1;
        // The finished voice was the last row, so nothing follows.
        if (position >= getItemCount()) {
            return false;
        }
        int nextVoiceIndex = findNextUnreadVoice(position);
        boolean played = false;
        // A found index, with 0 as the not-found result, and a non-zero autoPlayVoice are both
        // needed before playback starts.
        if (nextVoiceIndex != 0 && autoPlayVoice != 0) {
            chatMessageClickListener.onVoiceClick(nextVoiceIndex, messages.get(nextVoiceIndex));
            played = true;
        }
        return played;
    }

    /**
     * 计算出下一个未读语音
     */
    public int findNextUnreadVoice(int offsetId) {
        // offsetId is one past the finished voice. Chaining continues only from a friend's voice,
        // and then the first later friend voice still marked unheard is returned, or 0 when there
        // is none. Because the scan starts at offsetId of at least 1, index 0 is never returned as
        // a match.
        if (messages.get(offsetId - 1).getIsSend() == SenderType.me.getValue()) {
            return 0;
        }
        if (messages.get(offsetId - 1).getType() != MessageType.voice.getValue()) {
            return 0;
        }
        for (int i = offsetId; i < messages.size(); i++) {
            ChatMessageBean message = messages.get(i);
            if (SenderType.friend.getValue() == message.getIsSend()
                    && message.getType() == MessageType.voice.getValue()
                    && message.getIsVoiceRead() == ReadFlag.notRead.getValue()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 在列表头部插入消息
     */
    public void prependMessages(List<ChatMessageBean> messages, boolean arr) {
        // Inserts older messages at the top without notifying; when arr is true, reportLastMessage
        // runs afterwards.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        this.messages.addAll(0, messages);
        if (arr) {
            reportLastMessage();
        }
    }

    public void appendMessages(List<ChatMessageBean> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        // Adds in order, then runs a full refresh through onDataChanged.
        for (ChatMessageBean item : messages) {
            this.messages.add(item);
        }
        onDataChanged(getItemCount());
    }

    public void addAllMessages(List<ChatMessageBean> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        // Appends without notifying; the caller refreshes.
        this.messages.addAll(messages);
    }

    /**
     * Searches from the end for the id, marks the message read, stores the new player state and
     * redraws with the meReadFriendVoice payload. Neither holder handles that payload specially,
     * so the row is fully rebound and bindVoice picks up the new state.
     */
    public void markVoicePlayed(String messageId, int newStatus) {
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean message = messages.get(i);
            if (messageId.equals(message.getMsgId())) {
                message.setIsRead(ReadFlag.read.getValue());
                message.setPlayerVoiceStatus(newStatus);
                messages.set(i, message);
                notifyItemChanged(i, Integer.valueOf(ActionType.meReadFriendVoice.getValue()));
                return;
            }
        }
    }

    /**
     * Also sets isVoiceRead, which hides the red dot on the rebind.
     */
    public void markVoiceRead(String messageId) {
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean message = messages.get(i);
            if (messageId.equals(message.getMsgId())) {
                message.setIsRead(ReadFlag.read.getValue());
                message.setIsVoiceRead(ReadFlag.read.getValue());
                messages.set(i, message);
                notifyItemChanged(i, Integer.valueOf(ActionType.meReadFriendVoice.getValue()));
                return;
            }
        }
    }

    /**
     * Marks every message as read by the other side and redraws all rows, which refreshes the read
     * icons in own rows.
     */
    public void markAllRead() {
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setIsOtherRead(ReadFlag.read.getValue());
        }
        notifyDataSetChanged();
    }

    /**
     * Removes each matched id from the caller's ids list and stops once that list is empty, so ids
     * not found stay in it afterwards. Each match is redrawn with the friendReadMessage payload,
     * which own rows turn into a read-icon update only.
     */
    public void markReadByIds(List<String> ids) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean message = messages.get(i);
            String nid = message.getMsgId();
            if (ids.indexOf(nid) > -1) {
                ids.remove(nid);
                message.setIsOtherRead(ReadFlag.read.getValue());
                messages.set(i, message);
                notifyItemChanged(i, Integer.valueOf(ActionType.friendReadMessage.getValue()));

                if (ids == null || ids.isEmpty()) {
                    return;
                }
            }
        }
    }

    /**
     * Applies a send result to the message with that id and fully rebinds it. A success with
     * partial progress is raised to 100: an upload at 87% becomes 100, so the own-row image and
     * video binders hide their overlays. The msgId is written back with the same value it was
     * found by.
     */
    public void updateMessageStatus(int status, String messageId, String filePath) {
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean msg = messages.get(i);
            if (messageId.equals(msg.getMsgId())) {
                msg.setStatus(status);//成功/失败
                if (filePath != null && !filePath.isEmpty()) {
                    msg.setPath(filePath);
                }
                if (messageId != null && !messageId.isEmpty()) {
                    msg.setMsgId(messageId);
                }
                if ((status == MessageStatus.success.getValue()) && (msg.getProgress() > 0)) {
                    msg.setProgress(100);
                }
                LogUtil.warnWithTag("ChatAdapter", "  updateMessageStatus()  msgId = " + messageId + " ; width = " + msg.getWidth());
                messages.set(i, msg);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 消息发送状态和类型更新
     */
    public void updateSendingMessage(int status, String messageId, String filePath, int type, int width, int height, String fileType) {
        // Copies what the sender now knows about a message; each field changes only when given a
        // positive or non-empty value. No row is notified, so the caller must refresh.
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean msg = messages.get(i);
            if (messageId.equals(msg.getMsgId())) {
                msg.setStatus(status);//成功/失败
                if (filePath != null && !filePath.isEmpty()) {
                    msg.setPath(filePath);
                }
                if (messageId != null && !messageId.isEmpty()) {
                    msg.setMsgId(messageId);
                }
                if (type > 0) {
                    msg.setType(type);
                }
                if (width > 0) {
                    msg.setWidth(width);
                }
                LogUtil.warnWithTag("ChatAdapter", "  updateSendingMessageStatusAndType()  msgId = " + messageId + " ; width = " + width);
                if (height > 0) {
                    msg.setHeight(height);
                }
                if (!TextUtils.isEmpty(fileType)) {
                    msg.setFileType(fileType);
                }
                messages.set(i, msg);
                return;
            }
        }
    }

    /**
     * Stores server remarks for a message without notifying; own video and file binders read
     * remarks on their next bind.
     */
    public void updateRemarks(String messageId, String remarks) {
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean message = messages.get(i);
            if (messageId.equals(message.getMsgId())) {
                if (remarks != null && !remarks.isEmpty()) {
                    message.setRemarks(remarks);
                }
                messages.set(i, message);
                return;
            }
        }
    }

    /**
     * True unless the message is an own message not yet sent successfully, or is a card, a call
     * record or one of the notice and record types listed.
     */
    public boolean isActionable(ChatMessageBean msgObject) {
        return !(msgObject.getIsSend() == SenderType.me.getValue() && msgObject.getStatus() != MessageStatus.success.getValue()) && msgObject != null
                && msgObject.getType() != MessageType.card.getValue()
                && msgObject.getType() != MessageType.audioPhone.getValue() && msgObject.getType() != MessageType.transferGroupAdmin.getValue()
                && msgObject.getType() != MessageType.groupNewNotice.getValue() && msgObject.getType() != MessageType.groupCallPhone.getValue()
                && msgObject.getType() != MessageType.chatRecordThatBurn.getValue() && msgObject.getType() != MessageType.groupAdminNotSpeak.getValue()
                && msgObject.getType() != MessageType.deleteFriendMsgOfGroup.getValue();
    }

    /**
     * Replaces the text only with a non-empty value, and does not notify.
     */
    public void updateMessageText(String messageId, String text) {
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean msg = messages.get(i);
            if (messageId.equals(msg.getMsgId())) {
                if (text != null && !text.isEmpty()) {
                    msg.setMsg(text);
                }
                messages.set(i, msg);
                return;
            }
        }
    }

    /**
     * Sets the read flag and send status without notifying.
     */
    public void updateReadAndStatus(String messageId, int isRead, int status) {
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean msg = messages.get(i);
            if (messageId.equals(msg.getMsgId())) {
                msg.setIsRead(isRead);
                msg.setStatus(status);//成功/失败
                messages.set(i, msg);
                return;
            }
        }
    }

    /**
     * Records transfer state and redraws the row with the caller's payload, such as uploadImg or
     * downloadVideo, so only the overlay changes. A status of -1 or less and a progress of 0 or
     * less leave the stored values as they were. An id that is not found ends the loop at -1, and
     * nothing is notified.
     */
    public void updateProgress(String messageId, int progress, int uploadFileStatus, int payload) {
        if (messages == null || messageId == null) {
            return;
        }
        int index = messages.size() - 1;
        for (; index >= 0; index--) {
            ChatMessageBean msg = messages.get(index);
            if (messageId.equals(msg.getMsgId())) {
                if (uploadFileStatus > -1) {
                    msg.setUploadFileStatus(uploadFileStatus);
                }
                if (progress > 0) {
                    msg.setProgress(progress);
                }
                messages.set(index, msg);
                break;
            }
        }
        if (index > -1) {
            notifyItemChanged(index, Integer.valueOf(payload));
        }
    }

    /**
     * Sets a non-empty path and fully rebinds the row.
     */
    public void updateMessagePath(String messageId, String filePath) {
        if (messages == null || messageId == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessageBean msg = messages.get(i);
            if (messageId.equals(msg.getMsgId())) {
                if (filePath != null && !filePath.isEmpty()) {
                    msg.setPath(filePath);
                }
                messages.set(i, msg);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Removes the first message with that id, scanning from the top, and animates its removal.
     */
    public void removeMessage(String messageId) {
        if (TextUtils.isEmpty(messageId) || messages == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (messageId.equals(messages.get(i).getMsgId())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            messages.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Drops the quote from a message and rebinds it; bindMessage then leaves the reply block
     * hidden because getReply() is 0.
     */
    public void clearReply(String messageId) {
        if (TextUtils.isEmpty(messageId) || messages == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (messageId.equals(messages.get(i).getMsgId())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            ChatMessageBean msg = messages.get(index);
            msg.setReplyObj(null);
            msg.setReply(0);
            messages.set(index, msg);
            notifyItemChanged(index);
        }
    }

    /**
     * Linear search from the top; returns -1 for a null id or no match.
     */
    public int indexOfMessage(String messageId) {
        if (messageId != null && messages != null) {
            for (int i = 0; i < getItemCount(); i++) {
                if (messageId.equals(messages.get(i).getMsgId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @param messageId 通过消息ID获取指定消息
     *
     * @return 返回该消息实体
     */
    public ChatMessageBean getMessageById(String messageId) {
        // Returns the first message with that id, scanning from the top, or null.
        if (messageId != null && messages != null) {
            for (int i = 0; i < getItemCount(); i++) {
                ChatMessageBean message = messages.get(i);
                if (messageId.equals(message.getMsgId())) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Called by ChatRecycleItemTouchHelper when a row is swiped for a reply; positions outside the
     * list are ignored.
     */
    @Override
    public void onReplySwiped(int position) {
        if (position >= 0 && position < messages.size()) {
            ChatMessageBean msg = messages.get(position);
            if (chatMessageClickListener != null) {
                chatMessageClickListener.onReplyMessage(msg);
            }
        }
    }

    /**
     * Forwards the end of the swipe gesture to the listener.
     */
    @Override
    public void onSwipeThresholdReached() {
        if (chatMessageClickListener != null) {
            chatMessageClickListener.onSwipeFinished();
        }
    }

    /**
     * Font size used by the bind methods: a stored level of 0 gives 15, and any other level is
     * used as the size itself, so level 18 gives 18.
     */
    public static int getTextSize() {
        if (UserPrefs.getFontSizeLevel() == 0) {
            return 15;
        }
        return UserPrefs.getFontSizeLevel();
    }
}
