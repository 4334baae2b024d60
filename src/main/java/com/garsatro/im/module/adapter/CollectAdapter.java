/*
 * Shows a user's saved messages (text, image, voice, card, file, video) in a RecyclerView, using
 * one row layout whose sections are switched on or off by message type. The list starts empty and
 * is filled with setBeans, appendBeans or prependBeans, none of which notify RecyclerView, so the
 * caller must refresh after changing it. Binding records each message id's last bound position.
 * For voice rows, binding drives a VoiceSeekBar and a short rotate-then-swap icon animation from
 * the bean's playback status, and updatePlayerStatus changes that status and rebinds the row. Row
 * clicks and long clicks go to a CollectItemListener together with the bean at the current adapter
 * position.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brasano.app.executor.URLConstants;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.garsatro.im.R;
import com.garsatro.im.widget.VoiceSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionType;
import unnamed.AvatarTransform;
import unnamed.EmojiParser;
import unnamed.GlideImageUtil;
import unnamed.FileUtil;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.ServerMessageType;
import unnamed.PlaybackState;
import unnamed.TimeUtils;
import com.bumptech.glide.request.RequestOptions;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder> {

    public static String TAG = "CollectAdapter";

    /**
     * Starts as an empty ArrayList so appendBeans and getItemCount work before setBeans. setBeans
     * replaces it with the caller's own list, which appendBeans, prependBeans and clearBeans then
     * change in place.
     */
    public List<CollectDBBean> beans = new ArrayList<>();
    public EmojiParser textParser = new EmojiParser();
    /**
     * Maps a message id to the position it had when last bound. It is written only in
     * onBindViewHolder and entries are never removed, so after prependBeans or clearBeans it stays
     * out of date until the rows are bound again.
     */
    public Map<String, Integer> msgIdPositions = new HashMap<>();
    public CollectItemListener listener;
    public LayoutInflater inflater;
    public Context context;

    public CollectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBeans(List<CollectDBBean> beans) {
        this.beans = beans;
    }

    public void appendBeans(List<CollectDBBean> beans) {
        this.beans.addAll(beans);
    }

    public void prependBeans(List<CollectDBBean> beans) {
        // Inserts at the front, which raises every existing index by the number of beans added;
        // positions stored elsewhere must be recomputed, for example with indexOfMsg.
        this.beans.addAll(0, beans);
    }

    public List<CollectDBBean> getBeans() {
        return beans;
    }

    public void clearBeans() {
        this.beans.clear();
    }

    public void setOnItemClickListener(CollectItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectViewHolder(inflater.inflate(R.layout.item_my_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectViewHolder holder, int position) {

        CollectDBBean collectBean = beans.get(position);

        // A remark found for the chat id is appended in parentheses, so nickname "alpha" with
        // remark "work" shows "alpha ( work )"; an empty or null remark leaves the nickname
        // unchanged.
        String chatId = String.valueOf(collectBean.getCid());
        String name = collectBean.getNickName();
        String remark = ImCacheManager.getInstance().getRemarkName(chatId);
        if (!TextUtils.isEmpty(remark)) {
            name = name + " ( " + remark + " )";
        }
        holder.nicknameTv.setText(name);

        // 消息 类型
        int msgTypeValue = collectBean.getType();
        String msgId = collectBean.getMsgId();
        // Recorded on every bind, including rebinds after updatePlayerStatus, so the map holds the
        // most recent bound position for each id.
        msgIdPositions.put(msgId, position);

        long time = collectBean.getTime();
        String chatTime = TimeUtils.formatRelativeOrDate(time);

        holder.collect_time_tv.setText(chatTime);

        // 默认显示文本/图片/视频区域
        holder.textVideoPicView.setVisibility(View.VISIBLE);

        // 文本 消息
        if (msgTypeValue == ServerMessageType.type_text.getValue()) {
            // Each branch sets visibility only for the sections it cares about. Card and file rows
            // hide textVideoPicView, and every other type relies on the default just above to show
            // it again on a recycled holder.
            holder.otherContentView.setVisibility(View.GONE);
            holder.picContentIv.setVisibility(View.GONE);
            holder.textContentTv.setVisibility(View.VISIBLE);

            holder.videoContentView.setVisibility(View.GONE);
            holder.voiceContentView.setVisibility(View.GONE);

            String content = collectBean.getMsg();
            CharSequence spannable = textParser.parse(context,
                    content, holder.textContentTv);
            holder.textContentTv.setText(spannable);
        }

        // 图片消息
        else if (msgTypeValue == ServerMessageType.type_img.getValue()) {
            holder.textContentTv.setVisibility(View.GONE);
            holder.otherContentView.setVisibility(View.GONE);
            holder.picContentIv.setVisibility(View.VISIBLE);

            holder.videoContentView.setVisibility(View.GONE);
            holder.voiceContentView.setVisibility(View.GONE);

            // A non-empty local path is loaded directly; otherwise URLConstants turns the message
            // body into a remote image address.
            String localPath = collectBean.getLocalPath();
            String msg = collectBean.getMsg();
            if (TextUtils.isEmpty(localPath)) {
                localPath = URLConstants.getImageUrl(msg);
            }
            GlideImageUtil.displayDefault(context,
                    (Object) localPath, holder.picContentIv);
        }

        // 语音消息
        else if (msgTypeValue == ServerMessageType.type_voice.getValue()) {

            holder.picContentIv.setVisibility(View.GONE);
            holder.textContentTv.setVisibility(View.GONE);
            holder.otherContentView.setVisibility(View.GONE);
            holder.fileContentView.setVisibility(View.GONE);

            holder.videoContentView.setVisibility(View.GONE);
            holder.voiceContentView.setVisibility(View.VISIBLE);
            // The length is shown as the seconds part of an "00:ss" label.
            int length = collectBean.getLength();
            // The bean's status selects one of three displays. Playing swaps to the pause icon and
            // starts the seek bar with the clip length. Stop swaps to the play icon and pauses the
            // bar. Any other value stops the bar and shows the full length.
            int playerVoiceStatus = collectBean.getPlayerVoiceStatus();
            // 显示语音的播放、停止图片及播放进度
            if (playerVoiceStatus == PlaybackState.player.getValue()) {
                startVoiceAnimation(holder.voiceContentIv, R.mipmap.btn_suspended_blue);
                holder.collectVoiceSeekBar.setVoiceTimeLength(length);
                holder.collectVoiceSeekBar.start();
                // The listener is set again on every bind while playing, so the seek bar always
                // reports to the holder it is currently bound to.
                holder.collectVoiceSeekBar.setListener(
                        new VoiceSeekBar.IVoiceListener() {
                            @Override
                            public void onSurplusTime(int surplusTimeS) {
                                String surplusTime;
                                // Pads single digits, so 7 seconds left reads "00:07" and 42 reads
                                // "00:42".
                                if (surplusTimeS < 10) {
                                    surplusTime = "00:0" + surplusTimeS;
                                } else {
                                    surplusTime = "00:" + surplusTimeS;
                                }
                                holder.voiceDurationTv.setText(surplusTime);
                            }

                            @Override
                            public void onComplete() {
                                LogUtil.warnWithTag(TAG, " onComplete() ");

                                // When playback ends, only the icon returns to play; the bean's
                                // status is not changed here.
                                startVoiceAnimation(holder.voiceContentIv, R.mipmap.btn_play_blue);
                            }
                        }
                );
            } else if (playerVoiceStatus == PlaybackState.stop.getValue()) {
                startVoiceAnimation(holder.voiceContentIv, R.mipmap.btn_play_blue);
                holder.collectVoiceSeekBar.pause();
            } else {
                holder.collectVoiceSeekBar.stop();
                String time2;
                // Same padding as the countdown: a 5-second clip shows "00:05".
                if (length < 10) {
                    time2 = "00:0" + length;
                } else {
                    time2 = "00:" + length;
                }
                holder.voiceDurationTv.setText(time2);
            }

            // 播放 进度条
            holder.collectVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                // Touch tracking on the bar is only logged; a drag does not change playback
                // anywhere in this adapter.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    LogUtil.warnWithTag(TAG, " onStartTrackingTouch()   Progress = " + seekBar.getProgress());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtil.warnWithTag(TAG, " onStopTrackingTouch()  Progress = " + seekBar.getProgress());

                }
            });
        }
        else if(msgTypeValue == ServerMessageType.type_card.getValue()){ // "名片"
            // Card rows reuse the file section: a fixed title string, the card's nickname beneath
            // it, and the card owner's avatar in the side image.
            holder.textVideoPicView.setVisibility(View.GONE);
            holder.otherContentView.setVisibility(View.VISIBLE);
            holder.fileContentView.setVisibility(View.VISIBLE);
            holder.voiceContentView.setVisibility(View.GONE);
            holder.fileTitleTv.setText(R.string.person_card_);
            // getInteger returns a boxed value, so a card without a uid throws when it is unboxed.
            // Malformed or null JSON also throws. Every such case ends in the empty catch, and the
            // nickname may already be set by then.
            try {
                JSONObject jsonCard = JSON.parseObject(collectBean.getMsg());
                holder.fileContentTv.setText(jsonCard.getString("nickname"));
                int uid = jsonCard.getInteger("uid");

                String url = ImCacheManager.getInstance().getUserNickname(uid);
                RequestOptions options = GlideImageUtil.avatarOptions;
                options.transform(new AvatarTransform());
                GlideImageUtil.displayAvatarOrUrl(context,
                        uid, url, options, holder.otherContentIv);
            } catch (Exception e) {
            }
        }

        // 文件
        else if (msgTypeValue == ServerMessageType.type_file.getValue()){
            holder.textVideoPicView.setVisibility(View.GONE);
            holder.otherContentView.setVisibility(View.VISIBLE);
            holder.fileContentView.setVisibility(View.VISIBLE);
            holder.voiceContentView.setVisibility(View.GONE);
            String fileType = collectBean.getFileType();

            // The icon is chosen from the file type, and FileUtil formats the byte count for the
            // second line.
            int iconRes = FileUtil.getFileIconRes(fileType);
            holder.otherContentIv.setImageResource(iconRes);
            String title = collectBean.getFileName();
            holder.fileTitleTv.setText(title);

            long size = collectBean.getFileSize();
            String fileSize = FileUtil.formatFileSize((float) size);
            holder.fileContentTv.setText(fileSize);
        }

        // 视频
        else if (msgTypeValue == ServerMessageType.type_video.getValue()) {
            holder.textContentTv.setVisibility(View.GONE);
            holder.otherContentView.setVisibility(View.GONE);
            holder.picContentIv.setVisibility(View.GONE);
            holder.videoContentView.setVisibility(View.VISIBLE);
            holder.voiceContentView.setVisibility(View.GONE);

            String msg = collectBean.getMsg();
            // Video rows load only a thumbnail, whose address URLConstants derives from the
            // message body.
            msg = URLConstants.getVideoThumbUrl(msg);
            GlideImageUtil.displayDefault(context,
                    (Object) msg, holder.videoContentIv);
        }
    }

    //实现旋转动画
    public final void startVoiceAnimation(final ImageView view, final int resId) {
        // Rotates the icon from 0 to 90 degrees about its centre over 100 ms at constant speed,
        // then swaps in resId when the animation ends. Because fillAfter is not set, the rotation
        // does not stay, and the lasting change is the new image. Clearing first stops any
        // rotation still running on the view.
        LogUtil.warnWithTag(TAG, " animationVoiceImg() ");
        view.clearAnimation();//清除动画
        RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();//匀速插入器
        rotate.setDuration(100);//设置动画时间
        rotate.setInterpolator(linearInterpolator);//设置插入器
        view.startAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setImageResource(resId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sets the playback status of the message with msgId and rebinds that row. The scan runs from
     * the end, so when ids repeat the last match is updated. A null list, a null id or no match
     * does nothing. No payload overload exists here, so RecyclerView sends the payload refresh to
     * the plain onBindViewHolder and the whole row is rebound.
     */
    public void updatePlayerStatus(String msgId, int status) {
        if (beans == null || msgId == null) {
            return;
        }
        for (int i = beans.size() - 1; i >= 0; i--) {
            CollectDBBean bean = beans.get(i);
            if (msgId.equals(bean.getMsgId())) {
                bean.setPlayerVoiceStatus(status);
                beans.set(i, bean);
                this.notifyItemChanged(i, ActionType.meReadFriendVoice.getValue());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Returns the first index whose message id equals msgId, or -1 for a null id or no match;
     * unlike updatePlayerStatus, it scans from the start.
     */
    public int indexOfMsg(String msgId) {
        if (msgId == null || beans == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (msgId.equals(beans.get(i).getMsgId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching _ViewBinding
     * class, so each field name must stay as that class writes it.
     */
    public class CollectViewHolder extends RecyclerView.ViewHolder {

        public TextView nicknameTv;

        public TextView textContentTv;

        public ImageView picContentIv;

        public ImageView otherContentIv;

        public RelativeLayout voiceContentView;

        //语音音频
        // 进度条
        public VoiceSeekBar collectVoiceSeekBar;
        public ImageView voiceContentIv;
        public TextView voiceDurationTv;

        public TextView fileTitleTv;
        public TextView fileContentTv;

        public TextView collect_time_tv;

        // 文件
        public LinearLayout fileContentView;

        // 名片、文件
        public LinearLayout otherContentView;

        public ImageView videoContentIv;

        public RelativeLayout videoContentView;

        public RelativeLayout textVideoPicView;

        public CollectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are attached once per holder and read getAdapterPosition when the event
            // happens. They skip NO_POSITION, so a row that is being removed or not yet laid out
            // never indexes the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {

                        listener.onItemClick(position,
                                v, beans.get(position));
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(position,
                                beans.get(position));
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
        }
    }

    /**
     * Both callbacks receive the row index and the bean taken from the adapter's list at that
     * index; onItemClick also gets the clicked view.
     */
    public interface CollectItemListener {

        void onItemClick(int index, View view, CollectDBBean bean);

        void onItemLongClick(int index, CollectDBBean bean);
    }
}
