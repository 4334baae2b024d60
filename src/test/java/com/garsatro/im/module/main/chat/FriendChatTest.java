package com.garsatro.im.module.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.Store;
import testsupport.AppHarness;

/** Text between two friends, from the chat list of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void textReachesTheFriendAndTheReplyComesBack() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.sendText(alice.uid, bob.uid, "hello Bob");
        MainActivity main = Chats.main(app, bob);
        StandInServer.Conn aliceApp = Chats.otherApp(app, alice);

        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.waitForBubble(app, chat, "hello Bob");
        Chats.send(app, chat, "hi Alice");
        app.waitFor(() -> app.server.conversation(bob.uid, alice.uid).size() == 2, "the text on the server");
        Store.Msg sent = app.server.conversation(bob.uid, alice.uid).get(1);
        assertEquals("hi Alice", sent.content);
        assertEquals(bob.uid, sent.from);
        assertEquals(alice.uid, sent.to);
        Chats.waitForBubble(app, chat, "hi Alice");
        assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.ac_et_content)).getText().toString());

        // Alice's app gets it pushed; her app's reply reaches Bob's open chat
        app.waitFor(() -> !aliceApp.sentContaining("hi Alice").isEmpty(), "the text pushed to Alice's app");
        app.server.sendText(alice.uid, bob.uid, "how are you");
        Chats.waitForBubble(app, chat, "how are you");

        app.back();
        app.waitForScreen(MainActivity.class);
        Chats.waitForRow(app, main, "how are you");
        app.waitFor(() -> "".equals(Chats.unread(Chats.row(main, "Alice"))), "no unread on Alice's row");
    }

    @Test
    public void anEmptyTextIsNotSent() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.sendText(alice.uid, bob.uid, "hello Bob");
        MainActivity main = Chats.main(app, bob);
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.waitForBubble(app, chat, "hello Bob");
        int bubbles = chat.chatAdapter.getItemCount();

        Chats.send(app, chat, "   ");
        Chats.send(app, chat, "");
        app.idle(1500);

        assertEquals(1, app.server.conversation(bob.uid, alice.uid).size());
        assertEquals(bubbles, chat.chatAdapter.getItemCount());
        assertTrue(app.server.sockets(bob.uid).get(0).framesOf("c16m1").isEmpty());
    }

    @Test
    public void olderMessagesComeFromTheServerOnPullDown() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        for (int i = 1; i <= 2; i++) { // received earlier on another device: not on this one
            app.server.sendText(alice.uid, bob.uid, "old " + i).deliveredTo.add(bob.uid);
        }
        MainActivity main = Chats.main(app, bob);
        app.server.sendText(alice.uid, bob.uid, "new");
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.waitForBubble(app, chat, "new");
        assertNull(AppHarness.findText(chat.mRecyclerView, "old 2"));

        pullDown(chat.findViewById(R.id.refreshLayout));
        app.waitFor(() -> chat.chatAdapter.getItemCount() == 3, "the older page above");
        Chats.waitForBubble(app, chat, "old 1");
        assertEquals("old 2", chat.chatAdapter.getMessageList().get(1).getMsg());
    }

    /** A finger put on the list near its top and drawn down half its height, then lifted. */
    private void pullDown(View list) {
        app.waitForShown(list);
        float x = list.getWidth() / 2f;
        float y = 10;
        float dy = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        app.pump();
    }
}
