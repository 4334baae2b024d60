package com.garsatro.im.module.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;

/** The in-app banner for a new message; a tap on it opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void bannerTapOpensTheChat() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        MainActivity main = Chats.main(app, bob);

        // on the chat list
        app.server.sendText(carol.uid, bob.uid, "psst");
        tapBanner(main, "Carol", "psst");
        ChatFriendActivity carolChat = app.waitForScreen(ChatFriendActivity.class);
        assertEquals(carol.uid, carolChat.chatId);
        Chats.waitForBubble(app, carolChat, "psst");

        // inside another chat: the new chat takes its place
        app.server.sendText(alice.uid, bob.uid, "are you there");
        tapBanner(carolChat, "Alice", "are you there");
        app.waitFor(() -> app.top() instanceof ChatFriendActivity && ((ChatFriendActivity) app.top()).chatId == alice.uid,
                "Alice's chat in front");
        assertTrue(carolChat.isFinishing() || carolChat.isDestroyed());
        Chats.waitForBubble(app, (ChatFriendActivity) app.top(), "are you there");
    }

    private void tapBanner(AppBaseActivity screen, String title, String text) {
        app.waitFor(() -> screen.notificationAdded
                && text.equals(((TextView) screen.notificationView.findViewById(R.id.nc_tv_content)).getText().toString()),
                "the banner for \"" + text + "\"");
        assertEquals(title, ((TextView) screen.notificationView.findViewById(R.id.nc_tv_title)).getText().toString());
        screen.notificationView.performClick();
        app.pump();
    }
}
