// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// base of receivers: its context, its group's values, sending receiver events (notifyReceiverEvent), and
// requests to the video view it is attached to.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver implements IReceiver {

    private final Context context;
    private IReceiverGroup group;
    private OnReceiverEventListener eventListener;
    private PlayerControl playerControl;
    private String key;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    protected final Context getContext() {
        return context;
    }

    protected final GroupValue getGroupValue() {
        return group != null ? group.getGroupValue() : null;
    }

    @Override
    public final void bindGroup(IReceiverGroup group) {
        this.group = group;
    }

    @Override
    public final void bindReceiverEventListener(OnReceiverEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public final void bindPlayerControl(PlayerControl control) {
        this.playerControl = control;
    }

    /** The video view's state and controls, or null while not attached. */
    protected final PlayerControl getPlayerControl() {
        return playerControl;
    }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }
}
