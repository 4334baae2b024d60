package com.garsatro.im.module.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.message.AddFriendActivity;
import com.garsatro.im.module.main.message.FriendInfoActivity;
import com.garsatro.im.module.main.message.SearchFriendActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;

/**
 * A friend request found by phone number goes to the other user, who accepts it, and
 * the friendship shows in both lists; an incoming request is accepted on the "New friends" page.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void requestByPhoneIsAcceptedByTheOtherUser() {
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        Store.User alice = app.server.createUser("13800000002", "Alice", null);
        MainActivity main = Contacts.open(app, bob);
        app.click(main.contactsFragment.vmtIvAdd);
        AddFriendActivity add = app.waitForScreen(AddFriendActivity.class);
        app.click(add.findViewById(R.id.aa_rel_search));
        SearchFriendActivity search = app.waitForScreen(SearchFriendActivity.class);

        app.click(search.rlSearchFriend);
        app.waitForToast(search.getString(R.string.phone_not_null));
        app.type(search.et_phoneNum, "13800000001");
        app.click(search.rlSearchFriend);
        app.waitForToast(search.getString(R.string.dont_search_me));
        app.type(search.et_phoneNum, "13900000009");
        app.click(search.rlSearchFriend);
        app.waitFor(() -> AppHarness.toastTexts().contains("No user found"), "the unknown number's answer");

        app.type(search.et_phoneNum, "13800000002");
        app.click(search.rlSearchFriend);
        FriendInfoActivity info = app.waitForScreen(FriendInfoActivity.class);
        app.waitForText(info.getWindow().getDecorView(), "Alice");
        app.click(info.findViewById(R.id.rel_addContact));
        app.waitFor(() -> AppHarness.dialogTexts().contains(info.getString(R.string.add_friend_request)),
                "the request-sent notice");
        Store.FriendRequest sent = app.server.friendRequests().get(0);
        assertEquals(alice.uid, sent.to);
        assertEquals("byPhoneSearch", sent.fromWay);

        app.back(); // the notice, the stranger's page, the search and the add-friend screen
        app.back();
        app.back();
        app.back();
        app.waitForScreen(MainActivity.class);
        app.server.acceptFriend(sent); // with the Contacts tab open
        Contacts.friendRow(app, main, "Alice");
        assertTrue(app.server.areFriends(alice.uid, bob.uid));
    }

    @Test
    public void incomingRequestIsAcceptedOnTheNewFriendsPage() {
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        Store.User carol = app.server.createUser("13800000003", "Carol", null);
        MainActivity main = Contacts.open(app, bob);
        app.server.requestFriend(carol.uid, bob.uid, "byPhoneSearch");

        ContactsFragment contacts = main.contactsFragment;
        app.click(contacts.tvNewFriend);
        View list = contacts.newFriendFragment.mRecyclerView;
        app.waitFor(() -> AppHarness.visibleTexts(list).contains("Carol"), "the request " + AppHarness.visibleTexts(list));
        app.clickText(list, main.getString(R.string.text_accept));
        app.waitFor(() -> app.server.areFriends(carol.uid, bob.uid), "the friendship on the server");
        app.waitFor(() -> AppHarness.visibleTexts(list).contains(main.getString(R.string.text_have_accept_friend)),
                "the accepted request");

        app.click(contacts.friend_title_tv);
        Contacts.friendRow(app, main, "Carol");
    }
}
