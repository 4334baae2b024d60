// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// player errors: the media could not be played (COMMON, with the player's what/extra as INT_ARG1/INT_ARG2,
// or IO for a source that cannot be opened) or the data provider failed.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {
    int ERROR_EVENT_COMMON = -88001;
    int ERROR_EVENT_IO = -88002;
    int ERROR_EVENT_DATA_PROVIDER_ERROR = -88003;

    void onErrorEvent(int eventCode, Bundle bundle);
}
