/*
 * Shows one emotion image full-size over a MotionLayout with send, collect or uncollect, and
 * cancel buttons, and reports the chosen action by posting a MessageEvent on the default EventBus
 * before closing. onCreate binds views, registers for events, reads the EmotionInfoBean extra and
 * calls showEmotion. showEmotion loads the image and posts hideRunnable 1.5 seconds later, which
 * vibrates and moves the layout to its end state. The isTransitionToEnd flag is shared by
 * hideRunnable and onMessageEvent: it decides whether a finish request is ignored and whether a
 * switch request first sends the layout back to start.
 */
package com.garsatro.im.module.main.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.constraint.motion.MotionLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.MessageEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppFileManager;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MessageEventType;

/**
 * ButterKnife.bind fills the five view fields through BigImageScaleActivity_ViewBinding in the
 * same package, so they must stay non-private and keep their types.
 */
public class BigImageScaleActivity extends Activity {
    public ImageView imageView;
    public MotionLayout motionLayout;
    public TextView tvSend;
    public TextView tvRemoveOrAddCollect;
    public TextView tvCancel;

    public Handler handler;
    public EmotionInfoBean emotionInfo;
    /**
     * Set to true once hideRunnable has run, and reset to false when a switch_emotion event sends
     * the layout back to start.
     */
    public boolean isTransitionToEnd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_scale);
        ButterKnife.bind(this);
        // EventBus keeps a reference to each registered subscriber, so onDestroy must unregister
        // this activity.
        EventBus.getDefault().register(this);

        handler = new Handler();
        // The extra may be null: showEmotion then draws nothing and posts no timer, while the
        // buttons still post events carrying the null bean.
        emotionInfo = getIntent().getParcelableExtra("key_emotion_info");
        if (emotionInfo != null) {
            emotionInfo.getHash();
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(BigImageScaleActivity.this);
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setType(MessageEventType.send_emotion.getValue());
                messageEvent.setEmotionInfoBean(emotionInfo);
                EventBus.getDefault().post(messageEvent);
                ActivityCompat.finishAfterTransition(BigImageScaleActivity.this);
            }
        });

        tvRemoveOrAddCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent messageEvent = new MessageEvent();
                TextView textView = (TextView) v;
                String text = (String) textView.getText();
                // The label that showEmotion set chooses the event: the add_collect text posts
                // collect_emotion, and any other label, such as del_emotion, posts
                // remove_collect_emotion.
                if (getResources().getString(R.string.add_collect).equals(text)) {
                    messageEvent.setType(MessageEventType.collect_emotion.getValue());
                } else {
                    messageEvent.setType(MessageEventType.remove_collect_emotion.getValue());
                }
                messageEvent.setEmotionInfoBean(emotionInfo);
                EventBus.getDefault().post(messageEvent);
                ActivityCompat.finishAfterTransition(BigImageScaleActivity.this);
            }
        });

        motionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(BigImageScaleActivity.this);
                BigImageScaleActivity.this.finish();
            }
        });

        showEmotion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posted by showEmotion and cancelled by onMessageEvent. It sets the flag before starting the
     * transition, so events that arrive later see the end state.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            isTransitionToEnd = true;
            vibrate2();
            motionLayout.transitionToEnd();
        }
    };

    /**
     * Delivered on the main thread, so it never races with hideRunnable or the click listeners
     * over isTransitionToEnd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

        LogUtil.warnWithTag("BigImageScaleActivity", "     onMessageEvent()     isTransitionToEnd =" + isTransitionToEnd);

        if (messageEvent != null) {
            if (messageEvent.getType() == MessageEventType.finish_big_image_activity.getValue()) {
                // Once the end state has been reached, finish requests are ignored. Before that,
                // the pending hideRunnable is cancelled so it cannot vibrate or animate a closing
                // screen.
                if (isTransitionToEnd) {
                    return;
                }
                handler.removeCallbacks(hideRunnable);
                ActivityCompat.finishAfterTransition(this);

            }
            else if (messageEvent.getType() == MessageEventType.switch_emotion.getValue()) {
                // Trace: if the end state was reached, the layout returns to start and a timer is
                // posted, but removeCallbacks below cancels it too. The only timer left is the one
                // showEmotion posts for the new bean, and there is none when that bean is null.
                if (isTransitionToEnd) {
                    motionLayout.transitionToStart();
                    handler.postDelayed(hideRunnable, 1500);
                    isTransitionToEnd = false;
                }
                LogUtil.warnWithTag("BigImageScaleActivity", "     onMessageEvent()     switch_emotion =");
                handler.removeCallbacks(hideRunnable);
                emotionInfo = messageEvent.getEmotionInfoBean();
                showEmotion();
            }
        }


    }


    /**
     * Vibrator.vibrate needs the VIBRATE permission and lasts 100 ms here.
     */
    public final void vibrate2() {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vib.vibrate(100);
    }

    public final void showEmotion() {
        if (emotionInfo != null) {
            // Starts from the full remote URL and switches to the local path only when the hash
            // maps to a non-empty path whose file exists.
            String url = URLConstants.getFullUrl(emotionInfo.getUrl());
            LogUtil.warnWithTag("BigImageScaleActivity", " url = " + url);
            String hash = emotionInfo.getHash();
            // Prefer a locally stored copy of the emotion when it exists
            String localPath = AppFileManager.getInstance().getEmotionPath(hash);
            if (!TextUtils.isEmpty(localPath)) {
                if (new File(localPath).exists()) {
                    url = localPath;
                }
            }
            LogUtil.warnWithTag("BigImageScaleActivity", " url = " + url);

            GlideImageUtil.displayUrlImage(this, url, imageView);

            // The label is also state that the click listener reads: an uncached hash shows
            // add_collect in blue, and a cached one shows del_emotion in red.
            if (!ImCacheManager.getInstance().containsEmotionHash(hash)) {
                tvRemoveOrAddCollect.setText(R.string.add_collect);
                tvRemoveOrAddCollect.setTextColor(getResources().getColor(R.color.color_0088ff));
            } else {
                tvRemoveOrAddCollect.setText(R.string.del_emotion);
                tvRemoveOrAddCollect.setTextColor(getResources().getColor(R.color.color_FF1919));
            }
            // Each display restarts the 1.5-second delay before hideRunnable.
            handler.postDelayed(hideRunnable, 1500);
        }
    }
}
