package com.garsatro.im.module.main.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.message.AddFriendActivity;
import com.garsatro.im.module.main.sync.SyncMessageActivity;
import com.garsatro.im.scan.CaptureActivity;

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

    /** The add-friend screen, opened with the "+" of the Contacts tab. */
    public static AddFriendActivity openAddFriend(AppHarness app, MainActivity main) {
        app.click(main.contactsFragment.vmtIvAdd);
        return app.waitForScreen(AddFriendActivity.class);
    }

    /**
     * Scans a QR code holding text from the add-friend screen: the scanner opens and its camera delivers a
     * preview frames (NV21, the code in black on white in the middle) showing the code until it has read one.
     */
    public static void scan(AppHarness app, AddFriendActivity add, String text) {
        app.click(add.findViewById(R.id.aa_rel_scanning));
        CaptureActivity capture = app.waitForScreen(CaptureActivity.class);
        app.waitFor(() -> capture.captureFragment.camera != null, "the camera");
        Camera.Size size = capture.captureFragment.camera.getParameters().getPreviewSize();
        byte[][] frames = new byte[4][]; // the code as the camera sees it, a quarter turn further in each
        int side = Math.min(size.width, size.height) * 3 / 4;
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int turn = 0; turn < 4; turn++) {
                BitMatrix seen = turned(code, turn);
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                java.util.Arrays.fill(frame, (byte) 0xff);
                java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
                for (int y = 0; y < side; y++) {
                    for (int x = 0; x < side; x++) {
                        if (seen.get(x, y)) {
                            frame[(top + y) * size.width + left + x] = 0;
                        }
                    }
                }
                frames[turn] = frame;
            }
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
        int[] read = {0};
        app.waitFor(() -> { // the camera sends frames until the scanner has read one; its reader misses some codes at one angle
            if (app.top() != capture || AppHarness.dialog() != null) {
                return true;
            }
            boolean taken = capture.captureFragment.previewCallback.handler != null;
            shadowOf(capture.captureFragment.camera).invokePreviewCallback(frames[read[0] % 4]);
            if (taken) {
                read[0]++;
            }
            return false;
        }, "the code read by the scanner");
    }

    /** The code turned a quarter clockwise {@code turns} times, as a camera or photo at another angle shows it. */
    public static BitMatrix turned(BitMatrix code, int turns) {
        BitMatrix out = code;
        for (int t = 0; t < turns; t++) {
            BitMatrix next = new BitMatrix(out.getHeight(), out.getWidth());
            for (int y = 0; y < out.getHeight(); y++) {
                for (int x = 0; x < out.getWidth(); x++) {
                    if (out.get(x, y)) {
                        next.set(out.getHeight() - 1 - y, x);
                    }
                }
            }
            out = next;
        }
        return out;
    }

    /** Opens a friend's profile from the friend list. */
    public static ContactFriendDetailActivity openFriend(AppHarness app, MainActivity main, String name) {
        app.idle(500); // the list drops a tap within 500 ms of the one before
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
