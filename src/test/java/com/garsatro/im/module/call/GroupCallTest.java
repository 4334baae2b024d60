package com.garsatro.im.module.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.module.main.chat.Chats;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.Store;
import testsupport.AppHarness;

/** A group voice call started from the group chat, with a member's app joining it. */
@RunWith(RobolectricTestRunner.class)
public class GroupCallTest {

    @Rule
    public AppHarness app = new AppHarness();

    /** Status pushes (new_status frames) with the action that the user's app received. */
    static List<JSONObject> pushes(StandInServer.Conn conn, String action) {
        List<JSONObject> found = new ArrayList<>();
        for (String text : conn.sent) {
            if (text.startsWith("{")) {
                JSONObject frame = JSONObject.parseObject(text);
                if (frame.containsKey("new_status") && action.equals(frame.getString("action"))) {
                    found.add(frame);
                }
            }
        }
        return found;
    }

    @Test
    public void groupCallStartedManagedAndEndedForAll() {
        ChatGroupActivity chat = openHikersAsBob();
        VoiceCallTest.Peer carolApp = new VoiceCallTest.Peer(app, carol);

        // the title's phone opens the member picker; Alice and Carol are picked and the call starts
        CallGroupActivity call = startCallWithAliceAndCarol(chat);

        app.waitFor(() -> !pushes(aliceApp.conn, "inviteSomeOneJoinPhoneGroup").isEmpty(), "the invitation at Alice's app");
        JSONObject invite = JSONObject.parseObject(pushes(aliceApp.conn, "inviteSomeOneJoinPhoneGroup").get(0).getString("new_data"));
        assertEquals(group.gid, invite.getIntValue("gid"));
        assertEquals(bob.uid, invite.getIntValue("creator"));

        // Alice's app joins and offers to Bob; his answer comes back and both are connected
        aliceApp.send(new JSONObject().fluentPut("c", 17).fluentPut("m", 2).fluentPut("gid", group.gid));
        app.waitFor(() -> !pushes(app.server.sockets(bob.uid).get(0), "someOneAgreeToJoinPhoneGroup").isEmpty(), "Alice joined");
        aliceApp.send(new JSONObject().fluentPut("c", 17).fluentPut("m", 11).fluentPut("uid", bob.uid)
                .fluentPut("isOffer", 1).fluentPut("uniqueId", invite.getString("gCallUniqueid")).fluentPut("sdp", VoiceCallTest.PEER_OFFER));
        JSONObject answer = aliceApp.waitForCall("c17m11");
        assertEquals(bob.uid, answer.getIntValue("uid"));
        assertTrue(answer.getString("sdp").contains("a=setup:active"));
        app.waitFor(() -> call.connectedUids.contains(String.valueOf(alice.uid)), "Bob's screen talking with Alice");
        app.waitForText(call.findViewById(R.id.ac_tv_hangup), app.app.getString(R.string.audio_webrtc_hang_up));

        VoiceCallTest.shrinkAndBringBack(app, call, FloatAudioWindowGroupCallService.class);

        // Carol's app refuses: her tile says she is out; Bob mutes everyone and Alice's app is told
        app.waitFor(() -> !pushes(carolApp.conn, "inviteSomeOneJoinPhoneGroup").isEmpty(), "the invitation at Carol's app");
        carolApp.send(new JSONObject().fluentPut("c", 17).fluentPut("m", 10).fluentPut("gid", group.gid));
        app.waitFor(() -> app.app.getString(R.string.call_group_phone_out).equals(
                ((TextView) call.headLayout.findViewById(carol.uid + 1500)).getText().toString()), "Carol out on Bob's screen");
        // Carol's tile rings her again and she joins; Alice's tile turns her mic off
        app.click(call.headLayout.findViewById(carol.uid));
        app.clickDialog(R.id.dpgfc_tv_close_bimai);
        app.waitFor(() -> pushes(carolApp.conn, "inviteSomeOneJoinPhoneGroup").size() == 2, "Carol rung again");
        carolApp.send(new JSONObject().fluentPut("c", 17).fluentPut("m", 2).fluentPut("gid", group.gid));
        app.idle(500);
        app.click(call.headLayout.findViewById(alice.uid));
        app.clickDialog(R.id.dpgfc_tv_close_bimai);
        app.waitFor(() -> !pushes(aliceApp.conn, "silenceOnPhoneGroup").isEmpty(), "Alice's mic off at her app");
        app.idle(500);
        app.click(call.findViewById(R.id.ac_ll_bimai_layout));
        app.waitFor(() -> !pushes(aliceApp.conn, "silenceOnAllPhoneGroup").isEmpty(), "everyone muted at Alice's app");
        app.waitForText(call.findViewById(R.id.ac_tv_bimai), app.app.getString(R.string.all_bimai_cancel));

        // Bob removes Carol from the call, then ends it for everyone
        app.idle(500);
        app.click(call.headLayout.findViewById(carol.uid));
        app.clickDialog(R.id.dpgfc_tv_remove_friend);
        app.waitFor(() -> !pushes(carolApp.conn, "youWereKickedOutFromPhoneGroup").isEmpty(), "Carol removed at her app");
        app.idle(500);
        app.click(call.findViewById(R.id.ac_ll_hangup));
        app.clickDialog(R.id.dpgchu_tv_end_all_phone_group);
        app.waitFor(() -> app.open(CallGroupActivity.class) == null, "the call screen closed");
        app.waitFor(() -> !pushes(aliceApp.conn, "releasePhoneGroup").isEmpty(), "the end of the call at Alice's app");
        assertTrue(app.server.store().groupCalls.isEmpty());

        // with the call over, the group can start a new one
        startCallWithAliceAndCarol(chat);
    }

    @Test
    public void callStartedByAnotherMemberWhileThePickerIsOpenIsNotStartedAgain() {
        ChatGroupActivity chat = openHikersAsBob();
        Activity picker = openPicker(chat);

        // meanwhile Alice starts a call with Bob and Carol; Bob's phone rings over the picker and he declines
        aliceApp.send(new JSONObject().fluentPut("c", 17).fluentPut("m", 1).fluentPut("gid", group.gid)
                .fluentPut("uids", new int[]{bob.uid, carol.uid}));
        CallGroupActivity ring = app.waitForScreen(CallGroupActivity.class);
        app.click(ring.findViewById(R.id.ac_ll_cover_call_hangup));
        app.waitForScreen(SelectFriendCallGroupActivity.class);
        Store.GroupCall call = app.server.store().groupCalls.get(group.gid);
        app.waitFor(() -> call.members.get(bob.uid).getBooleanValue("leave"), "Bob's refusal at the server");

        pickAliceAndCarolAndStart(picker);
        app.waitForToast(app.app.getString(R.string.has_group_call_phone_hint));
        app.idle(500);
        assertNull(app.open(CallGroupActivity.class));
        assertSame(call, app.server.store().groupCalls.get(group.gid));
        assertTrue(call.members.get(bob.uid).getBooleanValue("leave"));
    }

    Store.User bob, alice, carol;
    Store.Group group;
    VoiceCallTest.Peer aliceApp;

    /** Bob, Alice and Carol in the group Hikers, Alice's app online, and Bob's app in the group chat. */
    private ChatGroupActivity openHikersAsBob() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        carol = app.server.createUser("13800000003", "Carol", "secret3");
        group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        app.server.sendGroupText(alice.uid, group.gid, "call us");
        MainActivity main = Chats.main(app, bob);
        aliceApp = new VoiceCallTest.Peer(app, alice);
        return Chats.open(app, main, "Hikers", ChatGroupActivity.class);
    }

    /** The chat title's phone opens the member picker; Alice and Carol are picked and the call starts. */
    private CallGroupActivity startCallWithAliceAndCarol(ChatGroupActivity chat) {
        pickAliceAndCarolAndStart(openPicker(chat));
        return app.waitForScreen(CallGroupActivity.class);
    }

    private Activity openPicker(ChatGroupActivity chat) {
        app.click(chat.findViewById(R.id.tc_iv_phone));
        Activity picker = app.waitForScreen(SelectFriendCallGroupActivity.class);
        app.waitFor(() -> AppHarness.findText(picker.findViewById(R.id.group_member_rv), "Carol") != null, "the members");
        return picker;
    }

    private void pickAliceAndCarolAndStart(Activity picker) {
        app.clickText(picker.findViewById(R.id.group_member_rv), "Alice");
        app.clickText(picker.findViewById(R.id.group_member_rv), "Carol");
        app.clickText(picker.getWindow().getDecorView(), app.app.getString(R.string.start));
    }
}
