package com.garsatro.im.module.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.SetRemarkNameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;

/** A friend's profile from the friend list: avatar in full, remark name, blacklist, delete. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

    @Rule
    public AppHarness app = new AppHarness();

    private Store.User bob;
    private Store.User alice;

    private MainActivity start() {
        bob = app.server.createUser("13800000001", "Bob", null);
        alice = app.server.createUser("13800000002", "Alice", null);
        app.server.makeFriends(bob.uid, alice.uid);
        return Contacts.open(app, bob);
    }

    @Test
    public void remarkNameIsSet() {
        MainActivity main = start();
        ContactFriendDetailActivity detail = Contacts.openFriend(app, main, "Alice");
        app.click(detail.findViewById(R.id.fm_rl_head));
        app.waitFor(() -> AppHarness.dialogView() != null
                && AppHarness.dialogView().findViewById(R.id.avatar_preview_iv) != null, "the avatar in full");
        app.clickDialog(R.id.avatar_preview_root);
        app.waitFor(() -> AppHarness.dialog() == null, "the avatar closed");
        app.click(detail.findViewById(R.id.set_remark_item));
        SetRemarkNameActivity remark = app.waitForScreen(SetRemarkNameActivity.class);
        app.type(remark.findViewById(R.id.et_newNickName), "Ally");
        app.click(remark.titleBar.rightViewGroup);
        app.waitFor(() -> "Ally".equals(detail.nickNameView.getText().toString()), "the new name on the profile");
        synchronized (app.server.lock()) {
            assertEquals("Ally", bob.remarks.get(alice.uid));
        }
        app.back();
        Contacts.friendRow(app, main, "Ally");
    }

    @Test
    public void userIsBlockedAndUnblocked() {
        MainActivity main = start();
        ContactFriendDetailActivity detail = Contacts.openFriend(app, main, "Alice");
        app.click(detail.sbtAddBlackList);
        app.waitFor(() -> app.server.user(bob.uid).blacklist.contains(alice.uid), "Alice on the blacklist");
        app.waitFor(() -> detail.sbtAddBlackList.isEnabled(), "the switch usable again after the answer");
        app.back();

        app.click(main.tabViews.get(2));
        app.waitFor(() -> main.mineFragment.rootView != null && main.mineFragment.rootView.isShown(), "the Me tab");
        app.click(main.mineFragment.rootView.findViewById(R.id.rel_privacy));
        Activity privacy = app.waitForScreen(AppHarness.screenClass("module.main.mine.PrivacyJurisdictionActivity"));
        app.click(privacy.findViewById(R.id.apj_tv_friend_info_black_list));
        Activity list = app.waitForScreen(AppHarness.screenClass("module.main.mine.BlackFriendListActivity"));
        app.waitFor(() -> AppHarness.visibleTexts(list).contains("Alice"), "Alice in the blacklist");
        app.back();
        app.back();

        app.click(main.tabViews.get(1));
        ContactFriendDetailActivity again = Contacts.openFriend(app, main, "Alice");
        app.waitFor(() -> again.sbtAddBlackList.isEnabled() && again.sbtAddBlackList.isOpened(), "the switch on");
        app.click(again.sbtAddBlackList);
        app.waitFor(() -> !app.server.user(bob.uid).blacklist.contains(alice.uid), "Alice off the blacklist");
    }

    @Test
    public void friendIsDeleted() {
        MainActivity main = start();
        ContactFriendDetailActivity detail = Contacts.openFriend(app, main, "Alice");
        app.click(detail.titleBar.rightViewGroup);
        app.clickText(app.popup(), detail.getString(R.string.delete_friend));
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitFor(() -> !app.server.areFriends(alice.uid, bob.uid), "the friendship gone on the server");
        app.waitForScreen(MainActivity.class);
        app.waitFor(() -> !Contacts.friends(main).contains("Alice"), "Alice gone from the list");
        assertFalse(app.server.areFriends(bob.uid, alice.uid));
        app.waitForToast(main.getString(R.string.delete_friend_success));
    }
}
