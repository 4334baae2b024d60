package com.garsatro.im.module.main.contacts;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.message.AddFriendActivity;
import com.garsatro.im.module.main.message.FriendInfoActivity;
import com.garsatro.im.module.main.mine.QRCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.Store;
import testsupport.AppHarness;

/** My QR code; scanning a friend's code to add him, a group's to join it (a web login's: WebLoginTest). */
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
        app.waitFor(() -> shown(code) != null, "the QR code");
        String read = shown(code);
        assertEquals("cby://addfriend?id=" + bob.qrCode, read);

        // reset: a new code is shown, and the old one no longer finds me
        app.click(qr.titleBar.rightViewGroup);
        app.clickText(app.popup(), qr.getString(R.string.reset_qrcode));
        app.waitFor(() -> shown(code) != null && !shown(code).equals(read), "a new QR code");
        assertEquals("cby://addfriend?id=" + bob.qrCode, shown(code));
        app.back();
        Contacts.scan(app, app.waitForScreen(AddFriendActivity.class), read);
        app.waitForDialog("Invalid QR code");
    }

    /** The text of the QR code an image view shows (read as the clean printed code it is), or null while it shows none. */
    private static String shown(ImageView code) {
        if (!(code.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(),
                    bitmap.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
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
