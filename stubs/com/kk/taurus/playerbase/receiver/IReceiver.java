// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// a part attached to a video view that hears its player, error and receiver events.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface IReceiver {
    void bindGroup(IReceiverGroup group);

    void bindReceiverEventListener(OnReceiverEventListener listener);

    void bindPlayerControl(PlayerControl control);

    void onReceiverBind();

    void onReceiverUnBind();

    void onPlayerEvent(int eventCode, Bundle bundle);

    void onErrorEvent(int eventCode, Bundle bundle);

    void onReceiverEvent(int eventCode, Bundle bundle);

    String getKey();

    void setKey(String key);
}
