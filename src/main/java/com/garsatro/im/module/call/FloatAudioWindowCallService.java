/*
 * Floating window for a one-to-one audio call; tapping its head reopens CallActivity, and the
 * new-task flag lets a service start it.
 */
package com.garsatro.im.module.call;

import android.content.Intent;

/**
 * 单聊音频通话界面缩小后的悬浮窗
 */

public class FloatAudioWindowCallService extends FloatAudioWindowService {

    @Override
    public void onHeadClick() {

        Intent intent = new Intent(getBaseContext(), CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
