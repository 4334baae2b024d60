package com.garsatro.im.module.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.R;
import com.garsatro.im.RioApplication;
import com.garsatro.im.module.login.LoginActivity;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.Chats;
import com.garsatro.im.module.main.contacts.Contacts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import server.StandInServer;
import server.Store;
import testsupport.AppHarness;
import unnamed.ImCacheManager;

/** A one-to-one voice call from a friend chat, against the friend's app on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    @Rule
    public AppHarness app = new AppHarness();

    /** The friend's app: a logged-in socket that sends call frames (plain JSON) and keeps what it receives. */
    static final class Peer {
        final AppHarness app;
        final Store.User user;
        final Store.Session session;
        final WebSocket socket;
        final StandInServer.Conn conn;
        final java.util.Map<String, Integer> taken = new java.util.HashMap<>();

        Peer(AppHarness app, Store.User user) {
            this.app = app;
            this.user = user;
            session = app.server.newSession(user.uid);
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(app.server.socketUrl()).build(),
                    new WebSocketListener() {
                    });
            send(new JSONObject().fluentPut("c", 1).fluentPut("m", 1));
            app.waitFor(() -> !app.server.sockets(user.uid).isEmpty()
                    && app.server.sockets(user.uid).get(0).clientId != null, user.nickname + "'s app online");
            conn = app.server.sockets(user.uid).get(0);
        }

        void send(JSONObject bean) {
            socket.send(new JSONObject().fluentPut("token", session.token).fluentPut("uid", user.uid)
                    .fluentPut("encrypted", bean.toJSONString()).toJSONString());
        }

        /** The call frames (msg.msg of method "call") this app received with the action. */
        List<JSONObject> calls(String action) {
            List<JSONObject> found = new java.util.ArrayList<>();
            for (String text : conn.sent) {
                if (!text.startsWith("{")) {
                    continue; // heartbeat
                }
                JSONObject frame = JSONObject.parseObject(text);
                JSONObject msg = frame.get("msg") instanceof JSONObject ? frame.getJSONObject("msg") : null;
                if (msg != null && "call".equals(msg.getString("method"))
                        && action.equals(msg.getJSONObject("msg").getString("action"))) {
                    found.add(msg.getJSONObject("msg").fluentPut("ret", msg.get("ret")));
                }
            }
            return found;
        }

        void call(Store.User friend) {
            send(new JSONObject().fluentPut("c", 9).fluentPut("m", 0).fluentPut("uid", friend.uid).fluentPut("ver", 1));
        }

        void callFrame(int m, JSONObject ring, Store.User to) {
            send(new JSONObject().fluentPut("c", 9).fluentPut("m", m).fluentPut("uid", to.uid)
                    .fluentPut("uniqueId", ring.getString("uniqueId")));
        }

        /** The next frame with the action that this app received and the test has not taken yet. */
        JSONObject waitForCall(String action) {
            int next = taken.merge(action, 1, Integer::sum) - 1;
            app.waitFor(() -> calls(action).size() > next, action + " at " + user.nickname + "'s app");
            return calls(action).get(next);
        }
    }

    /** An audio offer as another device's WebRTC writes it, with its host candidate. */
    static final String PEER_OFFER = "v=0\r\no=- 42 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:peer\r\na=ice-pwd:peerpassword0123456789\r\n"
            + "a=fingerprint:sha-256 01:23:45:67:89:AB:CD:EF:01:23:45:67:89:AB:CD:EF:01:23:45:67:89:AB:CD:EF:01:23:45:67:89:AB:CD:EF\r\n"
            + "a=setup:actpass\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"
            + "a=candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host generation 0\r\n";

    /** The same device's answer to an offer. */
    static final String PEER_ANSWER = PEER_OFFER.replace("a=setup:actpass", "a=setup:active");

    private ChatFriendActivity chatWith(Store.User me, Store.User friend) {
        app.server.makeFriends(me.uid, friend.uid);
        app.server.sendText(friend.uid, me.uid, "call me");
        MainActivity main = Contacts.open(app, me); // the friend list is read after a login on a new device
        Contacts.friendRow(app, main, friend.nickname);
        app.click(main.tabViews.get(0));
        return Chats.open(app, main, friend.nickname, ChatFriendActivity.class);
    }

    /** Waits for the call record the app stores in the chat with the friend (its text starts so). */
    private void waitForRecord(Store.User friend, String text) {
        app.waitFor(() -> SQLiteOpenManager.getInstance().selectDataForMessage(friend.uid, 20, 0).stream()
                .anyMatch(m -> m.getMsg() != null && m.getMsg().startsWith(text)), "the call record \"" + text + "\"");
    }

    /**
     * The call shrinks to its floating window, which shows the call's time, and a tap on the window
     * brings the same call screen back.
     */
    static void shrinkAndBringBack(AppHarness app, Activity call, Class<? extends FloatAudioWindowService> window) {
        ShadowSettings.setCanDrawOverlays(true);
        FloatAudioWindowService floating = Robolectric.setupService(window);
        Intent bind = new Intent(app.app, window);
        shadowOf(app.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), floating.onBind(bind));
        app.click(call.findViewById(R.id.ac_iv_windows));
        app.waitFor(() -> floating.connectionText.getText().toString().startsWith("00:0"), "the time in the floating window");
        app.click(floating.headLayout);
        app.waitFor(() -> app.top() == call, "the call screen back in front");
    }

    private static String text(CallActivity call, int id) {
        TextView v = call.findViewById(id);
        return v.isShown() ? v.getText().toString() : "";
    }

    @Test
    public void callAcceptedTalkedAndHungUp() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        ChatFriendActivity chat = chatWith(bob, alice);
        Peer aliceApp = new Peer(app, alice);

        app.click(chat.findViewById(R.id.tc_iv_phone));
        CallActivity call = app.waitForScreen(CallActivity.class);
        assertEquals("Alice", text(call, R.id.ac_tv_name));
        JSONObject ring = aliceApp.waitForCall("c9m0");
        assertEquals(bob.uid, ring.getIntValue("uid"));
        app.waitFor(() -> text(call, R.id.ac_tv_message).equals(app.app.getString(R.string.audio_webrtc_wait_invitation)),
                "the caller waits");
        app.waitFor(() -> call.rtcClient != null && ring.getString("uniqueId").equals(call.rtcClient.callUniqueId),
                "the call's id from the server at the caller");
        Thread clientThread = call.rtcClient.handler.getLooper().getThread();

        // Alice's app answers with its offer; Bob's answer comes back to it, and both ends connect
        aliceApp.send(new JSONObject().fluentPut("c", 9).fluentPut("m", 1).fluentPut("uid", bob.uid)
                .fluentPut("respondCall", 0).fluentPut("uniqueId", ring.getString("uniqueId")).fluentPut("sdp", PEER_OFFER));
        JSONObject answer = aliceApp.waitForCall("c9m2");
        assertEquals(0, answer.getIntValue("add"));
        assertTrue(answer.getString("sdp").contains("a=setup:active"));
        assertTrue(answer.getString("sdp").contains("m=audio"));
        JSONObject candidate = aliceApp.waitForCall("c9m3");
        assertTrue(candidate.getJSONObject("payload").getString("candidate").contains("127.0.0.1"));
        app.waitFor(() -> text(call, R.id.ac_tv_hint).equals(app.app.getString(R.string.audio_webrtc_connection_done)),
                "the caller's screen talking");
        app.waitFor(() -> text(call, R.id.ac_tv_hangup).equals(app.app.getString(R.string.audio_webrtc_hang_up)), "the hang-up button");
        app.waitFor(() -> text(call, R.id.ac_tv_time).startsWith("00:0"), "the call timer");

        shrinkAndBringBack(app, call, FloatAudioWindowCallService.class);

        app.click(call.findViewById(R.id.ac_ll_hangup));
        app.waitFor(() -> app.open(CallActivity.class) == null, "the call screen closed");
        JSONObject hangUp = aliceApp.waitForCall("c9m4");
        assertEquals(bob.uid, hangUp.getIntValue("uid"));
        assertEquals("ended", app.server.store().calls.get(ring.getString("uniqueId")).state);
        assertFalse("no call is on any more", ImCacheManager.getInstance().isLogged());
        app.waitFor(() -> !clientThread.isAlive(), "the call's thread ended");
        waitForRecord(alice, app.app.getString(R.string.chat_time_length) + "  00:0");
    }

    @Test
    public void incomingCallAnsweredAndEndedByTheCaller() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        Chats.main(app, bob);
        Peer aliceApp = new Peer(app, alice);

        aliceApp.call(bob);
        JSONObject ring = aliceApp.waitForCall("c9m0");
        CallActivity call = app.waitForScreen(CallActivity.class);
        assertEquals("Alice", text(call, R.id.ac_tv_name));
        app.waitFor(() -> text(call, R.id.ac_tv_message).equals(app.app.getString(R.string.audio_webrtc_invitation_you)),
                "the invitation on screen");

        // Bob accepts: his offer goes to Alice's app with the acceptance, her answer connects both
        app.click(call.findViewById(R.id.ac_ll_agree));
        JSONObject accepted = aliceApp.waitForCall("c9m1");
        assertEquals(0, accepted.getIntValue("acceptState"));
        assertTrue(accepted.getString("sdp").contains("a=setup:actpass"));
        aliceApp.send(new JSONObject().fluentPut("c", 9).fluentPut("m", 2).fluentPut("uid", bob.uid)
                .fluentPut("uniqueId", ring.getString("uniqueId")).fluentPut("sdp", PEER_ANSWER).fluentPut("peerType", 1));
        app.waitFor(() -> text(call, R.id.ac_tv_hint).equals(app.app.getString(R.string.audio_webrtc_connection_done)),
                "the callee's screen talking");
        assertTrue(aliceApp.waitForCall("c9m3").getJSONObject("payload").getString("candidate").contains("typ host"));

        aliceApp.callFrame(4, ring, bob);
        app.waitFor(() -> app.open(CallActivity.class) == null, "the call screen closed by the caller's hang-up");
        assertEquals("ended", app.server.store().calls.get(ring.getString("uniqueId")).state);
    }

    @Test
    public void refusedCancelledAndBusyCalls() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(alice.uid, carol.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        ChatFriendActivity chat = chatWith(bob, alice);
        Peer aliceApp = new Peer(app, alice);
        Peer carolApp = new Peer(app, carol);

        // Bob cancels his call to Alice while it rings: her app is told and his screen closes
        app.click(chat.findViewById(R.id.tc_iv_phone));
        CallActivity ringing = app.waitForScreen(CallActivity.class);
        JSONObject ring0 = aliceApp.waitForCall("c9m0");
        app.waitFor(() -> ringing.rtcClient != null && ring0.getString("uniqueId").equals(ringing.rtcClient.callUniqueId),
                "the call's id from the server at the caller");
        app.click(ringing.findViewById(R.id.ac_ll_hangup));
        app.waitFor(() -> app.open(CallActivity.class) == null, "the cancelled call's screen closed");
        assertEquals(ring0.getString("uniqueId"), aliceApp.waitForCall("c9m5").getString("uniqueId"));
        waitForRecord(alice, app.app.getString(R.string.yi_cancel));
        assertEquals("ended", app.server.store().calls.get(ring0.getString("uniqueId")).state);
        app.idle(500);

        // Bob refuses Carol's call: the refusal reaches her app and Bob's screen closes
        carolApp.call(bob);
        JSONObject ring = carolApp.waitForCall("c9m0");
        CallActivity incoming = app.waitForScreen(CallActivity.class);
        app.click(incoming.findViewById(R.id.ac_ll_cover_call_hangup));
        app.waitFor(() -> app.open(CallActivity.class) == null, "the refused call's screen closed");
        assertEquals(1, carolApp.waitForCall("c9m1").getIntValue("acceptState"));
        waitForRecord(carol, app.app.getString(R.string.yi_rejected));
        assertEquals("ended", app.server.store().calls.get(ring.getString("uniqueId")).state);

        // Alice refuses Bob's call
        app.waitForScreen(ChatFriendActivity.class);
        app.click(chat.findViewById(R.id.tc_iv_phone));
        app.waitForScreen(CallActivity.class);
        JSONObject ring2 = aliceApp.waitForCall("c9m0");
        aliceApp.send(new JSONObject().fluentPut("c", 9).fluentPut("m", 1).fluentPut("uid", bob.uid)
                .fluentPut("respondCall", 1).fluentPut("uniqueId", ring2.getString("uniqueId")));
        app.waitFor(() -> app.open(CallActivity.class) == null, "the caller's screen closed by the refusal");
        waitForRecord(alice, app.app.getString(R.string.friend_yi_rejected));

        // Alice is in a call with Carol: Bob's call gets the busy line and ends
        aliceApp.call(carol);
        carolApp.waitForCall("c9m0");
        app.waitForScreen(ChatFriendActivity.class);
        app.click(chat.findViewById(R.id.tc_iv_phone));
        waitForRecord(alice, app.app.getString(R.string.friend_busy_line));
        app.waitFor(() -> app.open(CallActivity.class) == null, "the caller's screen closed on the busy line");
        assertEquals(3, app.server.sockets(bob.uid).get(0).framesOf("c9m0").size());
        // she was rung for the cancelled and the refused calls only
        assertEquals(2, aliceApp.calls("c9m0").stream().filter(f -> f.getIntValue("uid") == bob.uid && f.getIntValue("ret") == 0).count());
    }

    /**
     * The push of a call with the app closed opens the main screen through the launcher; with the main screen open it shows a prompt, and the push of its cancel closes it.
     */
    @Test
    public void callPushPromptsAndCancelPushClosesThePrompt() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.sendText(alice.uid, bob.uid, "pick up");
        app.loggedIn(bob);

        push("Alice", "{\"type\":11,\"uid\":" + alice.uid + "}");
        app.waitFor(() -> app.top() instanceof MainActivity && ((MainActivity) app.top()).fromSplash, "main through the splash");
        MainActivity main = (MainActivity) app.top();
        app.waitFor(() -> main.loggedIn && !app.server.sockets(bob.uid).isEmpty(), "the socket login");
        Chats.waitForRow(app, main, "pick up");
        assertEquals(1, RioApplication.getActivityStack().stream().filter(a -> a instanceof MainActivity).count());

        push("Alice", "{\"type\":11,\"uid\":" + alice.uid + "}");
        String prompt = "Alice " + app.app.getString(R.string.invite_you_to_a_voice_call);
        app.waitFor(() -> AppHarness.dialogTexts().contains(prompt), "the call prompt " + AppHarness.dialogTexts());
        push("Alice", "{\"type\":12,\"uid\":" + alice.uid + "}");
        app.waitFor(() -> AppHarness.dialog() == null, "the prompt closed by the cancel push");
    }

    /** Logged out, the push of a call with the app closed ends on the login screen. */
    @Test
    public void callPushLoggedOutOpensTheLogin() {
        push("Alice", "{\"type\":11,\"uid\":10002}");
        app.waitForScreen(LoginActivity.class);
        assertEquals(null, app.open(MainActivity.class));
    }

    /** A push message as the push service hands it to the app's receiver. */
    private void push(String title, String content) {
        app.app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.app.getPackageName())
                .putExtra("type", "message").putExtra("msgId", "m" + content.hashCode())
                .putExtra("title", title).putExtra("content", content));
        app.pump();
    }
}
