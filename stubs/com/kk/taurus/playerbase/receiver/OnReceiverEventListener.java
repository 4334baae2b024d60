// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// events that receivers (covers) send.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
