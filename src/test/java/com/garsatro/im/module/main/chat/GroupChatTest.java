package com.garsatro.im.module.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Store;
import testsupport.AppHarness;

/** Text in a group, with @member (picked from the members) and @all. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void textWithMentionsReachesTheGroup() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        app.server.makeFriends(alice.uid, carol.uid);
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        MainActivity main = Chats.main(app, bob);
        app.server.sendGroupText(carol.uid, group.gid, "meet at 8");
        ChatGroupActivity chat = Chats.open(app, main, "Hikers", ChatGroupActivity.class);
        Chats.waitForBubble(app, chat, "meet at 8");

        Chats.send(app, chat, "see you");
        Store.Msg plain = lastOf(group, 2);
        assertEquals("see you", plain.content);
        assertEquals(bob.uid, plain.from);
        assertTrue(plain.at.isEmpty());
        assertFalse(plain.atAll);

        // "@" opens the member picker; Alice's name goes into the text
        EditText input = chat.findViewById(R.id.ac_et_content);
        app.type(input, "@");
        Activity picker = app.waitForScreen(SelectRemindPersonActivity.class);
        app.waitFor(() -> AppHarness.findText(picker.findViewById(R.id.contact_rv), "Alice") != null, "the members");
        app.clickText(picker.findViewById(R.id.contact_rv), "Alice");
        app.waitForScreen(ChatGroupActivity.class);
        assertEquals("@Alice ", input.getText().toString());
        input.append("bring water");
        Chats.press(app, chat.findViewById(R.id.audioVideoButtonContainer));
        Store.Msg mention = lastOf(group, 3);
        assertEquals("@Alice bring water", mention.content);
        assertEquals(1, mention.at.size());
        assertEquals(alice.uid, (int) mention.at.get(0));

        // "@" and the all-members row (the owner has it): everyone is mentioned
        app.type(input, "@");
        Activity picker2 = app.waitForScreen(SelectRemindPersonActivity.class);
        app.clickText(picker2.getWindow().getDecorView(), app.app.getString(R.string.select_all_members));
        app.waitForScreen(ChatGroupActivity.class);
        input.append("leaving now");
        Chats.press(app, chat.findViewById(R.id.audioVideoButtonContainer));
        Store.Msg all = lastOf(group, 4);
        assertTrue(all.atAll);
        assertTrue(all.content.endsWith("leaving now"));
        Chats.waitForBubble(app, chat, all.content);
    }

    private Store.Msg lastOf(Store.Group group, int count) {
        app.waitFor(() -> app.server.groupMessages(group.gid).size() == count, count + " messages in the group");
        List<Store.Msg> msgs = app.server.groupMessages(group.gid);
        return msgs.get(msgs.size() - 1);
    }
}
