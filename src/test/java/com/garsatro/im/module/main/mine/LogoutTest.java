package com.garsatro.im.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsatro.im.R;
import com.garsatro.im.module.login.LoginActivity;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.sync.SyncMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;
import unnamed.AppPreferences;
import unnamed.UserPrefs;

/** Jobs 7 and 8: log out from the profile; the version check's forced logout. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void logOut() {
        Store.User bob = app.server.createUser("13800000030", "Bob", null);
        MainActivity main = MeTab.open(app, bob);
        app.waitFor(() -> !app.server.sockets(bob.uid).isEmpty(), "the socket login");
        app.click(MeTab.row(main, R.id.fm_rl_user_info));
        UserInfoActivity info = app.waitForScreen(UserInfoActivity.class);
        app.click(info.findViewById(R.id.aui_tv_exit));
        app.waitForDialog(info.getString(R.string.string_is_logout));
        app.clickDialog(R.id.dm_tv_confirm);

        app.waitForScreen(LoginActivity.class);
        app.waitFor(() -> app.server.sessionsOf(bob.uid).isEmpty(), "the session ended on the server");
        assertEquals("", AppPreferences.getInstance().getPhoneNumber());
        app.start();
        app.waitForScreen(LoginActivity.class);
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
