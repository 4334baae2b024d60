/*
 * Gives activities a Messenger link to WebSocketService. Binding triggers onServiceConnected,
 * which stores the service's Messenger, registers this activity's replyMessenger with code 1001,
 * and calls the onServiceBound hook. Replies arrive on replyHandler and are passed to
 * onServiceMessage. On destroy the activity sends 119 and then unbinds.
 */
package com.garsatro.im.websocket;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.brasano.uibase.activity.CBYBaseActivity;

import unnamed.LogUtil;

public abstract class WebSocketServiceBaseActivity extends CBYBaseActivity {
    public Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            onServiceMessage(msg);
            super.handleMessage(msg);
        }
    };

    /**
     * The same Messenger is sent with both the 1001 registration and the 119 unregistration, so
     * the service can compare it against its current reply target.
     */
    public Messenger replyMessenger = new Messenger(replyHandler);

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.w("WebSocketServiceBaseActivity", "onServiceConnected ()");
            serviceMessenger = new Messenger(service);
            // serviceBound must be set before registerClient, which returns early while it is
            // false.
            serviceBound = true;
            // register replyMessenger which can be used by server to send data
            registerClient();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w("WebSocketServiceBaseActivity", "onServiceDisconnected ()");
            // After a disconnect, registerClient and unregisterClient become no-ops until the next
            // connection.
            serviceMessenger = null;
            serviceBound = false;
            onServiceUnbound();
        }
    };

    /**
     * Set by bindWebSocketService; it gates stopping the service and the cleanup in onDestroy.
     */
    public boolean serviceStarted;
    public boolean serviceBound;
    public Messenger serviceMessenger;


    public void onServiceMessage(Message msg) {
    }

    public void onServiceUnbound() {
    }

    public void onServiceBound() {
    }

    /**
     * register replyMessenger which can be used by service to send data to self
     */
    public void registerClient() {
        if (!serviceBound) {
            return;
        }
        Message serviceMsg = Message.obtain(null, 1001, 0, 0);
        serviceMsg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(serviceMsg);
        } catch (RemoteException e) {
            Log.w("WebSocketServiceBaseActivity", "发送失败 Exception : " + e.getMessage());
        }
    }

    public void unregisterClient() {
        if (!serviceBound) {
            return;
        }
        try {
            // Code 119 carries this activity's replyTo, so the service drops its reply messenger
            // only while it is this activity's, not one that a newer screen registered.
            int code = 119;
            Message msg = Message.obtain();
            msg.what = code;
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebSocketServiceBaseActivity", "sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }

    public void bindWebSocketService() {
        bindService(new Intent(getBaseContext(), WebSocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // This is set as soon as the bind is requested, before onServiceConnected runs, so
        // onDestroy unbinds even if the connection never completed.
        serviceStarted = true;
    }

    public void stopWebSocketService() {
        if (serviceStarted) {
            Intent intent = new Intent(getBaseContext(), WebSocketService.class);
            stopService(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceStarted) {
            // Unregistering comes before unbindService so the 119 message goes out while
            // serviceMessenger is still set; if the activity was never bound, only the unbind
            // runs.
            unregisterClient();
            unbindService(serviceConnection);
        }
    }
}
