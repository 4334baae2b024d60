package com.garsatro.im.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.AppLockActivity;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.sync.SyncMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import server.Store;
import testsupport.AppHarness;
import unnamed.AppPreferences;

/** The app-lock code, set from the settings and asked for when the app starts or comes back after the delay. */
@RunWith(RobolectricTestRunner.class)
public class SecurityLockTest {

    @Rule
    public AppHarness app = new AppHarness();

    /** Types six digits on the lock screen's number pad (positions 0-8 are 1-9, 10 is 0). */
    private void enter(SecurityLockInputCodeActivity lock, String digits) {
        GridView pad = lock.findViewById(R.id.aslic_vercode_num_gv);
        for (char c : digits.toCharArray()) {
            app.clickItem(pad, c == '0' ? 10 : c - '1');
        }
    }

    private static String title(SecurityLockInputCodeActivity lock) {
        return lock.tvTitle.getText().toString();
    }

    @Test
    public void setLockCodeDelayAndPenalty() {
        Store.User bob = app.server.createUser("13800000021", "Bob", null);
        MainActivity main = (MainActivity) app.loginWithSmsCode(bob.phone);
        app.click(app.waitForScreen(SyncMessageActivity.class).btCancel);
        app.waitForScreen(MainActivity.class);
        app.click(main.tabBar.getChildAt(2));
        app.waitFor(() -> main.mineFragment.rootView != null && main.mineFragment.rootView.isShown(), "the Me tab");
        app.click(MeTab.row(main, R.id.rel_security));
        SecurityActivity security = app.waitForScreen(SecurityActivity.class);
        app.click(security.securityLockLayout);
        SecurityLockActivity settings = app.waitForScreen(SecurityLockActivity.class);
        assertFalse(settings.switchButton.isOpened());
        assertEquals(View.GONE, settings.rlLockMechanism.getVisibility());

        app.click(settings.switchButton);
        SecurityLockInputCodeActivity lock = app.waitForScreen(SecurityLockInputCodeActivity.class);
        enter(lock, "123456");
        app.waitFor(() -> lock.getString(R.string.security_lock_input_code_again).equals(title(lock)), "the code asked again");
        enter(lock, "123455");
        app.waitFor(() -> lock.getString(R.string.security_lock_input_code_again_error).equals(title(lock)), "the codes differ");
        enter(lock, "123456");
        app.waitForScreen(SecurityLockActivity.class);
        assertEquals("123456", AppPreferences.getInstance().getSecurityLockPwd());
        assertTrue(settings.switchButton.isOpened());

        app.click(settings.rlLockMechanism);
        app.clickItem((ListView) app.waitForDialog(R.id.dbtp_list), 2);
        assertEquals(60, AppPreferences.getInstance().getSecurityLockTime());
        assertEquals(" 1 minute", settings.tvLockMechanismText.getText().toString());

        app.click(settings.rlErrorPunishment);
        SecurityLockErrorActivity penalty = app.waitForScreen(SecurityLockErrorActivity.class);
        app.click(penalty.sbLogout);
        assertTrue(AppPreferences.getInstance().isLockLogout());
        assertFalse(AppPreferences.getInstance().isLockClear());

        // a minute after the app was closed, the logged-in launch asks for the code over the main screen
        app.closeApp();
        aMinutePasses();
        app.start();
        SecurityLockInputCodeActivity unlock = app.waitForScreen(SecurityLockInputCodeActivity.class);
        assertEquals(unlock.getString(R.string.security_lock_input_code_title), title(unlock));
        MainActivity launched = app.waitForOpen(MainActivity.class);
        enter(unlock, "654321");
        String tries = unlock.getString(R.string.security_lock_input_code_count) + 4
                + unlock.getString(R.string.security_lock_input_code_count_ci);
        app.waitFor(() -> tries.equals(title(unlock)), tries);
        enter(unlock, "123456");
        app.waitForScreen(MainActivity.class);

        // back from the background within the minute: no code (checks less than a second apart count as one)
        app.idle(1000);
        long left = System.currentTimeMillis();
        leave(launched);
        assertTrue("the time the app left recorded", AppPreferences.getInstance().getExitBackgroundTime() >= left);
        comeBack(launched);
        app.idle(1000);
        assertSame(launched, app.top());

        // back after the minute: the code again
        leave(launched);
        aMinutePasses();
        comeBack(launched);
        SecurityLockInputCodeActivity again = app.waitForScreen(SecurityLockInputCodeActivity.class);
        // left while the code screen shows and back after the minute: the same code screen, no second one
        leave(again);
        aMinutePasses();
        comeBack(again);
        app.idle(500);
        assertSame(again, app.top());
        enter(again, "123456");
        app.waitForScreen(MainActivity.class);
    }

    /** The user goes to the home screen: the screen in front stops and the app is in the background. */
    private void leave(Activity front) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(front);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(front);
        app.pump();
    }

    /** The user comes back to the app: the screen left in front starts again. */
    private void comeBack(Activity front) {
        ShadowInstrumentation.getInstrumentation().callActivityOnRestart(front);
        ShadowInstrumentation.getInstrumentation().callActivityOnStart(front);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(front);
        app.pump();
    }

    /** A minute passes for the lock delay, which counts from the time the app went to the background. */
    private static void aMinutePasses() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setExitBackgroundTime(prefs.getExitBackgroundTime() - 60000);
    }

    @Test
    public void wrongLockCodeToTheLimitLocksTheApp() {
        AppPreferences.getInstance().setSecurityLockPwd("123456");
        app.start();
        SecurityLockInputCodeActivity lock = app.waitForScreen(SecurityLockInputCodeActivity.class);
        assertEquals(lock.getString(R.string.security_lock_input_code_title), title(lock));

        for (int left = 4; left >= 1; left--) {
            enter(lock, "654321");
            String tries = lock.getString(R.string.security_lock_input_code_count) + left
                    + lock.getString(R.string.security_lock_input_code_count_ci);
            app.waitFor(() -> tries.equals(title(lock)), tries);
        }
        long before = System.currentTimeMillis();
        enter(lock, "654321");
        app.waitForScreen(AppLockActivity.class);
        assertTrue(AppPreferences.getInstance().isAppLocked());
        assertTrue(AppPreferences.getInstance().getSecurityLockInputErrorStartTime() >= before);
    }
}
