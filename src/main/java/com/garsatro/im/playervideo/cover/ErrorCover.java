package com.garsatro.im.playervideo.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsatro.im.R;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerControl;
import com.kk.taurus.playerbase.utils.NetworkUtils;

/**
 * Shown when the video cannot be played; "Retry" plays it again from where it failed.
 */
public class ErrorCover extends BaseCover {

    public TextView mInfo;
    public TextView mRetry;
    public Unbinder unbinder;
    public int errorPosition;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_cover_error, null);
    }

    @Override
    public void onReceiverBind() {
        unbinder = ButterKnife.bind(this, getView());
        setCoverVisibility(View.GONE);
    }

    @Override
    public void onReceiverUnBind() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void onViewClick(View view) {
        setCoverVisibility(View.GONE);
        PlayerControl control = getPlayerControl();
        if (control != null) {
            control.rePlay(errorPosition);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE && bundle != null) {
            errorPosition = bundle.getInt(EventKey.INT_ARG1);
        } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            errorPosition = 0;
            setCoverVisibility(View.GONE);
        } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_START) {
            setCoverVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        if (mInfo != null) {
            boolean online = NetworkUtils.isNetConnected(getContext());
            mInfo.setText(online || eventCode != OnErrorEventListener.ERROR_EVENT_DATA_PROVIDER_ERROR
                    ? "Playback failed" : "No network connection");
        }
        setCoverVisibility(View.VISIBLE);
    }
}
