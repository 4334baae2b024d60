package com.garsatro.im.module.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.Chats;
import com.garsatro.im.module.main.sync.SyncMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;
import unnamed.UserPrefs;

/** The chat list with unread counts, pin, mute, burn mark and delete. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void unreadCountsRiseAndClearOnOpen() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        MainActivity main = (MainActivity) app.loginWithSmsCode(bob.phone);
        app.click(app.waitForScreen(SyncMessageActivity.class).btCancel); // nothing to sync on this new device
        app.waitForScreen(MainActivity.class);

        app.server.sendText(alice.uid, bob.uid, "one");
        app.server.sendText(alice.uid, bob.uid, "two");
        View row = Chats.waitForRow(app, main, "two");
        app.waitFor(() -> "2".equals(Chats.unread(Chats.row(main, "Alice"))), "2 unread on Alice's row");
        TextView tabBadge = main.tabViews.get(0).findViewById(R.id.unread_tv);
        app.waitFor(() -> tabBadge.isShown() && "2".equals(tabBadge.getText().toString()), "2 on the chat tab");

        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.waitForBubble(app, chat, "two");
        app.back();
        app.waitForScreen(MainActivity.class);
        app.waitFor(() -> Chats.row(main, "Alice") != null && "".equals(Chats.unread(Chats.row(main, "Alice"))), "no unread on Alice's row");
        app.waitFor(() -> !tabBadge.isShown(), "no count on the chat tab");

        // a message after the visit counts again
        app.server.sendText(alice.uid, bob.uid, "three");
        app.waitFor(() -> Chats.row(main, "three") != null && "1".equals(Chats.unread(Chats.row(main, "three"))), "1 unread");

        // a system announcement over the socket is listed as the assistant's chat
        app.server.pushAnnouncement(bob.uid, "update", "3.7", "Version 3.7 is out");
        View notice = Chats.waitForRow(app, main, "Version 3.7 is out");
        assertEquals(main.getString(R.string.text_message_small_assistant), ((TextView) notice.findViewById(R.id.im_tv_name)).getText().toString());

        // the pushed messages are kept on the device: a restart lists both chats again
        app.closeApp();
        MainActivity again = app.start(MainActivity.class);
        Chats.waitForRow(app, again, "three");
        Chats.waitForRow(app, again, "Version 3.7 is out");
    }

    @Test
    public void pinMuteBurnAndDeleteChats() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        MainActivity main = Chats.main(app, bob);
        MessageFragment list = main.messageFragment;
        app.server.sendText(alice.uid, bob.uid, "from Alice");
        Chats.waitForRow(app, main, "from Alice");
        app.server.sendText(carol.uid, bob.uid, "from Carol");
        Chats.waitForRow(app, main, "from Carol");
        app.waitFor(() -> "Carol".equals(name(list, 0)), "Carol's chat on top");

        // pin Alice: her chat goes to the top
        select(main, "Alice");
        app.click(list.ivRoofPlacement);
        app.waitFor(() -> "Alice".equals(name(list, 0)), "Alice pinned on top");
        assertTrue(UserPrefs.getChatRoofPlacement().contains("u" + alice.uid));

        // mute Alice: the server keeps it, the row shows the mark
        select(main, "Alice");
        app.click(list.ivBell);
        app.waitFor(() -> app.server.user(bob.uid).friendNotice.containsKey(alice.uid), "the mute on the server");
        app.waitFor(() -> Chats.row(main, "Alice").findViewById(R.id.im_iv_mute).isShown(), "the mute mark");
        // a message in the muted chat: the row has the mark as soon as it shows the message
        app.server.sendText(alice.uid, bob.uid, "while muted");
        assertTrue("a message keeps the mute mark", Chats.waitForRow(app, main, "while muted").findViewById(R.id.im_iv_mute).isShown());

        // burn after reading for Carol, with a time from the server's list
        select(main, "Carol");
        app.click(list.ivFire);
        app.waitFor(() -> AppHarness.dialog() != null && AppHarness.findText(AppHarness.dialogView(), "10 seconds") != null, "the burn times");
        app.clickDialogText("10 seconds");
        app.waitFor(() -> !app.server.sockets(bob.uid).get(0).framesOf("c1m28").isEmpty(), "the burn switch on the server");
        app.waitFor(() -> Chats.row(main, "Carol") != null && Chats.row(main, "Carol").findViewById(R.id.im_iv_fire).isShown(), "the burn mark");

        // delete Carol's chat: gone here and on the server
        select(main, "Carol");
        app.click(list.ivDelete);
        app.waitFor(() -> Chats.row(main, "Carol") == null, "Carol's chat gone");
        app.waitFor(() -> !app.server.sockets(bob.uid).get(0).framesOf("c2m21").isEmpty(), "the delete on the server");
        app.idle(500);
        assertNull(Chats.row(main, "Carol"));
        assertFalse(list.selectMode);

        // burn after reading stays on: Carol's next message brings her chat back with the mark
        app.server.sendText(carol.uid, bob.uid, "while burning");
        assertTrue("a message keeps the burn mark", Chats.waitForRow(app, main, "Carol").findViewById(R.id.im_iv_fire).isShown());
    }

    /** Long-presses a row: the list goes into select mode with that chat selected. */
    private void select(MainActivity main, String name) {
        View row = Chats.row(main, name);
        row.performLongClick();
        app.pump();
        assertTrue(main.messageFragment.selectMode);
    }

    private static String name(MessageFragment list, int position) {
        View row = list.recyclerView.getChildAt(position);
        return ((TextView) row.findViewById(R.id.im_tv_name)).getText().toString();
    }
}
