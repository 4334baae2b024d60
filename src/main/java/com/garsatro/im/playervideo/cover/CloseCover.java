package com.garsatro.im.playervideo.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsatro.im.R;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * A close button over the video; a click sends EVENT_CODE_REQUEST_CLOSE, on which the viewer
 * hosting the player closes.
 */
public class CloseCover extends BaseCover {

    public static final int EVENT_CODE_REQUEST_CLOSE = -101;

    public ImageView mCloseIcon;
    public Unbinder unbinder;

    public CloseCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_cover_close, null);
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

    public void onViewClick(View view) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_CLOSE, null);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }
}
