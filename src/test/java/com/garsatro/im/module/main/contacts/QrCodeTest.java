package com.garsatro.im.module.main.contacts;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.message.AddFriendActivity;
import com.garsatro.im.module.main.message.FriendInfoActivity;
import com.garsatro.im.module.main.mine.QRCodeActivity;
import com.google.zxing.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;
import unnamed.ImageUtil;

/** Jobs 44–46: my QR code; scanning a friend's code to add him, a group's to join it (a web login's: WebLoginTest). */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void myQrCodeIsShown() {
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        AddFriendActivity add = Contacts.openAddFriend(app, Contacts.open(app, bob));
        app.click(add.findViewById(R.id.rel_myQRCode));
        QRCodeActivity qr = app.waitForScreen(QRCodeActivity.class);
        ImageView code = qr.findViewById(R.id.img_QRCode);
        app.waitFor(() -> code.getDrawable() instanceof BitmapDrawable
                && ImageUtil.decodeBarcode(((BitmapDrawable) code.getDrawable()).getBitmap()) != null, "the QR code");
        Result read = ImageUtil.decodeBarcode(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals("cby://addfriend?id=" + bob.qrCode, read.getText());

        // reset: a new code is shown, and the old one no longer finds me
        app.click(qr.titleBar.rightViewGroup);
        app.clickText(app.popup(), qr.getString(R.string.reset_qrcode));
        app.waitFor(() -> shown(code) != null && !shown(code).equals(read.getText()), "a new QR code");
        assertEquals("cby://addfriend?id=" + bob.qrCode, shown(code));
        app.back();
        Contacts.scan(app, app.waitForScreen(AddFriendActivity.class), read.getText());
        app.waitForDialog("Invalid QR code");
    }

    /** The text of the QR code an image view shows, or null while it shows none. */
    private static String shown(ImageView code) {
        if (!(code.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Result read = ImageUtil.decodeBarcode(((BitmapDrawable) code.getDrawable()).getBitmap());
        return read == null ? null : read.getText();
    }

    @Test
    public void scannedFriendCodeLeadsToARequest() {
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        Store.User alice = app.server.createUser("13800000002", "Alice", null);
        AddFriendActivity add = Contacts.openAddFriend(app, Contacts.open(app, bob));
        Contacts.scan(app, add, "cby://addfriend?id=" + alice.qrCode);
        FriendInfoActivity info = app.waitForScreen(FriendInfoActivity.class);
        app.waitForText(info.getWindow().getDecorView(), "Alice");
        app.click(info.findViewById(R.id.rel_addContact));
        app.waitFor(() -> !app.server.friendRequests().isEmpty(), "the request on the server");
        assertEquals(alice.uid, app.server.friendRequests().get(0).to);
        assertEquals("byScanQrcode", app.server.friendRequests().get(0).fromWay);
    }

    @Test
    public void scannedGroupCodeJoinsTheGroup() {
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        Store.User alice = app.server.createUser("13800000002", "Alice", null);
        Store.Group group = app.server.createGroup(alice.uid, "Hiking club");
        MainActivity main = Contacts.open(app, bob);
        AddFriendActivity add = Contacts.openAddFriend(app, main);
        Contacts.scan(app, add, "cby://addGroup?id=" + group.qrCode);
        FriendInfoActivity info = app.waitForScreen(FriendInfoActivity.class);
        app.waitForText(info.getWindow().getDecorView(), "Hiking club");
        app.click(info.findViewById(R.id.rel_addContact));
        app.waitFor(() -> app.server.group(group.gid).members.contains(bob.uid), "Bob in the group");
    }
}
