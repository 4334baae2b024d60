package com.garsatro.im.module.main.sync;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.Chats;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;
import unnamed.UserPrefs;

/** The first login on a device pulls the offline messages in pages. */
@RunWith(RobolectricTestRunner.class)
public class SyncMessageTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void offlineMessagesAreSyncedIntoTheChatList() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        Store.Group group = app.server.createGroup(carol.uid, "Hikers", bob.uid, alice.uid);
        for (int i = 1; i <= 25; i++) { // more than one page (20)
            app.server.sendText(alice.uid, bob.uid, "alice " + i);
        }
        app.server.sendGroupText(carol.uid, group.gid, "meet at 8");

        app.loginWithSmsCode(bob.phone); // a device that never synced
        Activity sync = app.waitForScreen(SyncMessageActivity.class);
        app.click(sync.findViewById(R.id.asm_bt_sync));
        MainActivity main = app.waitForScreen(MainActivity.class);

        Chats.waitForRow(app, main, "alice 25");
        Chats.waitForRow(app, main, "Hikers");
        app.waitFor(() -> UserPrefs.getInstance().isSyncMessageSuccess() && !app.server.user(bob.uid).syncedDevices.isEmpty(),
                "the sync finished");
        String last = app.server.conversation(alice.uid, bob.uid).get(24).id;
        assertEquals(last, app.server.user(bob.uid).syncAck.get("u" + alice.uid));

        // the synced messages are kept on the device: a restart lists them again
        app.closeApp();
        MainActivity again = app.start(MainActivity.class);
        Chats.waitForRow(app, again, "alice 25");
        Chats.waitForRow(app, again, "Hikers");
    }
}
