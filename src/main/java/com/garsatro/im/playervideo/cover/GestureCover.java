package com.garsatro.im.playervideo.cover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsatro.im.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.OnTouchGestureListener;
import com.kk.taurus.playerbase.receiver.PlayerControl;

/**
 * Drag gestures on the video: sideways seeks (the step and the target are shown, the seek is made
 * when the finger lifts), up and down on the right half sets the volume, on the left half the
 * screen brightness.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener {

    private static final int MODE_NONE = 0, MODE_SEEK = 1, MODE_VOLUME = 2, MODE_BRIGHTNESS = 3;

    public View mVolumeBox;
    public View mBrightnessBox;
    public ImageView mVolumeIcon;
    public TextView mVolumeText;
    public TextView mBrightnessText;
    public View mFastForwardBox;
    public TextView mFastForwardStepTime;
    public TextView mFastForwardProgressTime;
    public Unbinder unbinder;

    private int mode;
    private int startPosition;
    private int seekTarget;
    private int startVolume;
    private float startBrightness;

    public GestureCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_cover_gesture, null);
    }

    @Override
    public void onReceiverBind() {
        unbinder = ButterKnife.bind(this, getView());
    }

    @Override
    public void onReceiverUnBind() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onDown(MotionEvent event) {
        mode = MODE_NONE;
        PlayerControl control = getPlayerControl();
        startPosition = control != null ? control.getCurrentPosition() : 0;
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        startVolume = audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        startBrightness = -1;
        if (getContext() instanceof Activity) {
            startBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
        }
        if (startBrightness < 0) {
            startBrightness = 0.5f;
        }
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            return;
        }
        View view = getView();
        float dx = e2.getX() - e1.getX();
        float dy = e1.getY() - e2.getY();
        if (mode == MODE_NONE) {
            if (Math.abs(dx) > Math.abs(dy)) {
                mode = MODE_SEEK;
            } else {
                mode = e1.getX() > view.getWidth() / 2f ? MODE_VOLUME : MODE_BRIGHTNESS;
            }
        }
        if (mode == MODE_SEEK) {
            PlayerControl control = getPlayerControl();
            int duration = control != null ? control.getDuration() : 0;
            if (duration <= 0) {
                return;
            }
            int step = (int) (dx / Math.max(1, view.getWidth()) * Math.min(duration, 120000));
            seekTarget = Math.max(0, Math.min(duration, startPosition + step));
            mFastForwardStepTime.setText((step >= 0 ? "+" : "-") + ControllerCover.formatTime(Math.abs(step)));
            mFastForwardProgressTime.setText(ControllerCover.formatTime(seekTarget) + " / " + ControllerCover.formatTime(duration));
            mFastForwardBox.setVisibility(View.VISIBLE);
        } else if (mode == MODE_VOLUME) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audio == null) {
                return;
            }
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.max(0, Math.min(max, startVolume + Math.round(dy / Math.max(1, view.getHeight()) * max)));
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            mVolumeIcon.setImageResource(volume == 0 ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
            mVolumeText.setText((max == 0 ? 0 : volume * 100 / max) + "%");
            mVolumeBox.setVisibility(View.VISIBLE);
        } else if (getContext() instanceof Activity) {
            float brightness = Math.max(0.01f, Math.min(1f, startBrightness + dy / Math.max(1, view.getHeight())));
            WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
            params.screenBrightness = brightness;
            ((Activity) getContext()).getWindow().setAttributes(params);
            mBrightnessText.setText((int) (brightness * 100) + "%");
            mBrightnessBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEndGesture() {
        if (mode == MODE_SEEK) {
            PlayerControl control = getPlayerControl();
            if (control != null) {
                control.seekTo(seekTarget);
            }
        }
        mode = MODE_NONE;
        mVolumeBox.setVisibility(View.GONE);
        mBrightnessBox.setVisibility(View.GONE);
        mFastForwardBox.setVisibility(View.GONE);
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }
}
