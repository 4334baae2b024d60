/*
 * On each broadcast it receives, reads mobile, Wi-Fi and overall connectivity from the
 * NetworkStateMonitor singleton, logs all three, and reports only the overall online flag to one
 * optional ConnectivityListener set through setListener.
 */
package com.garsatro.im.broadcastreceiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil;
import unnamed.NetworkStateMonitor;

/**
 * [网络状态监听广播]
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    public ConnectivityListener listener;

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read at all: each call queries the monitor afresh, so the reported
        // state is whatever the monitor holds at this moment.
        boolean isMobileConnected = NetworkStateMonitor.getInstance().isMobileConnected();
        boolean isWifiConnected = NetworkStateMonitor.getInstance().isWifiConnected();
        boolean isConnected = NetworkStateMonitor.getInstance().isOnline();

        LogUtil.warnWithTag("NetworkBroadcastReceiver", " isMobileConnected = " + isMobileConnected
                + " , isWifiConnected = " + isWifiConnected + " , isConnected = " + isConnected);

        if (listener != null) {
            listener.onConnectivityChanged(isConnected);
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
