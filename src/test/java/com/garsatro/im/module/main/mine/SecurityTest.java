package com.garsatro.im.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.garsatro.im.R;
import com.garsatro.im.dialog.SecurityCodeLoginDialog;
import com.garsatro.im.module.login.InputCheckCodeActivity;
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
import unnamed.UserPrefs;

/** The login password, the bound phone number and the ban on SMS-code login. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Rule
    public AppHarness app = new AppHarness();

    private SecurityActivity openSecurity(Store.User user, String passwordTag) {
        MainActivity main = MeTab.open(app, user);
        app.click(MeTab.row(main, R.id.rel_security));
        SecurityActivity security = app.waitForScreen(SecurityActivity.class);
        app.waitFor(() -> passwordTag.equals(security.passwordLayout.getTag()), "the password row from the server");
        return security;
    }

    private static String error(SetPasswordActivity screen) {
        return screen.asp_tv_error.getText().toString();
    }

    @Test
    public void setFirstPasswordRefusesShortAndMismatched() {
        Store.User bob = app.server.createUser("13800000011", "Bob", null);
        SecurityActivity security = openSecurity(bob, "s");
        app.waitForText(security.passwordStatusText, security.getString(R.string.string_password_set));

        app.click(security.passwordLayout);
        SetPasswordActivity set = app.waitForScreen(SetPasswordActivity.class);
        app.type(set.etPassword, "abc12");
        app.type(set.etPasswordConfirm, "abc12");
        app.click(set.btSure);
        app.waitFor(() -> set.getString(R.string.password_length_max).equals(error(set)), "too short");

        app.type(set.etPassword, "abc123");
        app.type(set.etPasswordConfirm, "abc124");
        app.click(set.btSure);
        app.waitFor(() -> set.getString(R.string.confirm_password_input_no).equals(error(set)), "not the same");
        assertNull(app.server.user(bob.uid).password);

        app.type(set.etPasswordConfirm, "abc123");
        app.click(set.btSure);
        app.waitForScreen(SecurityActivity.class);
        assertEquals("abc123", app.server.user(bob.uid).password);
        app.waitFor(() -> "u".equals(security.passwordLayout.getTag()), "the row offering a change");
        app.waitForText(security.passwordStatusText, security.getString(R.string.string_password_update));
    }

    @Test
    public void changePasswordWithSmsCode() {
        Store.User bob = app.server.createUser("13800000012", "Bob", "old123");
        SecurityActivity security = openSecurity(bob, "u");

        app.click(security.passwordLayout);
        UpdatePasswordActivity update = app.waitForScreen(UpdatePasswordActivity.class);
        assertEquals(bob.phone, update.phone_et.getText().toString());
        app.click(update.arBtReSend);
        app.waitFor(() -> app.server.lastSmsCode(bob.phone) != null, "a code for the account's phone");
        String code = app.server.lastSmsCode(bob.phone);
        app.type(update.arEtCode, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));

        app.type(update.etNewPassword, "new45");
        app.type(update.etPasswordConfirm, "new45");
        app.click(update.btSure);
        app.waitForText(update.asp_tv_error, update.getString(R.string.pwd_length_six_twenty));
        app.type(update.etNewPassword, "new456");
        app.type(update.etPasswordConfirm, "new457");
        app.click(update.btSure);
        app.waitForText(update.asp_tv_error, update.getString(R.string.two_pwd_not));
        assertEquals("old123", app.server.user(bob.uid).password);

        app.type(update.etPasswordConfirm, "new456");
        app.click(update.btSure);
        app.waitFor(() -> "Wrong or expired code".equals(update.asp_tv_error.getText().toString()), "a wrong code refused");
        assertEquals("old123", app.server.user(bob.uid).password);

        app.type(update.arEtCode, code);
        app.click(update.btSure);
        app.waitForScreen(SecurityActivity.class);
        assertEquals("new456", app.server.user(bob.uid).password);
    }

    @Test
    public void changeBoundPhone() {
        Store.User bob = app.server.createUser("13800000013", "Bob", null);
        SecurityActivity security = openSecurity(bob, "s");

        app.click(security.findViewById(R.id.as_btn_update));
        EditBindPhoneActivity edit = app.waitForScreen(EditBindPhoneActivity.class);
        app.type(edit.et_phoneNum, "13900000013");
        app.click(edit.rlSearchLayout);
        InputCheckCodeActivity code = app.waitForScreen(InputCheckCodeActivity.class);
        app.waitFor(() -> app.server.lastSmsCode("13900000013") != null, "a code for the new phone");
        app.keypad(code, app.server.lastSmsCode("13900000013"));

        app.waitForDialog(code.getString(R.string.phone_yi_update_re_login));
        assertEquals("13900000013", app.server.user(bob.uid).phone);
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitForScreen(LoginActivity.class);

        // the login with the new number logs the socket in again, and a friend's message arrives
        Store.User ann = app.server.createUser("13800000113", "Ann", null);
        app.server.makeFriends(bob.uid, ann.uid);
        app.closeApp();
        MainActivity main = (MainActivity) app.loginWithSmsCode("13900000013");
        app.click(app.waitForScreen(SyncMessageActivity.class).btCancel);
        app.waitFor(() -> main.loggedIn && !app.server.sockets(bob.uid).isEmpty(), "the socket login with the new number");
        app.server.sendText(ann.uid, bob.uid, "new number?");
        Chats.waitForRow(app, main, "new number?");
    }

    @Test
    public void forbidSmsLoginChecksThePassword() {
        Store.User bob = app.server.createUser("13800000014", "Bob", "secret1");
        SecurityActivity security = openSecurity(bob, "u");

        app.click(security.prohibitCodeLoginSwitch);
        app.waitFor(() -> AppHarness.dialog() instanceof SecurityCodeLoginDialog, "the password dialog");
        SecurityCodeLoginDialog dialog = (SecurityCodeLoginDialog) AppHarness.dialog();
        app.click(dialog.btSure);
        app.type(dialog.etPwd, "wrong12");
        app.click(dialog.btSure);
        app.waitFor(() -> AppHarness.toastTexts().contains("Wrong password"), "the server refusing the password");
        assertTrue(dialog.isShowing());
        assertFalse(security.prohibitCodeLoginSwitch.isOpened());
        assertEquals(0, app.server.user(bob.uid).forbidSmsLogin);

        app.type(dialog.etPwd, "secret1");
        app.click(dialog.btSure);
        app.waitFor(() -> security.prohibitCodeLoginSwitch.isOpened(), "the switch on");
        app.waitFor(() -> !dialog.isShowing(), "the dialog closed");
        assertEquals(1, app.server.user(bob.uid).forbidSmsLogin);
        assertTrue(UserPrefs.isProhibitCodeLogin(bob.uid));

        app.click(security.prohibitCodeLoginSwitch);
        app.waitFor(() -> !security.prohibitCodeLoginSwitch.isOpened() && app.server.user(bob.uid).forbidSmsLogin == 0, "the switch off");
    }
}
