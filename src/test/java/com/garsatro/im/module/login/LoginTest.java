package com.garsatro.im.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.Store;
import testsupport.AppHarness;
import unnamed.AppPreferences;
import unnamed.ServerConfig;
import unnamed.UserPrefs;

/** The launcher's route, the SMS-code and password logins, the terms and the policy. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void launcherRoutesToLoginThenToMainWithAStoredLogin() {
        ServerConfig.setApiUrl("http://127.0.0.1:1"); // a new process has only the stored URL settings
        LoginActivity login = app.start(LoginActivity.class);
        assertEquals("the URL setting read at the start", app.server.url(), ServerConfig.getApiUrl());
        app.waitFor(() -> AppHarness.visibleTexts(login).containsAll(Arrays.asList("Phone number", "Get code")), "the login form");

        app.loggedIn(app.server.createUser("13800000010", "Bob", null));
        app.start();
        assertTrue(app.waitForScreen(MainActivity.class).getIntent().getBooleanExtra("data_key_from_splash", false));
    }

    @Test
    public void smsCodeLogin() {
        Store.User bob = app.server.createUser("13800000011", "Bob", null);
        LoginActivity login = app.start(LoginActivity.class);
        app.click(login.updateSureButton);
        app.waitForToast(login.getString(R.string.phone_not_null));

        app.type(login.phoneInput, bob.phone);
        app.click(login.updateSureButton);
        InputCheckCodeActivity code = app.waitForScreen(InputCheckCodeActivity.class);
        assertEquals(bob.phone, code.user_phone_tv.getText().toString());
        app.waitFor(() -> app.server.lastSmsCode(bob.phone) != null, "the SMS code");
        String right = app.server.lastSmsCode(bob.phone);
        String wrong = right.substring(0, 5) + (char) ('0' + (right.charAt(5) - '0' + 1) % 10);
        app.keypad(code, wrong);
        app.waitFor(() -> AppHarness.toastTexts().contains("Wrong or expired code"), "the wrong code refused");
        assertTrue(code == app.top() && app.server.sessionsOf(bob.uid).isEmpty());

        GridView pad = code.findViewById(R.id.vercode_num_gv);
        for (int i = 0; i < 6; i++) {
            app.clickItem(pad, 11);
        }
        app.keypad(code, right);
        app.waitForOpen(MainActivity.class);
        assertEquals(bob.phone, AppPreferences.getInstance().getPhoneNumber());
        Store.Session session = app.server.session(UserPrefs.getToken());
        assertNotNull("the token the server gave", session);
        assertEquals(bob.uid, session.uid);
        assertEquals(session.aesKey, UserPrefs.getAesKey());
        app.waitFor(() -> !app.server.sockets(bob.uid).isEmpty(), "the socket logged in with the new token");
    }

    @Test
    public void passwordLogin() {
        Store.User bob = app.server.createUser("13800000012", "Bob", "secret12");
        LoginActivity login = app.start(LoginActivity.class);
        app.click(login.passwordLoginTab);
        assertFalse(login.updateSureButton.isShown());
        app.type(login.phoneInput, bob.phone);
        app.type(login.passwordInput, "secret13");
        app.click(login.loginButton);
        app.waitFor(() -> AppHarness.dialogTexts().contains("Wrong phone number or password"), "the wrong password refused");
        assertTrue(app.server.sessionsOf(bob.uid).isEmpty());
        app.back();

        app.type(login.passwordInput, "secret12");
        app.click(login.loginButton);
        app.waitForOpen(MainActivity.class);
        assertEquals(bob.uid, app.server.session(UserPrefs.getToken()).uid);
        assertEquals(bob.phone, AppPreferences.getInstance().getPhoneNumber());
    }

    @Test
    public void termsOfServiceAndPrivacyPolicy() {
        LoginActivity login = app.start(LoginActivity.class);
        app.click(login.termsLink);
        TermsOfServiceActivity terms = app.waitForScreen(TermsOfServiceActivity.class);
        assertTrue(terms.textView.getText().length() > 1000);
        app.back();
        app.waitForScreen(LoginActivity.class);
        app.click(login.privacyLink);
        PrivacyProtocolActivity privacy = app.waitForScreen(PrivacyProtocolActivity.class);
        assertTrue(privacy.textView.getText().length() > 1000);
        app.waitForText(privacy.getWindow().getDecorView(), privacy.getString(R.string.privacy_agreement));
    }
}
