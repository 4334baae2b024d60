package com.garsatro.im.playervideo.cover;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsatro.im.R;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.OnTouchGestureListener;
import com.kk.taurus.playerbase.receiver.PlayerControl;

import java.io.File;
import java.util.Locale;

/**
 * The player controls: back (closes the viewer), title, play/pause, position and duration, a seek
 * bar and the orientation switch. A tap on the video shows or hides them; while hidden a thin
 * progress bar stays at the bottom.
 */
public class ControllerCover extends BaseCover implements OnTouchGestureListener {

    public View mTopContainer;
    public View mBottomContainer;
    public ImageView mBackIcon;
    public TextView mTopTitle;
    public ImageView mStateIcon;
    public TextView mCurrTime;
    public TextView mTotalTime;
    public ImageView mSwitchScreen;
    public SeekBar mSeekBar;
    public SeekBar mBottomSeekBar;
    public Unbinder unbinder;
    public boolean trackingSeek;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_cover_controller, null);
    }

    @Override
    public void onReceiverBind() {
        unbinder = ButterKnife.bind(this, getView());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCurrTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackingSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trackingSeek = false;
                PlayerControl control = getPlayerControl();
                if (control != null) {
                    control.seekTo(seekBar.getProgress());
                }
            }
        });
        showControls(true);
    }

    @Override
    public void onReceiverUnBind() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void onViewClick(View view) {
        PlayerControl control = getPlayerControl();
        int id = view.getId();
        if (id == R.id.cover_player_controller_image_view_back_icon) {
            notifyReceiverEvent(CloseCover.EVENT_CODE_REQUEST_CLOSE, null);
        } else if (id == R.id.cover_player_controller_image_view_play_state && control != null) {
            if (control.isPlaying()) {
                control.pause();
            } else if (control.getState() == IPlayer.STATE_PAUSED) {
                control.resume();
            } else {
                control.rePlay(0);
            }
        } else if (id == R.id.cover_player_controller_image_view_switch_screen && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(
                    activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                DataSource source = bundle == null ? null : (DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
                mTopTitle.setText(title(source));
                showProgress(0, 0);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                if (bundle != null && !trackingSeek) {
                    showProgress(bundle.getInt(EventKey.INT_ARG1), bundle.getInt(EventKey.INT_ARG2));
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_RESUME:
                mStateIcon.setImageResource(android.R.drawable.ic_media_pause);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
            case OnPlayerEventListener.PLAYER_EVENT_ON_STOP:
                mStateIcon.setImageResource(android.R.drawable.ic_media_play);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE:
                mStateIcon.setImageResource(android.R.drawable.ic_media_play);
                showProgress(mSeekBar.getMax(), mSeekBar.getMax());
                showControls(true);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        mStateIcon.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        showControls(mTopContainer.getVisibility() != View.VISIBLE);
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }

    @Override
    public void onEndGesture() {
    }

    public final void showControls(boolean show) {
        mTopContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mBottomContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mBottomSeekBar.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public final void showProgress(int position, int duration) {
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(position);
        mCurrTime.setText(formatTime(position));
        mTotalTime.setText(formatTime(duration));
    }

    /** The source's title, else the last part of its path or URL. */
    public static String title(DataSource source) {
        if (source == null) {
            return "";
        }
        if (source.getTitle() != null) {
            return source.getTitle();
        }
        return source.getData() == null ? "" : new File(source.getData()).getName();
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
