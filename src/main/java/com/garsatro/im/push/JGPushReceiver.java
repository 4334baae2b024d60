/*
 * A BroadcastReceiver whose onReceive has an empty body, so any intent delivered to it returns at
 * once without effect.
 */
package com.garsatro.im.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JGPushReceiver extends BroadcastReceiver {
    public String TAG = JGPushReceiver.class.getSimpleName() ;
    public final int CALL_INTERVAL = 2 * 1000;
    public int count = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
