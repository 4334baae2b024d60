package com.garsatro.im.module.main.contacts;

import android.app.Activity;
import android.view.View;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.sync.SyncMessageActivity;

import server.Store;
import testsupport.AppHarness;
import unnamed.ImCacheManager;
import unnamed.UserPrefs;

/** Steps the contacts tests share: the app after a login on a new device, the Contacts tab and its lists. */
public final class Contacts {

    private Contacts() {
    }

    /**
     * The user logged in on this device for the first time (no message sync yet): the app starts from its
     * launcher, the sync prompt is skipped ("Cancel"), and the main screen reads the friends and groups
     * from the server. Returns the main screen with the Contacts tab in front.
     */
    public static MainActivity open(AppHarness app, Store.User user) {
        app.loggedIn(user);
        UserPrefs.getInstance().setSyncMessageSuccess(false);
        app.start();
        Activity sync = app.waitForScreen(SyncMessageActivity.class);
        app.click(sync.findViewById(R.id.asm_bt_cancel));
        MainActivity main = app.waitForScreen(MainActivity.class);
        app.waitFor(() -> ImCacheManager.getInstance().isReady(), "the socket login");
        app.click(main.tabViews.get(1));
        return main;
    }

    /** Texts of the friend list. */
    public static java.util.List<String> friends(MainActivity main) {
        return AppHarness.visibleTexts(main.contactsFragment.friendFragment.contact_rv);
    }

    /** Opens a friend's profile from the friend list. */
    public static ContactFriendDetailActivity openFriend(AppHarness app, MainActivity main, String name) {
        app.click(friendRow(app, main, name));
        return app.waitForScreen(ContactFriendDetailActivity.class);
    }

    /** Waits for a name in the friend list and returns its row. */
    public static View friendRow(AppHarness app, MainActivity main, String name) {
        app.waitFor(() -> friends(main).contains(name), name + " in the friend list " + friends(main));
        View v = AppHarness.findText(main.contactsFragment.friendFragment.contact_rv, name);
        while (v.getParent() != main.contactsFragment.friendFragment.contact_rv) {
            v = (View) v.getParent();
        }
        return v;
    }
}
