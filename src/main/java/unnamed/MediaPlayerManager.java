/*
 * Wraps a single MediaPlayer for playing audio from a path or a raw resource. Each play call
 * resets the player, sets a new source and calls prepareAsync(); the prepared listener then calls
 * start2(), which seeks to the requested percentage and starts playback. In looping mode,
 * transient audio focus is requested while other music is active, and the handler releases that
 * focus three seconds after playback completes or fails. When the media server dies, the player is
 * released and a new one is created.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * MediaPlayer 管理器
 */
public class MediaPlayerManager {

    private static final String TAG = "MediaPlayerManager";

    public AudioManager audioManager;
    /**
     * Becomes null after release(); every method checks for null first, so calls after release do
     * nothing, unless the error handler has recreated the player.
     */
    public MediaPlayer mPlayer;
    public OnMediaPlayerListener mOnMediaPlayerListener;

    // 是否循环播放
    public boolean mIsLooping;
    // Player 是否被主动 stop ,即非意外终止状态
    public boolean stopped = false;

    /**
     * A start point given as a percentage from 0 to 100, not in milliseconds; it is applied on
     * each start2() call until a new value is set.
     */
    public int mStartPosition;
    /** 是否抢占到了音频焦点 */
    public boolean hasAudioFocus = false;

    /**
     * A plain Handler created with no looper binds to the looper of the thread that constructs
     * this manager, so that thread must have one.
     */
    public PlayerHandler handler = new PlayerHandler();

    public MediaPlayerManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        createPlayer();
    }

    // 播放错误事件监听器
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    // 服务终止，媒体服务器进程被杀死。其他的媒体服务器调用者，如音频控制面板将不会播放声音。
                    // 在这种情况下，客户端必须释放 MediaPlayer 对象，然后创建新的播放
                    release();
                    // release() has already cleared the looping flag and the listener, so this
                    // delayed focus release is not scheduled, and the new player starts with no
                    // listener.
                    if (mIsLooping && handler != null) {
                        handler.postDelayed(focusReleaseRunnable, 3000);
                    }
                    createPlayer();
                    return true;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    // 未知的错误
                    LogUtil.warnWithTag(TAG, " ~ERROR UNKNOWN~ ");
                    if (mOnMediaPlayerListener != null) {
                        mOnMediaPlayerListener.onPlayerError();
                    }
                    if (mIsLooping && handler != null) {
                        handler.postDelayed(focusReleaseRunnable, 3000);
                    }
                    // After an unknown error the player is stopped and reset, so it needs a new
                    // data source before it can play again.
                    stop();
                    return true;
                default:
                    // Returning false lets MediaPlayer fall through to the completion listener.
                    return false;
            }
        }
    };
    // 播放信息事件监听器
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };
    // 播放完成事件监听器
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // In looping mode, audio focus is kept for three seconds after completion, and a new
            // play call within that time cancels the release.
            if (mIsLooping && handler != null) {
                handler.postDelayed(focusReleaseRunnable, 3000);
            }
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onPlayerCompleted();
            }
        }
    };

    /**
     * Attaches the shared listeners to each new player; the prepared listener is attached later,
     * in prepare2().
     */
    public final void createPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(errorListener);
        mPlayer.setOnInfoListener(infoListener);
        mPlayer.setOnCompletionListener(completionListener);
    }

    /**
     * A bad path is logged and reported through onPlayerError. prepare2() still runs afterwards
     * and logs its own IllegalStateException.
     */
    public final void setDataSource(String path) {
        if (mPlayer == null) {
            return;
        }
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            LogUtil.warnWithTag(TAG, " prepare() IOException " + e);
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onPlayerError();
            }
        }
    }

    public final void setRawDataSource(Context context, int rawId) {
        if (mPlayer == null || context == null) {
            return;
        }
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId);
            if (afd == null) {
                return;
            }
            // A negative declared length means the length is unknown, so the whole descriptor is
            // used instead of an offset and length.
            if (afd.getDeclaredLength() < 0) {
                mPlayer.setDataSource(afd.getFileDescriptor());
            } else {
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            }
        } catch (IOException e) {
            LogUtil.warnWithTag(TAG, " prepare() IOException " + e);
        }
    }

    /**
     * Preparation runs asynchronously; playback starts only when the prepared listener calls
     * start2().
     */
    public final void prepare2() {
        if (mPlayer == null) {
            return;
        }
        try {
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(preparedListener);
        } catch (IllegalStateException e) {
            LogUtil.warnWithTag(TAG, " prepare() IllegalStateException " + e);
        }
    }

    public void start2() {
        if (mPlayer == null) {
            return;
        }
        stopped = false;
        try {
            // A value of 0 plays from the beginning without seeking.
            if (mStartPosition > 0) {
                seekToPercent(mStartPosition);
            }
            mPlayer.start();
        } catch (IllegalStateException e) {
            LogUtil.warnWithTag(TAG, " start() IllegalStateException " + e);
        }
    }

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer player) {
            start2();
        }
    };

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Marks the stop as deliberate so getProgress() returns 0, then resets the player to idle; it
     * needs a new source before it can play again.
     */
    public void stop() {
        if (mPlayer == null) {
            return;
        }
        stopped = true;
        try {
            mPlayer.stop();
            mPlayer.reset();
        } catch (IllegalStateException e) {
            LogUtil.warnWithTag(TAG, " start() IllegalStateException " + e);
        }
    }

    /**
     * 释放 MediaPlayer 资源
     */
    public void release() {
        // The listener and the looping flag are cleared here, so a caller that reuses the manager
        // after release must set them again.
        mOnMediaPlayerListener = null;
        abandonFocus();
        mIsLooping = false;
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.warnWithTag(TAG, " stop() IllegalStateException " + e);
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mPlayer == null) {
            return;
        }
        // Pausing does not set the stopped flag, so getProgress() still reports the paused
        // position.
        mPlayer.pause();
    }

    /**
     * 播放音频, 默认从头开始播放
     *
     * @param path 音频路径
     */
    public void play(String path) {
        playFrom(path, 0);
    }

    /**
     * 播放音频, 支持断点续播
     *
     * @param path             音频路径
     * @param breakPointValue: percent index ( 0 - 100 )
     */
    public void playFrom(String path, int breakPointValue) {
        // Example: playFrom(path, 50) sets mStartPosition to 50, and once preparation finishes,
        // start2() seeks to half the duration before starting.
        if (mPlayer == null) {
            return;
        }
        mStartPosition = breakPointValue;
        if (mIsLooping) {
            if (handler != null) {
                handler.removeCallbacks(focusReleaseRunnable);
            }
            // Focus is requested only in looping mode and only while other music is active;
            // otherwise hasAudioFocus stays false and abandonFocus() does nothing.
            if (audioManager != null && audioManager.isMusicActive()) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                hasAudioFocus = true;
            }
        }
        if (mOnMediaPlayerListener != null) {
            mOnMediaPlayerListener.onStart();
        }
        // Either branch leaves the player in the idle state, which setDataSource requires.
        if (mPlayer.isPlaying()) {
            stop();
        } else {
            mPlayer.reset();
        }
        setDataSource(path);
        prepare2();
    }

    /**
     * 播放原始文件音频
     *
     * @param context MediaPlayer 所关联的上下文
     * @param rawId   音频文件资源标识
     */
    public void playRaw(Context context, int rawId) {
        if (mPlayer == null || context == null) {
            return;
        }
        if (mIsLooping) {
            if (handler != null) {
                handler.removeCallbacks(focusReleaseRunnable);
            }
            if (audioManager != null && audioManager.isMusicActive()) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                hasAudioFocus = true;
            }
        }
        if (mOnMediaPlayerListener != null) {
            mOnMediaPlayerListener.onStart();
        }
        if (mPlayer.isPlaying()) {
            stop();
        } else {
            mPlayer.reset();
        }
        setRawDataSource(context, rawId);
        prepare2();
    }

    /**
     * 设置播放监听器
     *
     * @param listener 实现接口的类
     */
    public void setOnMediaPlayerListener(OnMediaPlayerListener listener) {
        mOnMediaPlayerListener = listener;
    }

    public void setLooping(boolean looping) {
        this.mIsLooping = looping;
    }

    /**
     * 获取音频播放进度
     *
     * @return 当前播放进度
     * (范围 0f - 1f)
     */
    public float getProgress() {
        // Returns a fraction from the player's position and duration: 30000 ms of 120000 ms gives
        // 0.25.
        if (stopped) {
            return 0f;
        }
        float progress = 0;
        if (mPlayer != null) {
            int duration = mPlayer.getDuration();
            int currentPosition = mPlayer.getCurrentPosition();
            progress = (float) currentPosition / duration;
        }
        return progress;
    }

    /**
     * 释放音频焦点
     */
    public Runnable focusReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            abandonFocus();
        }
    };

    /**
     * Adds no message handling of its own; it is used only to post the delayed focus release.
     */
    public class PlayerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 解除音频通道的焦点抢占，用于应对循环音频的播放结束/暂停情况
     */
    public final void abandonFocus() {
        // Gives up focus only if this manager requested it, and clears the flag so that repeated
        // calls do nothing.
        if (audioManager != null && hasAudioFocus) {
            audioManager.abandonAudioFocus(null);
            hasAudioFocus = false;
        }
    }

    public interface OnMediaPlayerListener {
        // 播放发生错误
        void onPlayerError();

        // 播放完成
        void onPlayerCompleted();

        void onStart();
    }

    /**
     * 设置播放的百分比进度
     *
     * @param percent 百分比值
     */
    public final void seekToPercent(int percent) {
        // The duration is divided by 100 before multiplying: 250000 ms at 40 percent gives 2500 *
        // 40 = 100000 ms. A percentage of 0 or below, or of 100 or above, seeks to 0.
        if (mPlayer == null) {
            return;
        }
        int duration = mPlayer.getDuration();
        int msec = 0;
        if (duration > 0 && percent > 0 && percent < 100) {
            msec = duration / 100 * percent;
        }
        LogUtil.warnWithTag(TAG, " duration = " + duration + " ; progress = " + percent + " ; msec = " + msec);
        // From API 26 on, the player seeks to the closest frame rather than the nearest sync
        // point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
        } else {
            mPlayer.seekTo(msec);
        }
    }

}
