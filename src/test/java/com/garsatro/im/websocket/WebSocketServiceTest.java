package com.garsatro.im.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.Store;
import testsupport.AppHarness;
import unnamed.LoginSocketExecutor;

/**
 * Keep the IM socket alive and receive events: the app's WebSocketService, driven through its
 * Messenger the way MainActivity drives it (106 connect, 110 login with LoginSocketExecutor's frame),
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    @Rule
    public AppHarness app = new AppHarness();

    private final List<Message> received = new ArrayList<>();
    private Messenger client;
    private ServiceController<WebSocketService> socketService;
    private Messenger service;
    private Store.User bob;
    private Store.User ann;

    @Before
    public void setUp() {
        client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = new Message();
                copy.copyFrom(msg);
                received.add(copy);
            }
        });
        socketService = Robolectric.buildService(WebSocketService.class).create();
        service = new Messenger(socketService.get().onBind(new Intent()));
        bob = app.server.createUser("13800000041", "Bob", "secret1");
        ann = app.server.createUser("13800000042", "Ann", "secret2");
        app.server.makeFriends(bob.uid, ann.uid);
        app.loggedIn(bob);
    }

    @After
    public void tearDown() {
        socketService.destroy();
    }

    private void send(int what, String paramData) throws RemoteException {
        Message msg = Message.obtain(null, what);
        msg.replyTo = client;
        Bundle data = new Bundle();
        if (paramData != null) {
            data.putString("param_data", paramData);
        }
        msg.setData(data);
        service.send(msg);
    }

    private int count(int what) {
        int n = 0;
        for (Message m : received) {
            if (m.what == what) {
                n++;
            }
        }
        return n;
    }

    private Message last(int what) {
        Message found = null;
        for (Message m : received) {
            if (m.what == what) {
                found = m;
            }
        }
        return found;
    }

    /** Connects (106), waits for the open socket (108), logs in (110) and waits for the reply (111). */
    private void connectAndLogin(int logins) throws RemoteException {
        send(106, null);
        app.waitFor(() -> count(108) >= logins, "the socket opens");
        send(110, LoginSocketExecutor.buildLoginRequest());
        app.waitFor(() -> count(111) >= logins, "the login reply");
    }

    @Test
    public void logsInAnswersHeartbeatsAndAcksPushedFrames() throws RemoteException {
        connectAndLogin(1);
        String reply = last(111).getData().getString("result_data");
        assertEquals(bob.uid, JSON.parseObject(reply).getJSONObject("msg").getJSONObject("msg").getIntValue("uid"));
        StandInServer.Conn conn = app.server.sockets(bob.uid).get(0);

        app.server.heartbeat(bob.uid);
        app.waitFor(() -> conn.heartbeatReplies > 0, "the heartbeat answer 2");

        Store.Msg pushed = app.server.sendText(ann.uid, bob.uid, "hello bob");
        app.waitFor(() -> count(117) > 0, "the pushed message reaches the client as 117");
        assertTrue(last(117).getData().getString("result_data").contains("hello bob"));
        app.waitFor(() -> conn.acks.contains(pushed.id), "the c2m9 ack of the pushed frame");
    }

    @Test
    public void reconnectsAfterTheServerDropsTheSocket() throws RemoteException {
        connectAndLogin(1);
        app.server.dropSockets(bob.uid);
        app.waitFor(() -> count(109) > 0, "the drop is reported (109)");

        // the service reconnects by itself (8 s after a drop); the client logs in again on 108
        app.waitFor(() -> count(108) >= 2, "the socket opens again");
        send(110, LoginSocketExecutor.buildLoginRequest());
        app.waitFor(() -> count(111) >= 2, "the second login reply");
        assertEquals(1, app.server.sockets(bob.uid).size());
    }
}
