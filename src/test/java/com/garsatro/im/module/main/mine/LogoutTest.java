package com.garsatro.im.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garsatro.im.R;
import com.garsatro.im.module.login.LoginActivity;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.Chats;
import com.garsatro.im.module.main.sync.SyncMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;
import unnamed.AppPreferences;
import unnamed.UserPrefs;

/** Log out from the profile and log in again; the version check's forced logout. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public AppHarness app = new AppHarness();

    /** After a logout the app logs in again, as the same user and as another, each time on a new socket. */
    @Test
    public void logOutAndLogInAgain() {
        Store.User bob = app.server.createUser("13800000030", "Bob", null);
        Store.User ann = app.server.createUser("13800000033", "Ann", null);
        Store.User carol = app.server.createUser("13800000034", "Carol", null);
        app.server.makeFriends(bob.uid, ann.uid);
        app.server.makeFriends(carol.uid, ann.uid);
        MainActivity main = logIn(bob, true);
        receive(main, ann, bob, "hello Bob");
        logOut(main, bob);

        main = logIn(bob, false);
        receive(main, ann, bob, "welcome back");
        logOut(main, bob);

        main = logIn(carol, true);
        receive(main, ann, carol, "hello Carol");
        assertNull(Chats.row(main, "welcome back"));
    }

    /** Logs in by SMS code from the launcher; after a login on a new device the offer to sync is declined. */
    private MainActivity logIn(Store.User user, boolean newDevice) {
        app.closeApp();
        MainActivity main = (MainActivity) app.loginWithSmsCode(user.phone);
        if (newDevice) {
            app.click(app.waitForScreen(SyncMessageActivity.class).btCancel);
        }
        app.waitForScreen(MainActivity.class);
        app.waitFor(() -> main.loggedIn && UserPrefs.getUid() == user.uid && !app.server.sockets(user.uid).isEmpty(),
                "the socket login of " + user.nickname);
        return main;
    }

    /** A message the friend sends now shows in the chat list. */
    private void receive(MainActivity main, Store.User friend, Store.User to, String text) {
        app.server.sendText(friend.uid, to.uid, text);
        Chats.waitForRow(app, main, text);
    }

    /** Logs out from My profile: the login screen, the server session and the socket are gone. */
    private void logOut(MainActivity main, Store.User user) {
        app.click(main.tabBar.getChildAt(2));
        app.waitFor(() -> main.mineFragment.rootView != null && main.mineFragment.rootView.isShown(), "the Me tab");
        app.click(MeTab.row(main, R.id.fm_rl_user_info));
        UserInfoActivity info = app.waitForScreen(UserInfoActivity.class);
        app.click(info.findViewById(R.id.aui_tv_exit));
        app.waitForDialog(info.getString(R.string.string_is_logout));
        app.clickDialog(R.id.dm_tv_confirm);

        app.waitForScreen(LoginActivity.class);
        app.waitFor(() -> app.server.sessionsOf(user.uid).isEmpty(), "the session ended on the server");
        app.waitFor(() -> app.server.sockets(user.uid).isEmpty(), "the socket closed");
        assertEquals("", AppPreferences.getInstance().getPhoneNumber());
    }

    @Test
    public void versionCheckForcesLogout() {
        Store.User bob = app.server.createUser("13800000031", "Bob", null);
        MainActivity main = MeTab.open(app, bob);
        app.click(MeTab.row(main, R.id.rel_about));
        AboutActivity about = app.waitForScreen(AboutActivity.class);
        app.server.setVersion("forceLogout", "This version may no longer be used", "");
        app.click(about.findViewById(R.id.update_app));

        LoginActivity login = app.waitForScreen(LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("logoutJump", false));
        app.waitForToast("This version may no longer be used");
        assertEquals("", UserPrefs.getToken());
    }

    @Test
    public void versionCheckAtALoggedInLaunchForcesLogout() {
        Store.User bob = app.server.createUser("13800000032", "Bob", null);
        app.loginWithSmsCode(bob.phone);
        app.click(app.waitForScreen(SyncMessageActivity.class).btCancel);
        app.waitForScreen(MainActivity.class);
        app.server.setVersion("forceLogout", "This version may no longer be used", "");

        // the app is closed and launched again: the launcher goes to the main screen, whose version check logs out
        app.closeApp();
        app.start();
        LoginActivity login = app.waitForScreen(LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("logoutJump", false));
        app.waitForToast("This version may no longer be used");
        assertEquals("", UserPrefs.getToken());
    }
}
