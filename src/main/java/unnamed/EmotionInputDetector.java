/*
 * Drives a chat input bar. It switches between the soft keyboard, an emoji panel (emotionPanel)
 * and a second panel container by animating their layout heights. It also runs hold-to-record
 * voice messages with a floating RecordCircle, a slide-to-cancel hint, a lock gesture, and a
 * preview panel with waveform playback. A caller creates it with newInstance and then chains the
 * bind methods; bindPlusMenu reads the edit text, so bindInputEditText must come first, and
 * initMediaRecorder must run before the record button is touched because its handlers call into
 * mediaRecorder. A panel counts as open while its layout height is above zero. The keyboard height
 * is measured from the window's visible frame and cached in AppPreferences so panels can open at
 * that height, and results leave through ChatInputListener callbacks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.garsatro.im.R;
import com.garsatro.im.widget.MentionEditText;
import com.garsatro.im.widget.RecordCircle;
import com.garsatro.im.widget.Waveform.SeekBarWaveformView;
import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EmotionInputDetector {
    //输入框
    private MentionEditText inputEditText;
    //输入模块View
    private LinearLayout inputLayout;
    //表情内容
    private RelativeLayout emojiPanelContainer;

    /**
     * Set by openEmojiPanel and cleared by hideEmojiPanel, hideEmojiPanelImmediately and
     * showPanelContainer. The emoji button and edit-text taps check it to take a shorter path that
     * skips pinning recordLayout's height.
     */
    private boolean panelOpening;
    //表情布局
    private View emotionPanel;
    //表情按钮
    private ImageView emojiButton;
    //加号按钮
    private ImageView plusButton;

    private int screenWidth;
    private LinearLayout emotionLayout;
    /**
     * Width of each emotion tab in pixels. bindEmotionPanel sets it to one ninth of the screen
     * width left after emotionMargin, and addEmotionItem gives it to every tab.
     */
    private int emotionItemWidth;
    private int emotionMargin;

    /**
     * Static, so one list is shared by every instance. It holds the packet ids of the tabs added
     * so far, kept as strings; addEmotionItem adds each id once and removeEmotionItem drops it.
     */
    public static List<String> loadedPacketIds = new ArrayList<>();
    private Activity activity;
    private Handler handler;
    private ChatInputListener inputListener;

    private FrameLayout recordFrame;
    private FrameLayout recordButtonFrame;
    private View recordLayout;
    private FrameLayout recordedPanel;
    private LinearLayout waveformLine;
    private TextView recordTimeText;

    private VoiceRecorder mediaRecorder;

    private TextView recordedTimeLabel;
    private SeekBarWaveformView waveformView;
    private TextView recordedTimeText;
    private RelativeLayout playView;
    private ImageView playIcon;
    private RelativeLayout deleteView;

    private RelativeLayout sendView;

    /**
     * True from the moment startRecordRunnable begins a recording until a stop, cancel or finished
     * callback clears it. animateRecordPanel reads it to choose between its show and hide
     * animations, so it must be set before each call to that method.
     */
    private boolean recordingAudioVideo = false;

    private ImageView sendIcon;

    /**
     * Mirrors the last argument passed to setInputDisabled.
     */
    private boolean inputDisabled = false;

    //是否使用的长按方式录音
    private boolean longPressRecording;

    /**
     * Set on ACTION_DOWN and read on ACTION_UP. Their difference decides whether the press was a
     * tap under 500 ms, which toggles the panel container, or long enough to keep the recording.
     */
    private long recordStartTime;
    private long recordEndTime;
    /**
     * Updated by the recorder's onAmplitude and onRecordFinished callbacks. It is the length
     * handed to onSendVoice and shown in the preview, and the down and unlock handlers compare it
     * against thresholds.
     */
    private int recordSeconds;

    //录音面板宽
    private int panelWidth = 420;
    //录音面板高
    private int panelHeight = 580;
    //录音面板右边距
    private int panelRightMargin = -28;
    /**
     * Play-button toggle: true means the next tap on playView starts playback, and false means it
     * stops it. The player's completion callback and the delete and send buttons set it back to
     * true.
     */
    private boolean playable = true;
    /**
     * Path reported by the last onRecordFinished, used by the preview's play and send buttons. It
     * is null until a recording has finished.
     */
    private String recordedAudioPath = null;

    //是否取消录音
    private boolean recordCanceled = false;
    /**
     * Result of the first startRecording call in startRecordRunnable.
     */
    private boolean recordStarted = false;

    private LinearLayout slideTipView;
    private AnimatorSet recordAnimator;

    private FrameLayout recordPanelFrame;
    private ImageView redPointView;


    /**
     * One entry per onAmplitude callback, holding the level times 100. It is cleared in onPrepare
     * and turned into the preview waveform through toByteArray.
     */
    private List<Integer> amplitudeList = new ArrayList<>();

    /**
     * The value -1 means no slide has been anchored yet. Otherwise it holds the finger x, in the
     * parent's coordinates, where the slide-to-cancel drag was anchored.
     */
    private float touchStartX = -1.0f;
    /**
     * Leftward drag distance that cancels a recording. It is recomputed whenever a drag is
     * anchored and is never set above ceilScaled(80).
     */
    private float slideThreshold = DensityUtil.ceilScaled(80.0f);

    /**
     * 绑定表情选择监听
     */
    public void setmEmotionInputListener(ChatInputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Switches the record button's icon to the send drawable at once, so the next press sends text
     * instead of recording. The keyboard is reopened 500 ms later without measuring its height.
     */
    public void resetSendButton() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(false);
            }
        }, 500);
        sendIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_send));
    }

    /**
     * Collapses the panel container, then animates emotionPanel over 250 ms from its current
     * height to the screen height minus 150 dp. panelOpening is set so later taps on the edit text
     * or emoji button take the branch that does not pin recordLayout.
     */
    public void openEmojiPanel() {
        hidePanelContainer();
        panelOpening = true;
        int savedSofyHeight = DensityUtil.getScreenHeight(activity.getBaseContext()) - DensityUtil.dpToPx(activity.getBaseContext(), 150);
        LogUtil.warnWithTag("EmotionInputDetector", "@@@@ softInputHeight = " + savedSofyHeight);
        ValueAnimator animator = ValueAnimator.ofInt(emotionPanel.getLayoutParams().height,
                savedSofyHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int intValue = (int) animator.getAnimatedValue();
                emotionPanel.getLayoutParams().height = intValue;
                emotionPanel.requestLayout();
            }
        });
        animator.setDuration(250);
        animator.start();
        emojiButton.setImageResource(R.mipmap.btn_emojis_selected);
        emojiPanelVisible = false;
    }

    /**
     * startProgressTimer cancels any existing timer under timerLock before creating a new one, and
     * pausePlayback cancels it under the same lock, so only one timer ticks at a time.
     */
    private Timer progressTimer = null;
    private final Object timerLock = new Object();


    /**
     * Every 10 ms from the start, the timer thread posts a task to the UI thread. That task reads
     * the player's progress into playProgress and moves the waveform to it, which keeps the view
     * calls on the UI thread.
     */
    private void startProgressTimer() {
        synchronized (timerLock) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {
                }
            }
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.warnWithTag("EmotionInputDetector", "currentPlayProgress----->" + playProgress);
                            playProgress = mediaPlayer.getProgress();
                            waveformView.setProgress(playProgress);
                        }
                    });
                }
            }, 0, 10);
        }
    }

    /**
     * Stops playback and rewinds the waveform rather than pausing in place. It resets the icon,
     * cancels the progress timer under timerLock, stops the player and sets the waveform progress
     * to 0. It returns at once if the player already reports stopped, so a second call does
     * nothing.
     */
    public void pausePlayback() {
        if (mediaPlayer.isStopped()) {
            return;
        }

        playIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.s_play));
        synchronized (timerLock) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {
                }
            }
            mediaPlayer.stop();
            waveformView.setProgress(0);
            LogUtil.warnWithTag("EmotionInputDetector", "currentPlayProgress----->" + "pause!!!!!!!!!");
        }

    }

    /**
     * Calls onRecordTick once a second by reposting itself on handler, and stops reposting when no
     * listener is set. Every stop, cancel and finish path removes it, and startRecordRunnable
     * removes it before posting, so only one chain runs.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (inputListener != null) {
                inputListener.onRecordTick();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private RecordCircle recordCircle;
    /**
     * Set by startRecordRunnable. The ACTION_DOWN branch that stops a locked recording requires
     * it.
     */
    private boolean recordReady;

    /**
     * Posted 500 ms after ACTION_DOWN and cancelled on ACTION_UP, so only a press held that long
     * starts a recording. It marks the recording state, resets the lock translation, the slide
     * hint and recordedTimeText's alpha, and notifies the listener. Then it starts the recorder
     * and the one-second tick, animates the record panel in and flashes the red dot.
     */
    private Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            recordingAudioVideo = true;
            recordReady = true;
            // Resets the lock translation to a large value before ACTION_MOVE starts passing the
            // finger's y to setLockTranslation.
            recordCircle.setLockTranslation(10000f);

            recordedTimeText.setAlpha(0.0f);
            slideTipView.setAlpha(1.0f);
            slideTipView.setTranslationY(0.0f);

            // Clears the slide anchor so that this press anchors its drag afresh.
            touchStartX = -1f;

            if (inputListener != null) {
                inputListener.onRecordStart();
            }

            if (inputListener != null) {
                inputListener.onInputPanelAction();
            }

            recordStarted = mediaRecorder.startRecording();
            if (handler != null) {
                handler.removeCallbacks(progressTicker);
                handler.postDelayed(progressTicker, 1000);
            }

            // 首次启动录音失败时重试一次
            if (!recordStarted) {
                mediaRecorder.startRecording();
            }

            // Must follow setting recordingAudioVideo to true, because animateRecordPanel picks
            // its show branch from that flag.
            animateRecordPanel();
            ViewUtils.startFlashAnimation(redPointView);
        }
    };


    /**
     * Runs on ThreadPoolManager. With soft navigation it calls getBottomInset and drops the
     * result; otherwise measureSoftInputHeight measures the keyboard and stores heights above 200
     * px in AppPreferences.
     */
    private Runnable saveKeyboardHeightRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.warnWithTag("EmotionInputDetector", " saveSofyInputHeightRunnable ");
            //获得键盘高度
            if (DensityUtil.detectSoftNavigation(activity)) {
                DensityUtil.getBottomInset(activity);
            } else {
                measureSoftInputHeight();
            }
        }
    };


    public boolean isRecordingAudioVideo() {
        return recordingAudioVideo;
    }

    /**
     * Follows emojiPanelContainer, not emotionPanel: only showPanelContainer and toggleEmojiPanel
     * set it to true. ACTION_DOWN refuses to schedule a recording while it is true.
     */
    private boolean emojiPanelVisible;

    /**
     * Reads the layout height rather than the visibility, because panels open and close by
     * animating their height. A panel that is part-way through an animation counts as shown.
     */
    public boolean isEmojiPanelShown() {
        return emotionPanel.getLayoutParams().height > 0;
    }

    public boolean isPanelContainerShown() {
        return emojiPanelContainer.getLayoutParams().height > 0;
    }

    private float playProgress = 0.0f;
    private MediaPlayerManager mediaPlayer;
    /**
     * onStart starts the 10 ms progress timer. On completion the play toggle is re-armed and,
     * unless the progress still reads 0, pausePlayback stops the timer and rewinds the waveform.
     */
    MediaPlayerManager.OnMediaPlayerListener playerListener = new MediaPlayerManager.OnMediaPlayerListener() {
        @Override
        public void onPlayerCompleted() {
            playable = true;
            if (mediaPlayer.getProgress() == 0.0f) {
                return;
            }
            pausePlayback();
        }

        @Override
        public void onPlayerError() {
        }

        @Override
        public void onStart() {
            startProgressTimer();
        }
    };
    /**
     * Set true when the emoji button opens emotionPanel. ACTION_DOWN uses it, together with the
     * panel height, to place the record circle above the emotion panel.
     */
    private boolean softInputActive = false;

    /**
     * The amplitudes stored as level*100 (levels 0 to 4) are divided by 4 and capped at
     * Byte.MAX_VALUE before narrowing, so they do not wrap around. For example, level 1 gives 25,
     * level 2 gives 50 and level 4 gives 100.
     */
    public static byte[] toByteArray(List<Integer> list) {
        // An empty list gives an empty array.
        byte[] ret = new byte[list.size()];
        for (int i = 0; i < list.size(); i++)
            ret[i] = (byte) Math.min(list.get(i) / 4, Byte.MAX_VALUE);  //Here I am losing precission
        return ret;
    }

    /**
     * Builds the player, the RecordCircle and the waveform, and wires all the recording, preview
     * and keyboard listeners; bindRecordViews calls it once, after the views are found. The circle
     * is added to the activity's content view, anchored bottom-right, and starts hidden. The touch
     * handler later moves its bottom margin above whichever keyboard or panel is open.
     */
    private void initControllers() {
        mediaPlayer = new MediaPlayerManager(activity);
        mediaPlayer.setOnMediaPlayerListener(playerListener);
        recordCircle = new RecordCircle(activity);
        recordCircle.setVisibility(View.GONE);

        waveformView = new SeekBarWaveformView(activity);
        // Width 0 with weight 1 and MATCH_PARENT height, so the waveform fills the remaining width
        // of waveformLine.
        waveformLine.addView(waveformView,
                createMarginParams(0, 5, 10, 5));

        activity.addContentView(recordCircle, createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, 0));

        recordButtonFrame.setSoundEffectsEnabled(false);
        //按住说话监听
        recordButtonFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordCanceled = false;

                    // Compares ConstantState objects. When the button currently shows btn_send,
                    // the press is consumed here, and the text is sent on ACTION_UP instead of a
                    // recording being started.
                    if (sendIcon.getDrawable().getCurrent().getConstantState()
                            .equals(activity.getResources().getDrawable(R.mipmap.btn_send).getConstantState())) {
                        return true;
                    }
                    if (!PermissionUtils.hasRecordAudioPermission(activity)) {
                        PermissionUtils.requestRecordAudioPermission(activity);
                        return true;
                    }
                    // While ImCacheManager reports a connection, recording is blocked and the
                    // voice-call message is shown.
                    if (ImCacheManager.getInstance().isConnected()) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.currently_in_a_voice_call_please_try_again_later));
                        return true;
                    }
                    recordStartTime = System.currentTimeMillis();
                    // recordSeconds is divided by 1000 as a double. For example, 5000 gives 5.0,
                    // which lies between 1 and 60 and so lets this press stop a locked recording.
                    double duration = (double) recordSeconds / 1000;

                    // A visible send button means the recording is locked. This press stops the
                    // recorder when recordReady is set and the duration is within 1 to 60, and in
                    // every case it is consumed without starting a new recording.
                    if (recordCircle.isSendButtonVisible()) {
                        if (!(duration > 60) && !(duration < 1) && recordReady) {
                            if (handler != null) {
                                handler.removeCallbacks(progressTicker);
                            }
                            touchStartX = -1f;
                            mediaRecorder.stopRecording();
                        }
                        return true;
                    }

                    // Sets the circle's bottom margin to the height of whatever covers the bottom
                    // of the screen: the measured keyboard, the emotion panel or the panel
                    // container. The margin is 0 when nothing is open.
                    if (isKeyboardShown()) {
                        if (DensityUtil.detectSoftNavigation(activity)) {
                            recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, measureSoftInputHeight()));
                        } else {
                            recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, measureSoftInputHeight()));
                        }

                    } else if (softInputActive && emotionPanel.getLayoutParams().height > 0) {
                        recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, emotionPanel.getHeight()));
                    } else if (emojiPanelContainer.getVisibility() == View.VISIBLE) {
                        recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, emojiPanelContainer.getHeight()));
                    } else {
                        recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, 0));
                    }

                    // Recording is scheduled only while the panel container is closed.
                    // startRecordRunnable runs 500 ms later unless ACTION_UP cancels it first.
                    if (emojiPanelContainer.getLayoutParams().height <= 0 && !emojiPanelVisible) {
                        longPressRecording = true;
                        AndroidUtilities.runOnUIThread(startRecordRunnable, 500);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // With no recording running and the send icon showing, lifting the finger
                    // sends the edit text through onSendText and cancels any pending start.
                    if (!recordingAudioVideo && sendIcon.getDrawable().getCurrent().getConstantState()
                            .equals(activity.getResources().getDrawable(R.mipmap.btn_send).getConstantState())) {
                        AndroidUtilities.cancelRunOnUIThread(startRecordRunnable);

                        if (inputListener != null) {
                            // 发送文字
                            String content = inputEditText.getText().toString();
                            inputListener.onSendText(content);
                        }
                        return false;
                    }

                    if (!recordingAudioVideo && !TextUtils.isEmpty(inputEditText.getText().toString())) {
                        sendIcon.setImageResource(R.mipmap.btn_send);
                    }

                    // A locked recording or an open preview keeps going after the finger lifts;
                    // returning here leaves the recorder running.
                    if (recordCircle.isSendButtonVisible() || recordedPanel.getVisibility() == View.VISIBLE) {
                        return false;
                    }
                    // Cancelling the pending start means a release within 500 ms never begins a
                    // recording.
                    if (longPressRecording) {
                        AndroidUtilities.cancelRunOnUIThread(startRecordRunnable);
                    }

                    if (handler != null) {
                        handler.removeCallbacks(progressTicker);
                    }

                    recordEndTime = System.currentTimeMillis();
                    // A release under 500 ms counts as a tap and toggles the panel container.
                    // Separately, when TimeUtils.getSecondsOfMinute of the held time is below 1,
                    // the take is cancelled and reported as too short. Otherwise stopRecording
                    // ends it, and onRecordFinished delivers the file.
                    if (!longPressRecording) {
                        mediaRecorder.cancelRecording();
                    } else {
                        long duration = recordEndTime - recordStartTime;
                        if (duration < 500) {
                            toggleEmojiPanel();
                        }
                        int second = TimeUtils.getSecondsOfMinute(duration);
                        if (second < 1) {
                            mediaRecorder.cancelRecording();
                            if (inputListener != null) {
                                inputListener.onRecordTooShort(second);
                            }
                        } else {
                            mediaRecorder.stopRecording();
                        }
                    }
                    // Flips the flag and animates only when a recording actually began, so a quick
                    // tap does not run the hide animation.
                    if (recordingAudioVideo) {
                        recordingAudioVideo = false;
                        animateRecordPanel();
                    }

                    if (inputListener != null) {
                        inputListener.onRecordEnd();
                    }

                    if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                        sendIcon.setImageResource(R.mipmap.btn_send);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves before startRecordRunnable has run are ignored. During a recording, a
                    // move can lock it, cancel it by sliding left, or drag the slide hint.
                    if (!recordingAudioVideo) {
                        return true;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    if (recordCircle.isSendButtonVisible()) {
                        return false;
                    }

                    // When setLockTranslation returns 2, the recording is treated as locked. Over
                    // 150 ms the lock moves to its start translation, the slide hint fades and
                    // drops, and recordedTimeText fades in from above; the rest of the move is
                    // skipped.
                    if (recordCircle.setLockTranslation(y) == 2) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(
                                ObjectAnimator.ofFloat(recordCircle, "lockAnimatedTranslation", recordCircle.startTranslation),
                                ObjectAnimator.ofFloat(slideTipView, "alpha", 0f),
                                ObjectAnimator.ofFloat(slideTipView, "translationY", DensityUtil.ceilScaled(20)),
                                ObjectAnimator.ofFloat(recordedTimeText, "alpha", 2.0f),
                                ObjectAnimator.ofFloat(recordedTimeText, "translationY", -DensityUtil.ceilScaled(20), 0.0f)
                        );
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                        animatorSet.setDuration(150);
                        animatorSet.start();
                        return false;
                    }
                    // x is still relative to the record button here. A drag further left than
                    // slideThreshold cancels the recording and hides the panel.
                    if (x < -slideThreshold) {
                        if (handler != null) {
                            handler.removeCallbacks(progressTicker);
                        }

                        mediaRecorder.cancelRecording();
                        recordingAudioVideo = false;
                        longPressRecording = true;
                        animateRecordPanel();

                        if (inputListener != null) {
                            inputListener.onRecordEnd();
                        }
                    }

                    // Converted to the parent's coordinates so it can be compared with
                    // slideTipView's position.
                    x += recordButtonFrame.getX();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideTipView.getLayoutParams();
                    // Once anchored, the hint follows the finger. Its left margin is the base
                    // ceilScaled(30) plus the drag distance, and its alpha is 1 + dist /
                    // slideThreshold, clamped to 0..1. For example, dist -120 with a threshold of
                    // 240 gives alpha 0.5.
                    if (touchStartX != -1f) {
                        float dist = x - touchStartX;
                        params.leftMargin = DensityUtil.ceilScaled(30) + (int) dist;
                        slideTipView.setLayoutParams(params);

                        float alpha = 1.0f + dist / slideThreshold;
                        if (alpha > 1.0f) {
                            alpha = 1.0f;
                        } else if (alpha < 0.0f) {
                            alpha = 0.0f;
                        }
                        slideTipView.setAlpha(alpha);
                    }

                    // The anchor is set the first time the finger comes within ceilScaled(30) of
                    // the hint's right edge. The threshold is half of what is left of the panel's
                    // width after the hint and ceilScaled(48); it is capped at ceilScaled(80) and
                    // reset to that value when it is not positive. With a 1000 px panel, a 300 px
                    // hint and ceilScaled values of 144 and 240, (1000 - 300 - 144) / 2 = 278,
                    // which is capped to 240.
                    if (x <= slideTipView.getX() + slideTipView.getWidth() + DensityUtil.ceilScaled(30)) {
                        if (touchStartX == -1f) {
                            touchStartX = x;
                            slideThreshold = (recordPanelFrame.getMeasuredWidth() - slideTipView.getMeasuredWidth() - DensityUtil.ceilScaled(48)) / 2f;
                            if (slideThreshold <= 0)
                                slideThreshold = DensityUtil.ceilScaled(80);
                            else if (slideThreshold > DensityUtil.ceilScaled(80)){
                                slideThreshold = DensityUtil.ceilScaled(80);
                            }
                        }
                    }
                    // Dragging back right past the start snaps the hint home at full opacity and
                    // clears the anchor, so the next approach anchors again.
                    if (params.leftMargin > DensityUtil.ceilScaled(30)) {
                        params.leftMargin = DensityUtil.ceilScaled(30);
                        slideTipView.setLayoutParams(params);
                        slideTipView.setAlpha(1.0f);
                        touchStartX = -1f;

                    }

                }
                // The remaining paths consume the event, so the frame keeps receiving the rest of
                // the gesture.
                return true;
            }
        });


        // Tapping recordedTimeText cancels a running recording. Only the lock animation fades it
        // in.
        recordedTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordingAudioVideo) {
                    cancelRecording();
                }
            }
        });
        // Unlocking opens the preview only when recordSeconds is above 1000.
        recordCircle.setOnClickCancelLockRecordListener(new RecordCircle.OnClickCancelLockRecordListener() {
            @Override
            public void onCancelLock() {
                if (recordSeconds > 1000) {
                    enterRecordedPreview();
                }
            }
        });
        // Discards the preview: stops any playback, cancels the recorder and brings back the text
        // input.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playable = true;
                pausePlayback();
                mediaRecorder.cancelRecording();
                showInputLayout();
            }
        });


        // Starting playback swaps the icon to pause before playing; the player's onStart callback
        // then starts the progress timer.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playable) {
                    pausePlayback();
                    playable = true;
                } else {
                    playable = false;
                    playIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.s_pause));
                    if (recordedAudioPath != null) {
                        mediaPlayer.play(recordedAudioPath);
                    }
                }

            }
        });

        // Stops playback and restores the input layout first, then sends the previewed file with
        // recordSeconds only when a path is present.
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playable = true;
                pausePlayback();
                showInputLayout();
                if (inputListener != null && !TextUtils.isEmpty(recordedAudioPath)) {
                    inputListener.onSendVoice(recordedAudioPath, recordSeconds);
                }
            }
        });

        // When the keyboard appears under a locked recording, the circle drops to the bottom edge.
        // When the keyboard hides, an open panel container collapses with it.
        KeyboardVisibilityHelper.observe(activity, new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown(int height) {
                if (recordCircle != null && recordCircle.isSendButtonVisible())
                    recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, 0));
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (emojiPanelContainer.getLayoutParams().height > 0) {
                    hidePanelContainer();
                }
            }
        });


    }


    /**
     * Collapses emotionPanel over 200 ms and resets the emoji icon; unlike
     * hideEmojiPanelImmediately, it does not call onEmojiPanelHidden. A locked record circle is
     * moved to the bottom edge first, so it does not stay raised above a panel that is closing.
     */
    public void hideEmojiPanel() {
        panelOpening = false;
        if (emotionPanel.getLayoutParams().height > 0) {
            if (recordCircle.isSendButtonVisible()) {
                recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, 0));
            }

            emojiButton.setImageResource(R.mipmap.shuru_emoji);

            ValueAnimator animator = ValueAnimator.ofInt(emotionPanel.getLayoutParams().height, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int intValue = (int) animator.getAnimatedValue();
                    emotionPanel.getLayoutParams().height = intValue;
                    emotionPanel.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Collapses the container to height 0 at once, writing the layout params back only when it was
     * open. It clears emojiPanelVisible in every case.
     */
    public void hidePanelContainer() {
        ViewGroup.LayoutParams layoutParams = emojiPanelContainer.getLayoutParams();
        if (layoutParams.height > 0) {
            layoutParams.height = 0;
            emojiPanelContainer.setLayoutParams(layoutParams);
        }
        emojiPanelVisible = false;
    }

    /**
     * Same as hidePanelContainer, but the height shrinks to 0 over 200 ms.
     */
    public void hidePanelContainerAnimated() {
        if (emojiPanelContainer.getLayoutParams().height > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(emojiPanelContainer.getLayoutParams().height, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int intValue = (int) animator.getAnimatedValue();
                    emojiPanelContainer.getLayoutParams().height = intValue;
                    emojiPanelContainer.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();
        }
        emojiPanelVisible = false;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /*展示输入面板*/
    public void showInputLayout() {
        // Swaps the preview panel back for the text input and focuses the edit text again.
        inputLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        recordedPanel.setVisibility(View.GONE);
    }

    /**
     * Discards an ongoing take by calling cancelRecording on the recorder. It stops the tick,
     * hides the panel and reports onRecordEnd, and does nothing unless the recorder and circle
     * exist and a recording is running.
     */
    public void stopRecording() {
        if (mediaRecorder != null && recordCircle != null && recordingAudioVideo) {
            if (handler != null) {
                handler.removeCallbacks(progressTicker);
            }

            recordingAudioVideo = false;
            mediaRecorder.cancelRecording();

            animateRecordPanel();

            if (inputListener != null) {
                inputListener.onRecordEnd();
            }
        }
    }

    /**
     * Runs without checking the recording state. It ends the tick, cancels the recorder, hides the
     * panel and reports onRecordEnd, then puts the send icon back when text is waiting.
     */
    public void cancelRecording() {
        LogUtil.warnWithTag("EmotionInputDetector", "@@@@@@ recordCancel() recordingAudioVideo =" + recordingAudioVideo);
        recordingAudioVideo = false;
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
        }

        mediaRecorder.cancelRecording();

        animateRecordPanel();

        if (inputListener != null) {
            inputListener.onRecordEnd();
        }

        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            sendIcon.setImageResource(R.mipmap.btn_send);
        }
    }

    /**
     * recordCanceled is set before stopping, so onRecordFinished stores the file without sending
     * it. After 300 ms, if recordedAudioPath is set, the input row is replaced by the preview
     * panel, with the waveform built from amplitudeList and the length from recordSeconds.
     */
    public void enterRecordedPreview() {
        recordCanceled = true;
        mediaRecorder.stopRecording();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (recordedAudioPath != null) {
                    inputLayout.setVisibility(View.GONE);
                    recordedPanel.setVisibility(View.VISIBLE);

                    waveformView.setWaveform(toByteArray(amplitudeList));
                    recordedTimeLabel.setText("" + formatSeconds(recordSeconds));
                }

            }
        }, 300);

    }

    /**
     * Pads single-digit values: 7 gives 00:07 and 42 gives 00:42.
     */
    private String formatSeconds(int seconds) {
        return seconds < 10 ? "00:0" + seconds : "00:" + seconds;
    }

    public int getEmotionItemWidth() {
        return emotionItemWidth;
    }

    /**
     * Fallback height in pixels, used when no keyboard height has been saved yet.
     */
    private static final int SAVED_KEYBOARD_HEIGHT_DEFAULT = 654;

    /**
     * Gives the target height for both panels. If the keyboard is up, it is hidden and its height
     * measured now, with getBottomInset under soft navigation or measureSoftInputHeight otherwise.
     * If it is down, the height saved in AppPreferences is used, or the default when the saved
     * value is 0. Callers rely on the hide to swap the keyboard for a panel.
     */
    public int getKeyboardHeight() {
        /*如果键盘展开，就获取键盘高度，否则就获取以前保存的数值*/
        int returnValue = 0;
        if (isKeyboardShown()) {
            hideKeyboard();
            //键盘展开，获得键盘高度事件立即执行
            if (DensityUtil.detectSoftNavigation(activity)) {
                int softInputHeight = DensityUtil.getBottomInset(activity);
                returnValue = softInputHeight;
            } else {
                int softInputHeight = measureSoftInputHeight();
                returnValue = softInputHeight;
            }
        } else {
            int softInputHeight = getSavedKeyboardHeight();
            if (softInputHeight == 0) {
                softInputHeight = SAVED_KEYBOARD_HEIGHT_DEFAULT;
            }
            returnValue = softInputHeight;
        }
        return returnValue;
    }

    /**
     * 获取最近保存的软键盘高度
     */
    private int getSavedKeyboardHeight() {
        return AppPreferences.getInstance().getSoftInputHeight();
    }


    /**
     * 获取软键盘高度
     */
    private int measureSoftInputHeight() {
        //当前Activity最大的窗口区域
        Rect r = new Rect();
        // The bottom of the visible frame sits above the root's bottom by the keyboard height,
        // plus the navigation bar on API 17 and up, which is then subtracted. For example, root
        // 1920, visible bottom 1000 and navigation bar 120 give 800.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        //当前Activity的根View
        View rootView = activity.getWindow().getDecorView().getRootView();

        int softInputHeight = rootView.getHeight() - r.bottom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 减去底部虚拟按键栏的高度
            softInputHeight -= NavigationBarUtils.getNavigationBarHeight(recordLayout.getContext());
        }

        // Check result for reliability
        if (softInputHeight <= 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Store value
        if (softInputHeight > 200) {
            // Only heights above 200 px are saved, so a closed keyboard's 0 or a small leftover
            // never replaces the cached value. The raw value is returned either way.
            AppPreferences.getInstance().setSoftInputHeight(softInputHeight);
        }
        return softInputHeight;
    }

    /**
     * 隐藏表情布局，直接调整工具栏
     */
    public void hideEmojiPanelImmediately() {
        // Collapses emotionPanel without animation when it is open. It always clears panelOpening
        // and reports onEmojiPanelHidden, even when the panel was already closed.
        if (emotionPanel.getLayoutParams().height > 0) {
            if (recordCircle.isSendButtonVisible()) {
                recordCircle.setLayoutParams(createPanelLayoutParams(Gravity.BOTTOM | Gravity.RIGHT, 0));
            }
            emotionPanel.getLayoutParams().height = 0;
            emotionPanel.requestLayout();
            emojiButton.setImageResource(R.mipmap.shuru_emoji);
        }
        panelOpening = false;
        if (inputListener != null) {
            inputListener.onEmojiPanelHidden();
        }
    }

    public int getEmotionMargin() {
        return emotionMargin;
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    public void showKeyboard(boolean saveSofyInputHeight) {
        // Collapses the panel container first so the keyboard takes its place. When the argument
        // is true, saveKeyboardHeightRunnable is posted to ThreadPoolManager to measure and store
        // the height.
        hidePanelContainer();
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        if (saveSofyInputHeight) {
            ThreadPoolManager.getInstance().post(saveKeyboardHeightRunnable);
        }
        emojiPanelVisible = false;
    }

    /**
     * 展示表情布局
     *
     * @param showAnimation
     */
    private void showPanelContainer(boolean showAnimation) {
        // Closes emotionPanel instantly, then opens the container at getKeyboardHeight, which also
        // hides a visible keyboard, so the container takes the keyboard's place. The height either
        // animates up from 0 over 200 ms or is set in one step.
        hideEmojiPanelImmediately();
        panelOpening = false;
        int savedSofyHeight = getKeyboardHeight();
        LogUtil.warnWithTag("EmotionInputDetector", "@@@@ softInputHeight = " + savedSofyHeight);

        if (showAnimation) {
            ValueAnimator animator = ValueAnimator.ofInt(0, savedSofyHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int intValue = (int) animator.getAnimatedValue();
                    emojiPanelContainer.getLayoutParams().height = intValue;
                    emojiPanelContainer.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();
        } else {
            emojiPanelContainer.getLayoutParams().height = savedSofyHeight;
            emojiPanelContainer.requestLayout();
        }
        emojiPanelVisible = true;
    }

    /**
     * Selects the -2 tab, collapses the container and opens emotionPanel to the keyboard height,
     * either animated from 0 over 250 ms or set in one step. emojiPanelVisible is cleared because
     * that flag follows the container.
     */
    private void showEmojiPanel(boolean showAnimation) {
        selectEmotionTab(-2);
        hidePanelContainer();
        int savedSofyHeight = getKeyboardHeight();
        LogUtil.warnWithTag("EmotionInputDetector", "@@@@ softInputHeight = " + savedSofyHeight);

        if (showAnimation) {
            ValueAnimator animator = ValueAnimator.ofInt(0, savedSofyHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int intValue = (int) animator.getAnimatedValue();
                    emotionPanel.getLayoutParams().height = intValue;
                    emotionPanel.requestLayout();
                }
            });
            animator.setDuration(250);
            animator.start();
        } else {
            emotionPanel.getLayoutParams().height = savedSofyHeight;
        }
        emojiButton.setImageResource(R.mipmap.btn_emojis_selected);
        emojiPanelVisible = false;
    }

    /**
     * Only stores the activity and the handler; every view arrives later through the bind methods,
     * and the handler carries many of the delayed posts.
     */
    public static EmotionInputDetector newInstance(Activity activity, Handler handler) {

        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.activity = activity;
        emotionInputDetector.handler = handler;
        return emotionInputDetector;
    }

    /**
     * recordLayout is the view whose height is pinned, and whose weight is restored, around panel
     * swaps. Its context also supplies the navigation bar height.
     */
    public EmotionInputDetector bindRecordLayout(View view) {
        recordLayout = view;
        return this;
    }

    /**
     * Starts the panel collapsed and sizes the tabs. With a 1080 px screen and a 10 dp margin of
     * 30 px, each tab is (1080 - 30) / 9 = 116 px after integer division.
     */
    public EmotionInputDetector bindEmotionPanel(View emotionView) {
        emotionPanel = emotionView;
        emotionPanel.getLayoutParams().height = 0;
        emotionPanel.requestLayout();
        emotionLayout = (LinearLayout) emotionView.findViewById(R.id.vci_ll_emotion_layout);
        screenWidth = DensityUtil.getScreenWidth(activity);
        emotionMargin = DensityUtil.dpToPx(activity.getBaseContext(), 10);
        emotionItemWidth = (screenWidth - emotionMargin) / 9;
        return this;
    }

    /**
     * Each finger lift on the edit text brings up the keyboard, first closing whichever panel is
     * open. When a panel is swapped out without the keyboard showing, recordLayout's height is
     * pinned before and its weight restored after, so the row holds still while the keyboard
     * opens. Returning false lets the edit text handle the touch itself.
     */
    public EmotionInputDetector bindInputEditText(MentionEditText editText) {
        this.inputEditText = editText;
        inputEditText.requestFocus();
        this.inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (emotionPanel.getLayoutParams().height > 0) {
                        // With the keyboard already above the emoji panel, only the panel needs to
                        // close.
                        if (isKeyboardShown()) {
                            hideEmojiPanelImmediately();
                        } else {

                            if (panelOpening) {
                                hideEmojiPanelImmediately();
                                showKeyboard(true);
                            } else {
                                fixRecordLayoutHeight();
                                hideEmojiPanelImmediately();
                                showKeyboard(true);
                                restoreRecordPanelWeight();
                            }
                        }
                    } else if (emojiPanelContainer.getLayoutParams().height > 0) {
                        fixRecordLayoutHeight();
                        hidePanelContainer();
                        showKeyboard(true);
                        restoreRecordPanelWeight();
                    } else {
                        showKeyboard(true);
                    }
                }
                return false;
            }
        });
        return this;
    }

    /**
     * Returns the index of the first tab whose packet id is positive, skipping the built-in -1, -2
     * and -3 tabs. It returns -1 when there is no such tab and 0 when the tab strip is not bound.
     */
    public int findFirstEmotionIndex() {
        if (emotionLayout == null) {
            return 0;
        }
        int result = -1;
        int childCount = emotionLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) emotionLayout.getChildAt(i);
            int packetId = (int) relativeLayout.getTag();
            if (packetId > 0) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Checked first by the emoji button. When true, the click only reports onInputFocused and
     * marks the soft input active, then clears this flag.
     */
    private boolean keyboardRequested = false;

    /**
     * With emotionPanel open, a click swaps it for the keyboard. With it closed, a click opens it
     * in place of the keyboard or the container, animating only when neither was showing. Both
     * paths report onInputPanelAction first.
     */
    public EmotionInputDetector bindEmojiButton(ImageView emojiButton) {
        this.emojiButton = emojiButton;
        this.emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (inputListener != null) {
                    inputListener.onInputPanelAction();
                }

                if (emotionPanel.getLayoutParams().height > 0) {

                    if (keyboardRequested) {
                        if (inputListener != null) {
                            inputListener.onInputFocused();
                        }
                        softInputActive = true;
                        keyboardRequested = false;
                    } else if (panelOpening) {
                        hideEmojiPanelImmediately();
                        showKeyboard(true);
                    } else {
                        fixRecordLayoutHeight();
                        hideEmojiPanelImmediately();
                        showKeyboard(false);
                        restoreRecordPanelWeight();
                        softInputActive = false;
                    }

                } else {
                    if (isKeyboardShown()) {

                        // Pinning recordLayout here keeps the row still while getKeyboardHeight,
                        // called inside showEmojiPanel, hides the keyboard.
                        fixRecordLayoutHeight();
                        showEmojiPanel(false);
                        restoreRecordPanelWeight();

                    } else if (emojiPanelContainer.getLayoutParams().height > 0) {
                        showEmojiPanel(false);
                    } else {
                        showEmojiPanel(true);
                    }

                    softInputActive = true;
                }
            }
        });

        return this;
    }

    /**
     * Runs 200 ms later, so the new panel or the keyboard has been laid out before the weight
     * returns to 1. It pairs with fixRecordLayoutHeight.
     */
    private void restoreRecordPanelWeight() {
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordLayout.getLayoutParams();
                params.weight = 1;
            }
        }, 200);
    }

    /**
     * Reads this.inputEditText, so bindInputEditText must come first. The plus button calls
     * onMoreClick, 150 ms after hiding the keyboard when it was up. This method also adds the edit
     * text's focus and global-layout listeners and the album, camera and card menu items.
     */
    public EmotionInputDetector bindPlusMenu(ImageView imageView, View menuView) {
        plusButton = imageView;
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    inputListener.onInputPanelAction();
                }
                if (isKeyboardShown()) {
                    hideKeyboard();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (inputListener != null) {
                                inputListener.onMoreClick();
                            }

                        }
                    }, 150);
                } else {
                    if (inputListener != null) {
                        inputListener.onMoreClick();
                    }
                }
            }
        });

        // onInputFocused arrives 200 ms after the edit text gains focus.
        this.inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (inputListener != null) {
                                inputListener.onInputFocused();
                            }

                        }
                    }, 200);
                }
            }
        });

        // Runs on every layout pass until a keyboard height has been saved. measureSoftInputHeight
        // saves only heights above 200, so these posts go on while the keyboard stays closed.
        this.inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int softInputHeight = AppPreferences.getInstance().getSoftInputHeight();
                if (softInputHeight <= 0) {
                    ThreadPoolManager.getInstance().post(saveKeyboardHeightRunnable);
                }
            }
        });

        // The album and camera items first check for storage, or camera and storage, permission,
        // and stop after requesting it when it is missing. The card item needs no permission.
        View album = menuView.findViewById(R.id.album_item);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.hasStoragePermissions(activity)) {
                    PermissionUtils.requestStoragePermissions(activity);
                    return;
                }
                openAlbum();
            }
        });
        View photo = menuView.findViewById(R.id.shoot_item);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.hasCameraStoragePermissions(activity.getApplicationContext())) {
                    PermissionUtils.requestCameraStoragePermissions(activity);
                    return;
                }
                openCamera();
            }
        });
        View favite = menuView.findViewById(R.id.card_item);
        favite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCard();
            }
        });
        return this;
    }

    /**
     * Removes only the first tab tagged with packetId and drops the id from loadedPacketIds.
     * Unknown ids and an unbound tab strip are ignored.
     */
    public void removeEmotionItem(int packetId) {
        if (emotionLayout == null) {
            return;
        }
        int childCount = emotionLayout.getChildCount();
        int removeIndex = -1;
        for (int i = 0; i < childCount; i++) {
            if (packetId == (int) ((RelativeLayout) emotionLayout.getChildAt(i)).getTag()) {
                if (loadedPacketIds.contains(String.valueOf(packetId))) {
                    loadedPacketIds.remove(String.valueOf(packetId));
                }
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) {
            emotionLayout.removeViewAt(removeIndex);
        }
    }

    /**
     * Rebuilds the tab strip. A null list leaves it unchanged; otherwise every tab is removed, one
     * is appended for each bean in order, and the -2 tab is selected.
     */
    public void setEmotionList(List<EmotionInfoBean> list) {
        if (list == null) {
            return;
        }
        if (emotionLayout != null) {
            emotionLayout.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            EmotionInfoBean bean = list.get(i);
            addEmotionItem(-1, bean.getPacketId(), bean.getCover());
        }
        selectEmotionTab(-2);
    }

    /**
     * The tag equals packetId, which the click listener, selectEmotionTab and the lookup methods
     * read back. Ids -1, -2 and -3 get built-in icons, and -1 also gets the left margin. Other ids
     * load the cover from the local file when it exists, otherwise from the download URL. An index
     * above 0 inserts at that position, while 0 or below appends.
     */
    public void addEmotionItem(int index, int packetId, String cover) {
        if (!loadedPacketIds.contains(String.valueOf(packetId))) {
            loadedPacketIds.add(String.valueOf(packetId));
        }
        RelativeLayout itemLayout = new RelativeLayout(activity.getBaseContext());
        itemLayout.setTag(packetId);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(emotionItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView iconView = new ImageView(activity.getBaseContext());
        int iconSize = DensityUtil.dpToPx(activity.getBaseContext(), 22);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(iconParams);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (packetId == -1) {
            itemParams.leftMargin = emotionMargin;
            iconView.setImageResource(R.mipmap.emotion_xiazai);
        } else if (packetId == -2) {
            iconView.setImageResource(R.mipmap.emotion_emoji);
        } else if (packetId == -3) {
            iconView.setImageResource(R.mipmap.emotion_shoucang);
        } else {
            String coverUrl = URLConstants.getDownloadUrl(cover);
            String packetKey = String.valueOf(packetId);
            String localPath = EmotionFileManager.getInstance().getCoverPath(packetKey);
            // 本地封面不存在时使用网络地址
            String imagePath = !new File(localPath).exists() ? coverUrl : localPath;
            ImageLoaderUtil.load(activity.getBaseContext(), imagePath, iconView);
        }
        itemLayout.setLayoutParams(itemParams);
        itemLayout.addView(iconView);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagId = (int) v.getTag();
                selectEmotionTab(tagId);
            }
        });
        if (index > 0) {
            emotionLayout.addView(itemLayout, index);
        } else {
            emotionLayout.addView(itemLayout);
        }
    }

    /**
     * Highlights every tab whose tag equals packetId and clears the rest, then reports the id to
     * the listener even when no tab matched.
     */
    public void selectEmotionTab(int packetId) {
        if (emotionLayout == null) {
            return;
        }
        int childCount = emotionLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout child = (RelativeLayout) emotionLayout.getChildAt(i);
            if ((int) child.getTag() == packetId) {
                child.setBackgroundResource(R.mipmap.emotion_pic_dianjifankui);
            } else {
                child.setBackgroundResource(0);
            }
        }
        if (inputListener != null) {
            inputListener.onEmotionTabSelected(packetId);
        }
    }

    /**
     * Finds the record-panel views inside the input layout and the preview views inside
     * recordedView, and collapses panelContainer to 0. It ends by calling initControllers, which
     * needs these views.
     */
    public EmotionInputDetector bindRecordViews(View recordButton, View inputView, View recordedView, RelativeLayout panelContainer) {
        recordButtonFrame = (FrameLayout) recordButton;
        emojiPanelContainer = panelContainer;
        ViewGroup.LayoutParams layoutParams = emojiPanelContainer.getLayoutParams();
        layoutParams.height = 0;
        emojiPanelContainer.setLayoutParams(layoutParams);
        inputLayout = (LinearLayout) inputView;
        recordFrame = (FrameLayout) inputLayout.findViewById(R.id.frameLayout);
        recordPanelFrame = (FrameLayout) recordFrame.findViewById(R.id.record_panel_view);
        recordedPanel = (FrameLayout) recordedView;
        waveformLine = (LinearLayout) recordedPanel.findViewById(R.id.record_voice_line_view);
        recordedTimeLabel = (TextView) recordedPanel.findViewById(R.id.recorded_audio_time_tv);
        deleteView = (RelativeLayout) recordedPanel.findViewById(R.id.record_delete_view);
        sendView = (RelativeLayout) recordedPanel.findViewById(R.id.voice_send_view);
        playIcon = (ImageView) recordedPanel.findViewById(R.id.recorded_audio_play_iv);
        playView = (RelativeLayout) recordedPanel.findViewById(R.id.recorded_audio_play_view);
        LinearLayout recordTimeContainer = (LinearLayout) recordPanelFrame.findViewById(R.id.recordTimeContainer);
        recordedTimeText = (TextView) recordPanelFrame.findViewById(R.id.record_delete_tv);
        recordTimeText = (TextView) recordPanelFrame.findViewById(R.id.record_time_tv);
        slideTipView = (LinearLayout) recordPanelFrame.findViewById(R.id.slide_tip_view);
        redPointView = (ImageView) recordPanelFrame.findViewById(R.id.red_point_iv);
        sendIcon = (ImageView) recordButtonFrame.findViewById(R.id.audioSendButton);
        initControllers();
        return this;
    }

    /**
     * Needs the edit text, the plus button, the emoji button and the record button to be bound
     * already.
     */
    public void setInputDisabled(boolean disabled) {
        inputDisabled = disabled;
        if (inputDisabled) {
            inputEditText.setEnabled(false);
            plusButton.setEnabled(false);
            emojiButton.setEnabled(false);
            recordButtonFrame.setEnabled(false);
        } else {
            inputEditText.setEnabled(true);
            plusButton.setEnabled(true);
            emojiButton.setEnabled(true);
            recordButtonFrame.setEnabled(true);
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        if (inputListener != null) {
            inputListener.onAlbumClick();
        }
    }

    /**
     * 打开收藏
     */
    public void openFavorites() {
        if (inputListener != null) {
            inputListener.onFavoritesClick();
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        if (inputListener != null) {
            inputListener.onCameraClick();
        }
    }

    /**
     * 打开名片
     */
    public void openCard() {
        if (inputListener != null) {
            inputListener.onCardClick();
        }
    }

    /**
     * Chooses its direction from recordingAudioVideo. To show, the circle appears, the time resets
     * to 00:00, the panel slides in and the hint is reset; over 300 ms the circle scales to 4
     * while the button fades out, with a 100 ms vibration at the end. Hiding reverses this, and
     * its end handler resets the hint and hides the circle and its send button.
     */
    private void animateRecordPanel() {
        if (recordingAudioVideo) {
            recordCircle.setVisibility(View.VISIBLE);
            recordCircle.setAmplitude(0);

            recordTimeText.setVisibility(View.VISIBLE);
            recordTimeText.setText(String.format("%02d:%02d", 0, 0, 0));

            recordPanelFrame.setVisibility(View.VISIBLE);
            recordPanelFrame.setAnimation(AnimationUtils.makeInAnimation(activity, false));
            FrameLayout.LayoutParams slideText = (FrameLayout.LayoutParams) slideTipView.getLayoutParams();
            slideText.leftMargin = DensityUtil.ceilScaled(30);
            slideTipView.setLayoutParams(slideText);
            slideTipView.setAlpha(1.0f);

            if (recordAnimator != null) {
                recordAnimator.cancel();
            }
            recordAnimator = new AnimatorSet();
            recordAnimator.playTogether(
                    ObjectAnimator.ofFloat(recordCircle, "scale", 4.0f),
                    ObjectAnimator.ofFloat(recordButtonFrame, "alpha", 0.0f)
            );
            recordAnimator.setDuration(300);
            recordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Compares against the field, so only the set still stored there clears it.
                    if (recordAnimator != null && recordAnimator.equals(animator)) {
                        recordAnimator = null;
                    }
                    ViewUtils.vibrate(activity, 100);
                }
            });
            recordAnimator.setInterpolator(new DecelerateInterpolator());
            recordAnimator.start();
        } else {
            if (recordAnimator != null) {
                recordAnimator.cancel();
            }
            recordPanelFrame.setVisibility(View.GONE);

            Animation outAnimation = AnimationUtils.makeOutAnimation(activity, true);
            outAnimation.setDuration(200);
            recordPanelFrame.setAnimation(outAnimation);

            recordAnimator = new AnimatorSet();
            recordAnimator.playTogether(
                    ObjectAnimator.ofFloat(recordCircle, "scale", 0.0f),
                    ObjectAnimator.ofFloat(recordButtonFrame, "alpha", 1.0f)
            );
            recordAnimator.setDuration(300);
            recordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (recordAnimator != null && recordAnimator.equals(animator)) {
                        FrameLayout.LayoutParams slideText = (FrameLayout.LayoutParams) slideTipView.getLayoutParams();
                        slideText.leftMargin = DensityUtil.ceilScaled(30);
                        slideTipView.setLayoutParams(slideText);
                        slideTipView.setAlpha(1.0f);
                        recordCircle.setVisibility(View.GONE);
                        recordCircle.setSendButtonInvisible();
                        recordAnimator = null;
                        LogUtil.warnWithTag("EmotionInputDetector", "<------runningAnimationClose_end------->");
                    }
                }
            });
            recordAnimator.setInterpolator(new AccelerateInterpolator());
            recordAnimator.start();

            TextUtils.isEmpty(inputEditText.getText().toString());
        }

    }

    /**
     * 表情或者隐藏面板之前，修复录音视图的高度，以保证表情或隐藏后，录音面板的位置不变
     */
    private void fixRecordLayoutHeight() {
        // Takes the current pixel height and drops the weight to 0, so the row stops stretching;
        // restoreRecordPanelWeight sets the weight back. Only the params object changes here, and
        // no layout is requested.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordLayout.getLayoutParams();
        params.height = recordLayout.getHeight();
        params.weight = 0;
    }

    /**
     * Called for a short tap on the record button. If the container is open, it closes, and the
     * keyboard comes back unless it is already up. Otherwise emotionPanel closes if open and the
     * container opens at the keyboard height. It animates only when neither the keyboard nor the
     * emotion panel was showing, and recordLayout is pinned when the keyboard is replaced while
     * emotionPanel was closed.
     */
    private void toggleEmojiPanel() {
        if (emojiPanelContainer.getLayoutParams().height > 0 && emojiPanelVisible) {
            if (isKeyboardShown()) {
                hidePanelContainer();
            } else {
                fixRecordLayoutHeight();
                hidePanelContainer();
                showKeyboard(false);
                restoreRecordPanelWeight();
                emojiPanelVisible = false;
            }
        } else {
            boolean isShown = emotionPanel.getLayoutParams().height > 0 && isKeyboardShown();
            boolean shown = emotionPanel.getLayoutParams().height > 0;

            if (shown) {
                hideEmojiPanelImmediately();
            }

            if (isKeyboardShown() && !isShown) {
                fixRecordLayoutHeight();
                showPanelContainer(false);
                restoreRecordPanelWeight();
            } else if (shown) {
                showPanelContainer(false);
            } else {
                showPanelContainer(true);
            }
            emojiPanelVisible = true;
        }
    }

    public boolean isKeyboardShown() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // The difference is how far the visible frame stops short of the root's bottom. The
        // keyboard counts as shown past one sixth of the root height: root 1920 with visible
        // bottom 1100 gives 820, which is above 320, so it is shown.
        int heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;

        int keyboardHeight = activity.getWindow().getDecorView().getRootView().getHeight() / 6;
        return heightDiff > keyboardHeight;
    }

    /**
     * The size comes from panelWidth and panelHeight through dpToPx. The right margin is
     * panelRightMargin and the bottom margin is the given value, both passed through
     * DensityUtil.ceilScaled.
     */
    public FrameLayout.LayoutParams createPanelLayoutParams(int inputGravity, float inputBottomMargin) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                dpToPx((float) panelWidth), dpToPx((float) panelHeight), inputGravity);
        layoutParams.setMargins(
                DensityUtil.ceilScaled(0),
                DensityUtil.ceilScaled(0),
                DensityUtil.ceilScaled((float) panelRightMargin),
                DensityUtil.ceilScaled(inputBottomMargin)
        );
        return layoutParams;
    }

    /**
     * Width 0 with weight 1 makes the view share the row's remaining width. dpToPx(-1) stays -1,
     * the MATCH_PARENT value, for the height.
     */
    public static LinearLayout.LayoutParams createMarginParams(float left, float top, float right, float bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(0.0f), dpToPx(-1.0f));
        layoutParams.setMargins(AndroidUtilities.dp(left), AndroidUtilities.dp(top), AndroidUtilities.dp(right), AndroidUtilities.dp(bottom));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1.0f;
        return layoutParams;
    }

    /**
     * Negative values pass through unchanged, so layout constants such as -1 (MATCH_PARENT) and -2
     * (WRAP_CONTENT) survive. Zero and positive values go through DensityUtil.ceilScaled.
     */
    public static int dpToPx(float dp) {
        float px;
        if (dp < 0.0f) {
            px = dp;
        } else {
            px = DensityUtil.ceilScaled(dp);
        }
        return (int) px;
    }

    /**
     * Makes the window resize for the keyboard and keep it hidden on entry. Then it creates the
     * VoiceRecorder, whose callbacks feed the timer text, the amplitude list and recordSeconds.
     */
    public EmotionInputDetector initMediaRecorder() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mediaRecorder = new VoiceRecorder(activity);
        mediaRecorder.setOnMediaRecorderListener(new VoiceRecorder.RecorderListener() {
            @Override
            public void onError2() {

            }

            @Override
            public void onPrepare() {
                recordSeconds = 0;
                amplitudeList.clear();
                recordTimeText.setText(TimeUtils.formatMinuteSecond(0));

            }

            @Override
            public void onAmplitude(double amplitude, long second) {
                // The amplitude is truncated to an int level. The circle gets level * 80 and the
                // waveform list gets level * 100, which toByteArray later divides by 4.
                int level = (int) amplitude;
                recordCircle.setAmplitude(level * 80);
                amplitudeList.add(level * 100);

                recordSeconds = (int) second;
                recordTimeText.setText(TimeUtils.formatMinuteSecond(second));

                // Once TimeUtils.isOverOneMinute reports the limit reached, the recorder is
                // stopped, which leads to onRecordFinished.
                if (TimeUtils.isOverOneMinute(second) && mediaRecorder.recording) {
                    // 超过最大语音时间的处理
                    mediaRecorder.stopRecording();
                }
            }

            @Override
            public void onRecordFinished(int second, String audioPath) {
                recordedAudioPath = audioPath;
                recordSeconds = second;
                recordTimeText.setText(TimeUtils.formatMinuteSecond(0));

                if (handler != null) {
                    handler.removeCallbacks(progressTicker);
                }

                // A zero-second result returns before recordingAudioVideo or the panel is reset.
                if (second == 0) {
                    return;
                }

                recordingAudioVideo = false;
                animateRecordPanel();

                // enterRecordedPreview sets recordCanceled, so a take that went to the preview is
                // left for the preview's send button instead of being sent here.
                if (inputListener != null && !recordCanceled) {
                    inputListener.onSendVoice(audioPath, second);
                }

                if (inputListener != null) {
                    inputListener.onRecordEnd();
                }
            }
        });

        return this;
    }
}
