package com.garsatro.im.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.mine.RegisterSettingActivity;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import server.Store;
import testsupport.AppHarness;
import unnamed.UserPrefs;

/** Register a new phone number with an SMS code, then set the nickname and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void registerThenSetAvatarAndNickname() throws Exception {
        AppHarness.putPicture("face.jpg", 160, 100, 0xFF33AA55);
        String phone = "13800000020";
        LoginActivity login = app.start(LoginActivity.class);
        app.type(login.phoneInput, phone);
        app.click(login.updateSureButton);
        InputCheckCodeActivity code = app.waitForScreen(InputCheckCodeActivity.class);
        app.waitFor(() -> app.server.lastSmsCode(phone) != null, "the SMS code");
        app.keypad(code, app.server.lastSmsCode(phone));

        RegisterSettingActivity setting = app.waitForScreen(RegisterSettingActivity.class);
        Store.User user = app.server.userByPhone(phone);
        assertNotNull("the account made on the server", user);
        assertEquals(user.uid, app.server.session(UserPrefs.getToken()).uid);

        app.click(setting.findViewById(R.id.avatar_civ));
        app.click(app.popup().findViewById(R.id.ablum_select_layout));
        GalleryActivity gallery = app.waitForScreen(GalleryActivity.class);
        app.clickItem(AppHarness.first(gallery.getWindow().getDecorView(), GridView.class), 0);
        ClipImageActivity clip = app.waitForScreen(ClipImageActivity.class);
        app.click(clip.titleBar.rightViewGroup);
        app.waitForScreen(RegisterSettingActivity.class);
        app.waitFor(() -> !app.server.user(user.uid).avatar.isEmpty(), "the avatar on the server");
        assertNotNull(app.server.file(app.server.user(user.uid).avatar));

        app.click(setting.findViewById(R.id.asl_bt_update_sure));
        app.waitForDialog(setting.getString(R.string.please_enter_nick_name));
        app.back();
        app.type(setting.findViewById(R.id.nickName_et), "Carol");
        app.click(setting.findViewById(R.id.asl_bt_update_sure));
        app.waitForOpen(MainActivity.class);
        assertEquals("Carol", app.server.user(user.uid).nickname);
    }
}
