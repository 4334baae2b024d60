package com.garsatro.im.module.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Store;
import testsupport.AppHarness;

/**
 * The Contacts tab lists the user's friends (A–Z, remark names first) and groups from the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListsTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void friendsAndGroupsAreListed() {
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        Store.User alice = app.server.createUser("13800000002", "Alice", null);
        Store.User carol = app.server.createUser("13800000003", "Carol", null);
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        synchronized (app.server.lock()) {
            bob.remarks.put(carol.uid, "Zoe");
        }
        app.server.createGroup(alice.uid, "Hiking club", bob.uid, carol.uid);

        MainActivity main = Contacts.open(app, bob);
        ContactsFragment contacts = main.contactsFragment;
        Contacts.friendRow(app, main, "Zoe");
        List<String> friends = Contacts.friends(main);
        assertTrue(friends.toString(), friends.indexOf("Alice") < friends.indexOf("Zoe"));
        assertTrue(friends.toString(), !friends.contains("Carol"));

        app.click(main.findViewById(R.id.vct_tv_group_title_tv));
        app.waitFor(() -> AppHarness.visibleTexts(contacts.groupFragment.group_rv).contains("Hiking club"),
                "the group list");
    }
}
