/*
 * Dispatches screen, unlock, system-dialog and headset broadcasts. Screen on, screen off, user
 * present, and the home or recent-apps reasons of a close-system-dialogs broadcast go to one
 * optional ScreenListener. Headset plug changes instead switch VoicePlayerManager's audio route
 * and set ImCacheManager's first-load flag directly. isPhoneLocked uses the context stored by the
 * latest onReceive.
 */
package com.garsatro.im.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.VoicePlayerManager;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    public ScreenListener listener;
    private Context receiveContext;

    public void setListener(ScreenListener screenReceiverListener) {
        listener = screenReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for isPhoneLocked, which needs a Context for its reflective constructor call.
        receiveContext = context;
        String action = intent.getAction();
        LogUtil.warnWithTag("ScreenBroadcastReceiver", " onReceive() action = " + action);
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen-on is forwarded only when no lock screen is set; with a lock, the listener
            // instead learns of the unlock from ACTION_USER_PRESENT.
            boolean isPhoneHasLock = isPhoneLocked();
            Log.w("ScreenBroadcastReceiver", " isPhoneHasLock = " + isPhoneHasLock);
            if (listener != null && !isPhoneHasLock) {
                listener.onScreenOn2();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (listener != null) {
                listener.onScreenOff2();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (listener != null) {
                listener.onUserPresent2();
            }
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // A missing reason or a missing listener ends handling here; reasons other than
            // homekey and recentapps are ignored.
            String reason = intent.getStringExtra("reason");
            if (reason == null) {
                return;
            }
            if (listener == null) {
                return;
            }
            if (reason.equals("homekey")) {
                if (listener != null) {
                    listener.onHomeKey();
                }
            } else if (reason.equals("recentapps")) {
                if (listener != null) {
                    listener.onRecentAppsKey();
                }
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A missing state extra defaults to 0 and so is handled as unplugged; values other
            // than 0 and 1 change nothing. Plugged sets the first-load flag and routes voice to
            // the earpiece, unplugged clears it and routes to the speaker.
            int state = intent.getIntExtra("state", 0);
            if (state == 1) {
                LogUtil.warnWithTag("ScreenBroadcastReceiver", " 耳机已插入 ");
                ImCacheManager.getInstance().setFirstLoad(true);
                VoicePlayerManager.getInstance().switchToEarpiece();
            } else if (state == 0) {
                LogUtil.warnWithTag("ScreenBroadcastReceiver", " 耳机已拔出 ");
                ImCacheManager.getInstance().setFirstLoad(false);
                VoicePlayerManager.getInstance().switchToSpeaker();
            }
        }
    }

    /**
     * Instantiates the platform LockPatternUtils class by reflection and asks for the active
     * password quality; any failure, such as the class or method being unavailable, is logged and
     * reported as no lock.
     */
    public final boolean isPhoneLocked() {
        boolean result = false;
        try {
            //相当于反射实例化了LockPatternUtils
            Class patternUtils = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor constructor = patternUtils.getConstructor(Context.class);
            Object object = constructor.newInstance(receiveContext);
            //调用了LockPatternUtils下的getActivePasswordQuality，获取手机锁屏状态
            Method method = patternUtils.getMethod("getActivePasswordQuality");
            Integer mode = (Integer) method.invoke(object);
            //0代表无锁屏
            result = mode != 0;
        } catch (Exception ex) {
            Log.e("reflectInternalUtils", "ex:" + ex);
            return false;
        }
        return result;
    }

    //自定义回调函数
    public interface ScreenListener {
        void onScreenOn2();

        void onScreenOff2();

        void onUserPresent2();

        void onHomeKey();

        void onRecentAppsKey();
    }

}
