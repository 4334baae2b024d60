package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.provider.IDataProvider;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one video player the screens share: a BaseVideoView with the app's covers
 * (PlayerCoverFactory), moved into whichever container shows the video now. Player, error and
 * receiver events go to every listener added. Several names stand for one call:
 * attach/attachActivity/bindActivity/init take the screen that shows the video;
 * prepare/initPlayer make the view; attachContainer/attachView put it into a container;
 * play(source, render) and setDataSource + setPlaying/startPlayback play a source.
 */
public class VideoPlayerManager implements PlayerListenerRegistry {

    public static VideoPlayerManager instance;

    public Activity activity;
    public BaseVideoView videoView;
    public ViewGroup container;
    public DataSource dataSource;
    public final List<OnPlayerEventListener> playerEventListeners = new ArrayList<>();
    public final List<OnErrorEventListener> errorEventListeners = new ArrayList<>();
    public final List<OnReceiverEventListener> receiverEventListeners = new ArrayList<>();

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void attachActivity(Activity activity) {
        attach(activity);
    }

    public void bindActivity(Activity activity) {
        attach(activity);
    }

    public void init(Activity activity) {
        attach(activity);
    }

    /**
     * Makes the video view (with its covers) for the screen of the context (the attached screen when
     * the context is not one), unless the current view belongs to it already. The player kind is
     * given by the callers but there is only one here.
     */
    public void prepare(Context context, int playerKind) {
        Context owner = context instanceof Activity || activity == null ? context : activity;
        if (videoView != null && videoView.getContext() == owner) {
            return;
        }
        destroyView();
        videoView = new BaseVideoView(owner);
        videoView.setReceiverGroup(PlayerCoverFactory.getInstance().createReceiverGroup(owner));
        videoView.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                for (OnPlayerEventListener l : new ArrayList<>(playerEventListeners)) {
                    l.onPlayerEvent(eventCode, bundle);
                }
            }
        });
        videoView.setOnErrorEventListener(new OnErrorEventListener() {
            @Override
            public void onErrorEvent(int eventCode, Bundle bundle) {
                for (OnErrorEventListener l : new ArrayList<>(errorEventListeners)) {
                    l.onErrorEvent(eventCode, bundle);
                }
            }
        });
        videoView.setOnReceiverEventListener(new OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                for (OnReceiverEventListener l : new ArrayList<>(receiverEventListeners)) {
                    l.onReceiverEvent(eventCode, bundle);
                }
            }
        });
    }

    public void initPlayer(Context context, int playerKind) {
        prepare(context, playerKind);
    }

    /** Moves the video view into the container (out of the one it was in); null only takes it out. */
    public void attachContainer(ViewGroup container) {
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        this.container = container;
        if (container != null) {
            container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void attachView(ViewGroup container) {
        attachContainer(container);
    }

    /** The source to play; playback starts with setPlaying or startPlayback. */
    public void setDataSource(DataSource source) {
        dataSource = source;
        if (videoView != null) {
            videoView.setDataSource(source);
        }
    }

    /** Hands the source to the provider first (it downloads the video and answers the file). */
    public void setMonitorDataProvider(IDataProvider provider) {
        if (videoView != null) {
            videoView.setDataProvider(provider);
            if (dataSource != null) {
                videoView.setDataSource(dataSource);
            }
        }
    }

    /** Plays the source, moving the view into the container again first when render is true. */
    public void play(DataSource source, boolean render) {
        if (render) {
            attachContainer(container);
        }
        setDataSource(source);
        if (videoView != null) {
            videoView.start();
        }
    }

    /** Plays the current source from its start (or recorded position). */
    public void setPlaying(boolean render) {
        if (dataSource != null) {
            play(dataSource, render);
        }
    }

    /** Plays the current source from msc. */
    public void startPlayback(int msc) {
        if (videoView != null) {
            videoView.start(msc);
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    public int getState() {
        return videoView == null ? IPlayer.STATE_IDLE : videoView.getState();
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public boolean isPaused() {
        return getState() == IPlayer.STATE_PAUSED;
    }

    /** Stops playback and takes the view out of its container; the view stays for the next video. */
    public void release() {
        if (videoView != null) {
            videoView.stop();
        }
        attachContainer(null);
    }

    /** Stops for good: the view, the source and the listeners are dropped. */
    public void destroy() {
        destroyView();
        dataSource = null;
        container = null;
        activity = null;
        playerEventListeners.clear();
        errorEventListeners.clear();
        receiverEventListeners.clear();
    }

    public final void destroyView() {
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoView.setReceiverGroup(null);
        videoView = null;
    }

    @Override
    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !playerEventListeners.contains(listener)) {
            playerEventListeners.add(listener);
        }
    }

    @Override
    public void addOnErrorEventListener(OnErrorEventListener listener) {
        if (listener != null && !errorEventListeners.contains(listener)) {
            errorEventListeners.add(listener);
        }
    }

    @Override
    public void addOnReceiverEventListener(OnReceiverEventListener listener) {
        if (listener != null && !receiverEventListeners.contains(listener)) {
            receiverEventListeners.add(listener);
        }
    }

    @Override
    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (videoView != null && videoView.getReceiverGroup() != null) {
            videoView.getReceiverGroup().getGroupValue().registerOnGroupValueUpdateListener(listener);
        }
    }

    @Override
    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (videoView != null && videoView.getReceiverGroup() != null) {
            videoView.getReceiverGroup().getGroupValue().unregisterOnGroupValueUpdateListener(listener);
        }
    }
}
