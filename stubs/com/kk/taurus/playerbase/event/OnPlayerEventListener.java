// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// player events. Bundles: ON_DATA_SOURCE_SET carries the DataSource (SERIALIZABLE_DATA); ON_TIMER_UPDATE the
// position and duration in ms (INT_ARG1, INT_ARG2); ON_VIDEO_SIZE_CHANGE width and height.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_PREPARED = -99002;
    int PLAYER_EVENT_ON_START = -99003;
    int PLAYER_EVENT_ON_PAUSE = -99004;
    int PLAYER_EVENT_ON_RESUME = -99005;
    int PLAYER_EVENT_ON_STOP = -99006;
    int PLAYER_EVENT_ON_DESTROY = -99007;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99008;
    int PLAYER_EVENT_ON_TIMER_UPDATE = -99009;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99010;
    int PLAYER_EVENT_ON_BUFFERING_START = -99011;
    int PLAYER_EVENT_ON_BUFFERING_END = -99012;
    int PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE = -99013;
    int PLAYER_EVENT_ON_PROVIDER_DATA_START = -99014;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
