package com.garsatro.im.module.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.R;
import com.garsatro.im.module.main.BackgroundService;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.friend.ChatFriendDetailsActivity;
import com.garsatro.im.module.main.chat.group.ChatGroupDetailsActivity;
import com.garsatro.im.module.main.chat.selectchatrecord.CalendarFullActivity;
import com.garsatro.im.module.main.chat.selectchatrecord.SelectChatRecordActivity;
import com.garsatro.im.module.main.chat.selectchatrecord.SelectChatRecordContentActivity;
import com.garsatro.im.module.main.chat.selectchatrecord.SelectChatRecordGroupMemberActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import server.StandInServer;
import server.Store;
import testsupport.AppHarness;
import unnamed.MessageType;

import java.util.Calendar;

/** Operations on the messages of a chat, from the chat list of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageOpsTest {

    @Rule
    public AppHarness app = new AppHarness();

    Store.User bob;
    Store.User alice;
    Store.Session aliceSession;

    private ChatFriendActivity chatWithAlice(String... fromAlice) {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        for (String text : fromAlice) {
            app.server.sendText(alice.uid, bob.uid, text);
        }
        MainActivity main = Chats.main(app, bob);
        return Chats.open(app, main, "Alice", ChatFriendActivity.class);
    }

    private void select(ChatFriendActivity chat, String text) {
        Chats.bubble(app, chat, m -> text.equals(m.getMsg()), R.id.ic_iv_each_other_content).performLongClick();
        app.pump();
    }

    /** A long press selects a message; copy puts it on the clipboard, delete (for me) removes it on this side only. */
    @Test
    public void copyAndDeleteOnThisSideOnly() {
        ChatFriendActivity chat = chatWithAlice("keep this", "drop this");
        select(chat, "keep this");
        app.click(chat.findViewById(R.id.tc_iv_copy));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(chat.findViewById(R.id.tc_iv_copy).isShown());

        select(chat, "drop this");
        app.click(chat.findViewById(R.id.tc_iv_delete));
        // a friend chat offers deleting on this side only
        assertFalse(app.waitForDialog("Delete for me").findViewById(R.id.relay_operate_tv).isShown());
        app.clickDialogText("Delete for me");
        Store.Msg dropped = app.server.conversation(bob.uid, alice.uid).get(1);
        app.waitFor(() -> dropped.hiddenFor.contains(bob.uid), "the message hidden for Bob on the server");
        assertFalse(dropped.hiddenFor.contains(alice.uid));
        assertEquals(2, app.server.conversation(bob.uid, alice.uid).size());
        app.waitFor(() -> chat.chatAdapter.getMessageList().stream().noneMatch(m -> "drop this".equals(m.getMsg()))
                && AppHarness.findText(chat.mRecyclerView, "drop this") == null, "the message gone from the chat");
        assertTrue(chat.chatAdapter.getMessageList().stream().anyMatch(m -> "keep this".equals(m.getMsg())));
    }

    /** The group's owner deletes a member's message for the whole group. */
    @Test
    public void theOwnerDeletesAMembersMessageForTheWholeGroup() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid);
        app.server.sendGroupText(alice.uid, group.gid, "buy cheap boots");
        app.server.sendGroupText(alice.uid, group.gid, "trail at 8");
        MainActivity main = Chats.main(app, bob);
        StandInServer.Conn aliceApp = Chats.otherApp(app, alice);
        ChatGroupActivity chat = Chats.open(app, main, "Hikers", ChatGroupActivity.class);
        app.waitFor(() -> chat.isGroupAdmin || chat.isGroupManager, "the owner's rights");
        Chats.bubble(app, chat, m -> "buy cheap boots".equals(m.getMsg()), R.id.ic_iv_each_other_content).performLongClick();
        app.pump();
        app.click(chat.findViewById(R.id.tc_iv_delete));
        app.clickDialogText(app.app.getString(R.string.delete_ta_msg_by_group));

        app.waitFor(() -> app.server.groupMessages(group.gid).size() == 1, "the message deleted on the server");
        assertEquals("trail at 8", app.server.groupMessages(group.gid).get(0).content);
        app.waitFor(() -> !aliceApp.sentContaining("recall_group_msg").isEmpty(), "the deletion pushed to Alice's app");
        app.waitFor(() -> chat.chatAdapter.getMessageList().stream().noneMatch(m -> "buy cheap boots".equals(m.getMsg())),
                "the message gone from the chat");
        assertTrue(chat.chatAdapter.getMessageList().stream().anyMatch(m -> "trail at 8".equals(m.getMsg())));
    }

    /** A double tap on a text shows it full screen, where a part of it is selected and copied. */
    @Test
    public void aDoubleTapShowsTheTextToSelectAndCopy() {
        ChatFriendActivity chat = chatWithAlice("the gate code is 4711");
        View text = Chats.bubble(app, chat, m -> "the gate code is 4711".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        app.click(text);
        app.click(text);
        app.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("") instanceof TextPreviewFragment
                && ((TextPreviewFragment) chat.getSupportFragmentManager().findFragmentByTag("")).textPreviewTv.isShown(), "the text preview");
        TextPreviewFragment preview = (TextPreviewFragment) chat.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("the gate code is 4711", preview.textPreviewTv.getText().toString());

        preview.textPreviewTv.setSelection(17, 21);
        ActionMode.Callback selectionMenu = preview.textPreviewTv.getCustomSelectionActionModeCallback();
        assertTrue(selectionMenu.onActionItemClicked(new SelectionMode(), new RoboMenuItem(android.R.id.copy)));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4711", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        app.click(preview.getView());
        app.waitFor(() -> !preview.isAdded(), "the preview closed");
    }

    /** The chat opened from a day chosen in the calendar starts at that day's first message. */
    @Test
    public void theHistoryOfADayOpensFromTheCalendar() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        Store.Msg old = app.server.sendText(alice.uid, bob.uid, "three days ago");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 30); // the day's last minute belongs to it too
        old.time = day.getTimeInMillis();
        MainActivity main = Chats.main(app, bob);
        Chats.waitForRow(app, main, "three days ago");
        for (int i = 1; i <= 12; i++) {
            app.server.sendText(alice.uid, bob.uid, "today " + i);
            String last = "today " + i;
            app.waitFor(() -> Chats.row(main, last) != null, "\"" + last + "\" in the chat list");
        }
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.bubble(app, chat, m -> "today 12".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        app.click(chat.findViewById(R.id.tc_iv_detail));
        app.click(app.waitForScreen(ChatFriendDetailsActivity.class).rlSelectChatRecord);
        SelectChatRecordActivity records = app.waitForScreen(SelectChatRecordActivity.class);
        app.click(records.llFriendTime);
        CalendarFullActivity calendar = app.waitForScreen(CalendarFullActivity.class);
        app.waitFor(() -> !calendar.mTextLunar.getText().toString().equals(app.app.getString(R.string.today)), "the days with messages");

        tapDay(calendar.mCalendarView, day);
        ChatFriendActivity history = app.waitForScreen(ChatFriendActivity.class);
        assertTrue(history != chat);
        assertEquals(13, history.recordCount);
        app.waitFor(() -> {
            int first = ((LinearLayoutManager) history.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            return first >= 0 && "three days ago".equals(history.chatAdapter.getMessageList().get(first).getMsg());
        }, "the chat shown from the day's first message");
        assertNull(AppHarness.findText(history.mRecyclerView, "today 12"));
    }

    /**
     * Taps the day's cell ("day\nlunar day"), after a swipe to the right along the month's title (the month
     * before) when the day is not in the month shown.
     */
    private void tapDay(View calendar, Calendar day) {
        String month = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1);
        if (AppHarness.findText(calendar, month) == null) {
            app.waitForShown(calendar);
            long t = SystemClock.uptimeMillis();
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, calendar.getWidth() / 2f, 5, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, calendar.getWidth() - 20, 5, 0));
            app.pump();
        }
        app.waitForText(calendar, month);
        String cell = day.get(Calendar.DAY_OF_MONTH) + "\n";
        app.waitFor(() -> dayCell(calendar, cell) != null, "the cell of day " + cell.trim());
        app.click(dayCell(calendar, cell));
    }

    private static View dayCell(View root, String prefix) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The history of one group member lists that member's messages only. */
    @Test
    public void theHistoryOfOneMemberListsTheirMessagesOnly() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        app.server.sendGroupText(alice.uid, group.gid, "north trail");
        app.server.sendGroupText(carol.uid, group.gid, "south trail");
        app.server.sendGroupText(alice.uid, group.gid, "bring water");
        MainActivity main = Chats.main(app, bob);
        ChatGroupActivity chat = Chats.open(app, main, "Hikers", ChatGroupActivity.class);
        Chats.bubble(app, chat, m -> "bring water".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        app.click(chat.ivTitleDetail);
        app.click(app.waitForScreen(ChatGroupDetailsActivity.class).rlSelectChatRecord);
        SelectChatRecordActivity records = app.waitForScreen(SelectChatRecordActivity.class);
        app.click(records.llGroupMember);
        SelectChatRecordGroupMemberActivity members = app.waitForScreen(SelectChatRecordGroupMemberActivity.class);
        app.waitFor(() -> AppHarness.findText(members.recyclerView, "Alice") != null, "Alice among the members");
        app.clickText(members.recyclerView, "Alice");
        SelectChatRecordContentActivity hers = app.waitForScreen(SelectChatRecordContentActivity.class);
        RecyclerView list = hers.findViewById(R.id.ascrc_recycler_view);
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, "Alice's two messages");
        app.waitFor(() -> AppHarness.findText(list, "north trail") != null && AppHarness.findText(list, "bring water") != null, "both shown");
        assertNull(AppHarness.findText(list, "south trail"));
    }

    /** A message the friend recalls disappears from the app and from the server. */
    @Test
    public void aRecalledMessageDisappearsOnBothSides() {
        ChatFriendActivity chat = chatWithAlice("first", "oops");
        Chats.bubble(app, chat, m -> "oops".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        Store.Msg oops = app.server.conversation(bob.uid, alice.uid).get(1);

        WebSocket aliceApp = socketOf(alice);
        aliceApp.send(frame(aliceSession, "{\"c\":2,\"m\":15,\"ifAll\":1,\"delId\":\"" + oops.id + "\",\"lcid\":\"r1\"}"));
        app.waitFor(() -> SQLiteOpenManager.getInstance().selectMessageByMsgId(oops.id) == null, "the recalled message gone from the app");
        // the chat opened again shows what the app keeps (the open one races its own delete with the chat list's)
        app.back();
        ChatFriendActivity again = Chats.open(app, app.waitForScreen(MainActivity.class), "Alice", ChatFriendActivity.class);
        Chats.bubble(app, again, m -> "first".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        assertTrue(again.chatAdapter.getMessageList().stream().noneMatch(m -> "oops".equals(m.getMsg())));
        assertEquals(1, app.server.conversation(bob.uid, alice.uid).size());
        aliceApp.close(1000, "");
    }

    /** An own image recalled from the chat's history of images disappears for both sides. */
    @Test
    public void anOwnImageRecalledFromTheHistoryDisappearsOnBothSides() throws Exception {
        ChatFriendActivity chat = chatWithAlice("hi");
        StandInServer.Conn aliceApp = Chats.otherApp(app, alice);
        // sent from Bob's other device: the app gets it as its own
        Store.Msg image = app.server.sendImage(bob.uid, alice.uid, app.server.putFile("/img/dot.png", png(), "image/png"));
        Chats.bubble(app, chat, m -> m.getType() == MessageType.img.getCode(), R.id.my_content_image);

        app.click(chat.findViewById(R.id.tc_iv_detail));
        ChatFriendDetailsActivity details = app.waitForScreen(ChatFriendDetailsActivity.class);
        app.click(details.rlSelectChatRecord);
        SelectChatRecordActivity records = app.waitForScreen(SelectChatRecordActivity.class);
        app.click(records.llFriendImageAndVideo);
        SelectChatRecordContentActivity images = app.waitForScreen(SelectChatRecordContentActivity.class);
        RecyclerView grid = images.findViewById(R.id.ascrc_recycler_view);
        app.waitFor(() -> grid.getAdapter().getItemCount() > 0, "the image in the history");
        app.click(images.findViewById(R.id.ascrc_tv_select_title));
        app.waitFor(() -> grid.findViewById(R.id.iscrci_rl_group) != null, "the image's cell");
        app.click(grid.findViewById(R.id.iscrci_rl_group));
        app.click(images.findViewById(R.id.ascrc_iv_delete));
        app.clickDialogText("Delete for everyone");
        app.clickDialog(R.id.dm_tv_confirm);

        app.waitFor(() -> app.server.conversation(bob.uid, alice.uid).size() == 1, "the image recalled on the server");
        app.waitFor(() -> !aliceApp.sentContaining("del_friend_msg").isEmpty(), "the recall pushed to Alice's app");
        assertTrue(aliceApp.sentContaining("del_friend_msg").get(0).contains(image.id));
        app.waitFor(() -> SQLiteOpenManager.getInstance().selectMessageByMsgId(image.id) == null, "the image gone from the app");
    }

    /** The chat's history searched by a word; a hit opens the chat. */
    @Test
    public void theHistorySearchFindsTheMatchingMessages() {
        ChatFriendActivity chat = chatWithAlice("lunch at noon?", "see you");
        Chats.bubble(app, chat, m -> "see you".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        app.click(chat.findViewById(R.id.tc_iv_detail));
        ChatFriendDetailsActivity details = app.waitForScreen(ChatFriendDetailsActivity.class);
        app.click(details.rlSelectChatRecord);
        SelectChatRecordActivity records = app.waitForScreen(SelectChatRecordActivity.class);
        app.type(records.etContent, "noon");
        app.waitFor(() -> records.recyclerView.getAdapter() != null && records.recyclerView.getAdapter().getItemCount() == 1, "one match");
        app.type(records.etContent, "dinner");
        app.waitFor(() -> records.recyclerView.getAdapter().getItemCount() == 0, "no match");
        app.waitForShown(records.findViewById(R.id.ascr_tv_select_hint));
    }

    /** A selected message is forwarded to a recent chat picked in the forward dialog. */
    @Test
    public void aForwardedMessageReachesTheChosenChat() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        app.server.sendText(carol.uid, bob.uid, "hi Bob");
        app.server.sendText(alice.uid, bob.uid, "meet at 6");
        MainActivity main = Chats.main(app, bob);
        Chats.waitForRow(app, main, "hi Bob");
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        select(chat, "meet at 6");
        app.click(chat.findViewById(R.id.tc_iv_forward));
        app.waitFor(() -> chat.relayFragment != null && chat.relayFragment.getView() != null
                && AppHarness.findText(chat.relayFragment.getView(), "Carol") != null, "Carol among the recent chats");
        app.clickText(chat.relayFragment.getView(), "Carol");
        app.clickDialog(R.id.btnAlertDialogPositive);
        app.waitFor(() -> app.server.conversation(bob.uid, carol.uid).size() == 2, "the message forwarded to Carol");
        Store.Msg sent = app.server.conversation(bob.uid, carol.uid).get(1);
        assertEquals(bob.uid, sent.from);
        assertEquals("meet at 6", sent.content);
        assertTrue(app.server.conversation(bob.uid, alice.uid).size() == 1);
    }

    /** A reply quotes the message chosen in select mode. */
    @Test
    public void aReplyQuotesTheChosenMessage() {
        ChatFriendActivity chat = chatWithAlice("lunch at noon?", "or later");
        select(chat, "lunch at noon?");
        app.click(chat.findViewById(R.id.tc_iv_reply));
        Chats.send(app, chat, "noon is fine");
        app.waitFor(() -> app.server.conversation(bob.uid, alice.uid).size() == 3, "the reply on the server");
        Store.Msg quoted = app.server.conversation(bob.uid, alice.uid).get(0);
        Store.Msg reply = app.server.conversation(bob.uid, alice.uid).get(2);
        assertEquals("noon is fine", reply.content);
        assertTrue(reply.replyObj, reply.replyObj.contains("\"" + quoted.id + "\""));

        // Alice's app quotes Bob's reply in its answer, as the app sends a quote: Bob sees the quoted text and its author
        JSONObject answer = new JSONObject();
        answer.put("c", 16);
        answer.put("m", 1);
        answer.put("uid", bob.uid);
        answer.put("msg", "see you then");
        answer.put("lcid", "a1");
        answer.put("replyObj", "{\"authorid\":\"" + bob.uid + "\",\"uniqueid\":\"" + reply.id + "\"}");
        WebSocket aliceApp = socketOf(alice);
        JSONObject frame = new JSONObject();
        frame.put("token", aliceSession.token);
        frame.put("encrypted", answer.toJSONString());
        aliceApp.send(frame.toJSONString());
        View quote = Chats.bubble(app, chat, m -> "see you then".equals(m.getMsg()), R.id.cfv_rl_reply);
        assertTrue(quote.isShown());
        assertEquals("Bob", ((TextView) quote.findViewById(R.id.cfv_reply_tv_title)).getText().toString());
        assertEquals("noon is fine", ((TextView) quote.findViewById(R.id.cfv_reply_tv_content)).getText().toString());
        aliceApp.close(1000, "");
    }

    /** With burn after reading on, an own message is removed once the friend has read it. */
    @Test
    public void aBurnMessageIsRemovedAfterTheFriendReadIt() {
        ChatFriendActivity first = chatWithAlice("hi");
        app.click(first.findViewById(R.id.tc_iv_detail));
        ChatFriendDetailsActivity details = app.waitForScreen(ChatFriendDetailsActivity.class);
        app.waitFor(() -> details.burnSecondsList != null && !details.burnSecondsList.isEmpty(), "the burn times");
        app.click(details.rlAfterReadMsg);
        app.clickDialogText("5 seconds");
        app.waitFor(() -> !app.server.sockets(bob.uid).get(0).framesOf("c1m28").isEmpty(), "the burn switch sent");
        app.waitFor(() -> AppHarness.dialog() == null, "the answer (the spinner gone)");
        app.back();
        app.waitForScreen(ChatFriendActivity.class);

        Chats.send(app, first, "self-destruct");
        app.waitFor(() -> app.server.conversation(bob.uid, alice.uid).size() == 2, "the message on the server");
        Store.Msg sent = app.server.conversation(bob.uid, alice.uid).get(1);
        assertEquals(1, sent.isMsgDar);
        // the chat reopened from the chat list shows it (the list of the first one reloads after the details)
        app.back();
        ChatFriendActivity chat = Chats.open(app, app.waitForScreen(MainActivity.class), "Alice", ChatFriendActivity.class);
        Chats.bubble(app, chat, m -> "self-destruct".equals(m.getMsg()), R.id.ic_iv_my_content);
        ServiceController<BackgroundService> burner = Robolectric.buildService(BackgroundService.class).create();
        app.idle(1500);
        assertTrue(chat.chatAdapter.getMessageList().stream().anyMatch(m -> "self-destruct".equals(m.getMsg())));

        WebSocket aliceApp = socketOf(alice);
        aliceApp.send(frame(aliceSession, "{\"c\":2,\"m\":24,\"uid\":" + bob.uid + ",\"id\":[\"" + sent.id + "\"]}"));
        app.waitFor(() -> chat.chatAdapter.getMessageList().stream().noneMatch(m -> "self-destruct".equals(m.getMsg())),
                "the burned message gone from the chat");
        app.waitFor(() -> SQLiteOpenManager.getInstance().selectMessageByMsgId(sent.lcid) == null, "the burned message gone from the app");
        burner.destroy();
        aliceApp.close(1000, "");
    }

    /** A logged-in socket of the user, as that user's app has one. */
    private WebSocket socketOf(Store.User user) {
        Store.Session session = aliceSession = app.server.newSession(user.uid);
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(app.server.socketUrl()).build(), new WebSocketListener() {
        });
        ws.send(frame(session, "{\"c\":1,\"m\":1}"));
        app.waitFor(() -> !app.server.sockets(user.uid).isEmpty(), user.nickname + "'s app online");
        return ws;
    }

    private static String frame(Store.Session session, String request) {
        return "{\"token\":\"" + session.token + "\",\"encrypted\":\"" + request.replace("\"", "\\\"") + "\"}";
    }

    /** The selection's action mode, as far as the copy item of its menu uses it. */
    static class SelectionMode extends ActionMode {
        boolean finished;

        @Override public void setTitle(CharSequence title) { }
        @Override public void setTitle(int resId) { }
        @Override public void setSubtitle(CharSequence subtitle) { }
        @Override public void setSubtitle(int resId) { }
        @Override public void setCustomView(View view) { }
        @Override public void invalidate() { }
        @Override public void finish() { finished = true; }
        @Override public Menu getMenu() { return null; }
        @Override public CharSequence getTitle() { return null; }
        @Override public CharSequence getSubtitle() { return null; }
        @Override public View getCustomView() { return null; }
        @Override public MenuInflater getMenuInflater() { return null; }
    }

    static byte[] png() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
