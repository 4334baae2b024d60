/*
 * Keeps one process-wide network status as bit flags, rebuilt from ConnectivityManager under a
 * lock on each query or Wi-Fi broadcast. register must run first with a Context: it stores the
 * context on the shared instance reached through NetworkMonitorHolder and installs a receiver, and
 * getInstance throws until then. updateNetworkState clears and rebuilds networkFlags, then wakes
 * waiters on stateChanged. isWifiConnected and isMobileConnected each refresh before testing their
 * bit.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 网络状态检查
 *
 */
public class NetworkStateMonitor {
    /**
     * Wi-Fi and mobile bits can be set together, and CONNECTING or DISCONNECTED from either source
     * share a single bit.
     */
    public static final int FLAG_NETWORK_MOBILE = 0x1;
    public static final int FLAG_NETWORK_WIFI = 0x4;
    public static final int FLAG_NETWORK_DISCONNECTED = 0x8;
    public static final int FLAG_NETWORK_CONNECTING = 0x10;

    public Lock lock = new ReentrantLock();
    /**
     * Signalled after every refresh, so threads holding lock can await a new network state.
     */
    public Condition stateChanged = lock.newCondition();

    public short networkFlags = 0;

    public Context context;

    public static synchronized NetworkStateMonitor getInstance() {
        // The context stays null until register runs, so it marks whether registration happened.
        if ( NetworkMonitorHolder.INSTANCE.monitor.context == null) {
            throw new RuntimeException("not regist");
        }
        return NetworkMonitorHolder.INSTANCE.monitor;
    }

    public WifiStateReceiver wifiReceiver;

    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter also delivers supplicant and Wi-Fi enable-state actions, but only network
            // state changes trigger a refresh.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkStateMonitor.this.updateNetworkState();
            }
        }
    }

    public final void registerWifiReceiver() {
        if (this.wifiReceiver == null)
            this.wifiReceiver = (new WifiStateReceiver());
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Uses the stored context, so register sets the context before calling this.
        this.context.registerReceiver(wifiReceiver, filter);
    }

    public final void updateNetworkState() {

        lock.lock();
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Cleared before both checks so no old bit survives; e.g. Wi-Fi CONNECTED plus mobile
            // CONNECTING gives 0x4 | 0x10 = 0x14.
            this.networkFlags = 0;

            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing NetworkInfo counts as UNKNOWN, which no case matches, so it adds no bit;
            // DISCONNECTED also sets nothing, and only SUSPENDED sets the disconnected flag.
            NetworkInfo.State wifiState = wifiInfo == null ? NetworkInfo.State.UNKNOWN : wifiInfo.getState();
            switch (wifiState) {
                case CONNECTED:
                    networkFlags |= FLAG_NETWORK_WIFI;
                    break;
                case CONNECTING:
                    networkFlags |= FLAG_NETWORK_CONNECTING;
                    break;
                case SUSPENDED:
                    networkFlags |= FLAG_NETWORK_DISCONNECTED;
                    break;
            }

            NetworkInfo netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State netState = netInfo == null ? NetworkInfo.State.UNKNOWN : netInfo.getState();
            boolean netAvailable = netInfo != null && netInfo.isAvailable();
            switch (netState) {
                case CONNECTED:
                    networkFlags |= FLAG_NETWORK_MOBILE;
                    break;
                case CONNECTING:
                    networkFlags |= FLAG_NETWORK_CONNECTING;
                    break;
                case SUSPENDED:
                    networkFlags |= FLAG_NETWORK_DISCONNECTED;
                    break;
            }
            // signalAll is called while lock is still held, as Condition requires.
            this.stateChanged.signalAll();
        } finally {
            lock.unlock();
        }

    }

    /**
     * Only the first call stores the context and later calls are ignored; the receiver is
     * installed only when the Wi-Fi system service exists.
     */
    public static synchronized void register(Context context) {
        if (NetworkMonitorHolder.INSTANCE.monitor.context == null) {
            NetworkStateMonitor monitor = NetworkMonitorHolder.INSTANCE.monitor;
            monitor.context = context;
            WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
            if (wifiManager != null) {
                monitor.registerWifiReceiver();
            }
        }
    }

    public boolean isOnline() {
        // Can run up to two full refreshes, one per check, because each of these methods calls
        // updateNetworkState.
        return isWifiConnected() || isMobileConnected();
    }

    public boolean isConnected() {
        return isOnline();
    }

    public boolean isMobileConnected() {
        updateNetworkState();
        return (this.networkFlags & FLAG_NETWORK_MOBILE) == FLAG_NETWORK_MOBILE;
    }

    public boolean isWifiConnected() {
        updateNetworkState();
        return (this.networkFlags & FLAG_NETWORK_WIFI) == FLAG_NETWORK_WIFI;
    }

    /**
     * 刷新网络状态
     */
    public static void refreshState(NetworkStateMonitor monitor) {
        monitor.updateNetworkState();
    }
}
