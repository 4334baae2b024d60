package com.garsatro.im.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import server.Store;
import testsupport.AppHarness;
import unnamed.UserPrefs;

/** The nickname, the avatar (changed, and shown large) and the one-time username. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public AppHarness app = new AppHarness();

    private UserInfoActivity openProfile(Store.User user) {
        MainActivity main = MeTab.open(app, user);
        app.click(MeTab.row(main, R.id.fm_rl_user_info));
        return app.waitForScreen(UserInfoActivity.class);
    }

    @Test
    public void changeNickname() {
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        UserInfoActivity info = openProfile(bob);

        app.click(info.nicknameEditView);
        app.type(info.nickNameEditText, "Robert");
        app.click(info.titleBar.rightViewGroup);

        app.waitFor(() -> "Robert".equals(info.textNickName.getText().toString()), "the new nickname on screen");
        assertEquals("Robert", app.server.user(bob.uid).nickname);
        assertEquals("Robert", UserPrefs.getNickName());
    }

    @Test
    public void setUsernameOnce() {
        Store.User bob = app.server.createUser("13800000002", "Bob", null);
        UserInfoActivity info = openProfile(bob);
        app.waitFor(() -> info.tvUserName.isEnabled(), "the username row open while none is set");

        app.click(info.tvUserName);
        EditUserNameActivity edit = app.waitForScreen(EditUserNameActivity.class);
        app.type(edit.editText, "bob");
        app.click(edit.titleBar.rightViewGroup);
        app.waitForDialog(edit.getString(R.string.please_set_phone_name_length_error));
        AppHarness.dialog().dismiss();
        assertEquals(null, app.server.user(bob.uid).username);

        app.type(edit.editText, "bobby01");
        app.click(edit.titleBar.rightViewGroup);
        app.waitForScreen(UserInfoActivity.class);
        assertEquals("bobby01", app.server.user(bob.uid).username);
        app.waitFor(() -> "bobby01".equals(info.tvUserName.getText().toString()), "the username on the profile");
        assertFalse("set once: the row is closed", info.tvUserName.isEnabled());
    }

    @Test
    public void changeAvatarAndViewItLarge() throws Exception {
        File photo = AppHarness.putPicture("me.jpg", 120, 90, 0xFF3366CC);
        Store.User bob = app.server.createUser("13800000003", "Bob", null);
        MainActivity main = MeTab.open(app, bob);

        // the big picture at the top of the tab opens the avatar full size; its menu replaces it
        app.click(MeTab.row(main, R.id.fm_rl_head));
        ShowLargerImageActivity large = app.waitForScreen(ShowLargerImageActivity.class);
        app.click(large.titleBar.rightViewGroup);
        app.clickDialog(R.id.tv_selectPic);
        GalleryActivity gallery = app.waitForScreen(GalleryActivity.class);
        app.clickItem(AppHarness.first(gallery.getWindow().getDecorView(), GridView.class), 0);
        ClipImageActivity clip = app.waitForScreen(ClipImageActivity.class);
        app.click(clip.titleBar.rightViewGroup);

        app.waitForScreen(ShowLargerImageActivity.class);
        app.waitFor(() -> !app.server.user(bob.uid).avatar.isEmpty(), "the new avatar on the server");
        assertNotNull(app.server.file(app.server.user(bob.uid).avatar));
        ImageView photoView = large.findViewById(R.id.img_photoView);
        app.waitFor(() -> photoView.getDrawable() instanceof BitmapDrawable, "the avatar shown large");
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        assertEquals("the square cut from the picture", shown.getWidth(), shown.getHeight());
    }
}
