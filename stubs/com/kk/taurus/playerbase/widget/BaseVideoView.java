// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central): the video view, a player over
// android.media.MediaPlayer drawing on a SurfaceView, with the covers of its receiver group laid over it.
// setDataSource hands the source to the data provider when there is one (and plays what it answers), else
// plays its data (a path or URL). Player events, errors and receiver events go to the receivers and to the
// listeners; gestures go to the receivers that take them; a timer event is sent each second while playing.
// With PlayerConfig.playRecord on, each source resumes where it last stopped.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.provider.IDataProvider;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.OnTouchGestureListener;
import com.kk.taurus.playerbase.receiver.PlayerControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoView extends FrameLayout implements PlayerControl {

    /** Positions reached per data (path or URL), for PlayerConfig.playRecord. */
    private static final Map<String, Integer> PLAY_RECORD = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final FrameLayout coverContainer;
    private final GestureDetector gestureDetector;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private int state = IPlayer.STATE_IDLE;
    private DataSource dataSource;
    private String playingData;
    private int startPosition;
    private boolean startWhenPrepared = true;
    private IReceiverGroup receiverGroup;
    private IDataProvider dataProvider;
    private OnPlayerEventListener playerEventListener;
    private OnErrorEventListener errorEventListener;
    private OnReceiverEventListener receiverEventListener;

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (state == IPlayer.STATE_STARTED) {
                Bundle b = new Bundle();
                b.putInt(EventKey.INT_ARG1, getCurrentPosition());
                b.putInt(EventKey.INT_ARG2, getDuration());
                dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, b);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final OnReceiverEventListener internalReceiverListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            if (receiverGroup != null) {
                for (IReceiver r : new ArrayList<>(receiverGroup.getReceivers())) {
                    r.onReceiverEvent(eventCode, bundle);
                }
            }
            if (receiverEventListener != null) {
                receiverEventListener.onReceiverEvent(eventCode, bundle);
            }
        }
    };

    private final IDataProvider.OnProviderListener providerListener = new IDataProvider.OnProviderListener() {
        @Override
        public void onProviderDataStart() {
            onMain(() -> dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_START, null));
        }

        @Override
        public void onProviderDataSuccess(int code, final Bundle bundle) {
            onMain(() -> {
                Object source = bundle == null ? null : bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
                if (source instanceof DataSource) {
                    open(((DataSource) source).getData());
                }
            });
        }

        @Override
        public void onProviderError(int code, final Bundle bundle) {
            onMain(() -> {
                state = IPlayer.STATE_ERROR;
                dispatchErrorEvent(OnErrorEventListener.ERROR_EVENT_DATA_PROVIDER_ERROR, bundle);
            });
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverContainer = new FrameLayout(context);
        addView(coverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (OnTouchGestureListener l : gestureReceivers()) {
                    l.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (OnTouchGestureListener l : gestureReceivers()) {
                    l.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnTouchGestureListener l : gestureReceivers()) {
                    l.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                for (OnTouchGestureListener l : gestureReceivers()) {
                    l.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public void setReceiverGroup(IReceiverGroup group) {
        if (receiverGroup != null) {
            for (IReceiver r : receiverGroup.getReceivers()) {
                r.onReceiverUnBind();
                r.bindReceiverEventListener(null);
                r.bindPlayerControl(null);
            }
        }
        coverContainer.removeAllViews();
        receiverGroup = group;
        if (group == null) {
            return;
        }
        for (IReceiver r : group.getReceivers()) {
            r.bindReceiverEventListener(internalReceiverListener);
            r.bindPlayerControl(this);
            if (r instanceof BaseCover) {
                View cover = ((BaseCover) r).getView();
                if (cover.getParent() instanceof ViewGroup) {
                    ((ViewGroup) cover.getParent()).removeView(cover);
                }
                coverContainer.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            r.onReceiverBind();
        }
    }

    public IReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    public void setDataProvider(IDataProvider provider) {
        if (dataProvider != null) {
            dataProvider.setOnProviderListener(null);
            dataProvider.destroy();
        }
        dataProvider = provider;
        if (provider != null) {
            provider.setOnProviderListener(providerListener);
        }
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        receiverEventListener = listener;
    }

    /** Sets what to play; playback starts with start(). */
    public void setDataSource(DataSource source) {
        stopPlayer();
        dataSource = source;
        playingData = null;
        startPosition = 0;
        startWhenPrepared = false;
        Bundle b = new Bundle();
        b.putSerializable(EventKey.SERIALIZABLE_DATA, source);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, b);
        if (dataProvider != null) {
            dataProvider.handleSourceData(source);
        } else if (source != null) {
            open(source.getData());
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void start() {
        start(-1);
    }

    /** Starts (or restarts) at msc; -1 for the recorded or current position. */
    public void start(int msc) {
        startWhenPrepared = true;
        if (msc >= 0) {
            startPosition = msc;
        }
        if (state == IPlayer.STATE_PREPARED || state == IPlayer.STATE_PAUSED || state == IPlayer.STATE_PLAYBACK_COMPLETE) {
            if (msc >= 0) {
                player.seekTo(msc);
            }
            play(OnPlayerEventListener.PLAYER_EVENT_ON_START);
        } else if ((state == IPlayer.STATE_STOPPED || state == IPlayer.STATE_ERROR || state == IPlayer.STATE_IDLE)
                && playingData != null) {
            open(playingData);
        }
    }

    @Override
    public void pause() {
        if (state == IPlayer.STATE_STARTED) {
            player.pause();
            state = IPlayer.STATE_PAUSED;
            handler.removeCallbacks(timer);
            record();
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        } else if (state == IPlayer.STATE_INITIALIZED) {
            startWhenPrepared = false;
        }
    }

    @Override
    public void resume() {
        if (state == IPlayer.STATE_PAUSED) {
            play(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME);
        } else if (state == IPlayer.STATE_INITIALIZED) {
            startWhenPrepared = true;
        }
    }

    @Override
    public void seekTo(int msc) {
        if (state == IPlayer.STATE_PREPARED || state == IPlayer.STATE_STARTED || state == IPlayer.STATE_PAUSED
                || state == IPlayer.STATE_PLAYBACK_COMPLETE) {
            player.seekTo(msc);
        } else {
            startPosition = msc;
        }
    }

    @Override
    public void stop() {
        if (player != null && state != IPlayer.STATE_IDLE && state != IPlayer.STATE_STOPPED) {
            record();
            stopPlayer();
            state = IPlayer.STATE_STOPPED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
        }
    }

    @Override
    public void rePlay(int msc) {
        if (playingData != null) {
            startWhenPrepared = true;
            startPosition = Math.max(0, msc);
            open(playingData);
        } else if (dataSource != null) {
            setDataSource(dataSource);
            start(msc);
        }
    }

    /** Stops, releases the player and leaves the view unusable until a new data source is set. */
    public void stopPlayback() {
        record();
        stopPlayer();
        if (dataProvider != null) {
            dataProvider.cancel();
        }
        state = IPlayer.STATE_END;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return state == IPlayer.STATE_STARTED;
    }

    @Override
    public int getCurrentPosition() {
        if (player == null || state < IPlayer.STATE_PREPARED || state == IPlayer.STATE_STOPPED) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (player == null || state < IPlayer.STATE_PREPARED || state == IPlayer.STATE_STOPPED) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (OnTouchGestureListener l : gestureReceivers()) {
                l.onEndGesture();
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private void open(String data) {
        stopPlayer();
        playingData = data;
        if (data == null) {
            return;
        }
        if (startPosition <= 0 && PlayerConfig.isPlayRecordOpen() && PLAY_RECORD.containsKey(data)) {
            startPosition = PLAY_RECORD.get(data);
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            state = IPlayer.STATE_PREPARED;
            Bundle size = new Bundle();
            size.putInt(EventKey.INT_ARG1, mp.getVideoWidth());
            size.putInt(EventKey.INT_ARG2, mp.getVideoHeight());
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE, size);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
            if (startPosition > 0) {
                mp.seekTo(startPosition);
                startPosition = 0;
            }
            if (startWhenPrepared) {
                play(OnPlayerEventListener.PLAYER_EVENT_ON_START);
            }
        });
        player.setOnCompletionListener(mp -> {
            state = IPlayer.STATE_PLAYBACK_COMPLETE;
            handler.removeCallbacks(timer);
            PLAY_RECORD.remove(playingData);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = IPlayer.STATE_ERROR;
            handler.removeCallbacks(timer);
            Bundle b = new Bundle();
            b.putInt(EventKey.INT_ARG1, what);
            b.putInt(EventKey.INT_ARG2, extra);
            dispatchErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, b);
            return true;
        });
        player.setOnSeekCompleteListener(mp -> dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START, null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, null);
            }
            return false;
        });
        try {
            player.setDataSource(data);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            state = IPlayer.STATE_INITIALIZED;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            state = IPlayer.STATE_ERROR;
            Bundle b = new Bundle();
            b.putString(EventKey.STRING_DATA, String.valueOf(e.getMessage()));
            dispatchErrorEvent(OnErrorEventListener.ERROR_EVENT_IO, b);
        }
    }

    private void play(int event) {
        player.start();
        state = IPlayer.STATE_STARTED;
        dispatchPlayerEvent(event, null);
        handler.removeCallbacks(timer);
        handler.post(timer);
    }

    private void stopPlayer() {
        handler.removeCallbacks(timer);
        if (player != null) {
            MediaPlayer p = player;
            player = null;
            try {
                p.reset();
            } catch (RuntimeException ignored) {
                // a player in its error state may refuse reset; release still frees it
            }
            p.release();
        }
        state = IPlayer.STATE_IDLE;
    }

    private void record() {
        if (playingData != null && PlayerConfig.isPlayRecordOpen()
                && (state == IPlayer.STATE_STARTED || state == IPlayer.STATE_PAUSED)) {
            PLAY_RECORD.put(playingData, player.getCurrentPosition());
        }
    }

    private List<OnTouchGestureListener> gestureReceivers() {
        List<OnTouchGestureListener> result = new ArrayList<>();
        if (receiverGroup != null) {
            for (IReceiver r : receiverGroup.getReceivers()) {
                if (r instanceof OnTouchGestureListener) {
                    result.add((OnTouchGestureListener) r);
                }
            }
        }
        return result;
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            for (IReceiver r : new ArrayList<>(receiverGroup.getReceivers())) {
                r.onPlayerEvent(eventCode, bundle);
            }
        }
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private void dispatchErrorEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            for (IReceiver r : new ArrayList<>(receiverGroup.getReceivers())) {
                r.onErrorEvent(eventCode, bundle);
            }
        }
        if (errorEventListener != null) {
            errorEventListener.onErrorEvent(eventCode, bundle);
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
