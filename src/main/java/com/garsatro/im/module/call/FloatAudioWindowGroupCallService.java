/*
 * Floating window for a group audio call; tapping its head reopens CallGroupActivity, and the
 * new-task flag lets a service start it.
 */
package com.garsatro.im.module.call;

import android.content.Intent;

/**
 * 群组音频通话界面缩小后的悬浮窗
 */

public class FloatAudioWindowGroupCallService extends FloatAudioWindowService {

    @Override
    public void onHeadClick() {

        Intent intent = new Intent(getBaseContext(), CallGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }


}
