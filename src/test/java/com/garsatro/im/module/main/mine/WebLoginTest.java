package com.garsatro.im.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.garsatro.im.R;
import com.garsatro.im.module.login.WebLoginActivity;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.contacts.Contacts;
import com.garsatro.im.module.main.message.WebLineLogoutActivity;
import com.garsatro.im.module.x5webview.X5WebViewActivity;
import com.garsatro.im.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import server.Store;
import testsupport.AppHarness;
import unnamed.ImCacheManager;
import unnamed.ImageUtil;

/** Logging in on the web by a scanned code, logging the web out, opening a scanned link. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {

    @Rule
    public AppHarness app = new AppHarness();

    private Store.User bob;

    private WebControlActivity openWebControl(String phone) {
        bob = app.server.createUser(phone, "Bob", null);
        MainActivity main = MeTab.open(app, bob);
        app.waitFor(() -> ImCacheManager.getInstance().isReady(), "the app's socket login");
        app.click(MeTab.row(main, R.id.rel_web_haven));
        WebControlActivity web = app.waitForScreen(WebControlActivity.class);
        app.waitFor(() -> web.logoutItemView.getVisibility() == View.GONE, "the web status: offline");
        return web;
    }

    /** Scans a code from a picture: the code as a PNG among the device's pictures, "Album" on the scanner. */
    private void scan(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // the user picks a photo of the code that the app's reader takes: it misses some codes at one angle
        Bitmap code = null;
        for (int turn = 0; turn < 4 && (code == null || ImageUtil.decodeBarcode(code) == null); turn++) {
            BitMatrix seen = Contacts.turned(matrix, turn);
            int[] pixels = new int[400 * 400];
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    pixels[y * 400 + x] = seen.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            code = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "code.png"))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CaptureActivity scanner = app.waitForScreen(CaptureActivity.class);
        app.click(scanner.titleBar.rightViewGroup);
        GalleryActivity gallery = app.waitForScreen(GalleryActivity.class);
        app.clickItem(AppHarness.first(gallery.getWindow().getDecorView(), GridView.class), 0);
    }

    @Test
    public void logInOnTheWebByScanAndLogOut() throws Exception {
        WebControlActivity web = openWebControl("13800000041");
        String sid = app.server.newWebLogin();

        app.click(web.scanItemView);
        scan(app.server.webLoginQr(sid));
        WebLoginActivity confirm = app.waitForScreen(WebLoginActivity.class);
        app.waitFor(() -> "scanned".equals(app.server.webLogin(sid).state), "the scan reported");
        app.click(confirm.tvContinue);

        app.waitForScreen(WebControlActivity.class);
        assertEquals("authorised", app.server.webLogin(sid).state);
        assertTrue(app.server.user(bob.uid).webOnline);
        app.waitForShown(web.logoutItemView);

        app.click(web.logoutItemView);
        app.waitFor(() -> !app.server.user(bob.uid).webOnline, "the web logged out");
        app.waitFor(() -> web.logoutItemView.getVisibility() == View.GONE, "the logout row hidden");
        app.waitForDialog(web.getString(R.string.web_haven_app_logout));
    }

    @Test
    public void logOutTheWebFromTheChatList() {
        bob = app.server.createUser("13800000042", "Bob", null);
        bob.webOnline = true; // logged in on the web before the app starts
        app.loggedIn(bob);
        MainActivity main = app.start(MainActivity.class);
        View bar = main.messageFragment.rlWebOnLine;
        app.waitFor(bar::isShown, "the web-online bar on the chat list");

        app.click(bar);
        WebLineLogoutActivity logout = app.waitForScreen(WebLineLogoutActivity.class);
        app.waitFor(() -> logout.serviceBound, "the socket service");
        app.click(logout.btLogout);
        app.waitFor(() -> !app.server.user(bob.uid).webOnline, "the web logged out");
        app.waitForScreen(MainActivity.class);
        app.waitFor(() -> !bar.isShown(), "the bar gone");
    }

    @Test
    public void openAScannedLink() throws Exception {
        WebControlActivity web = openWebControl("13800000043");
        String url = app.server.filesUrl() + app.server.putFile("/doc/hello.html",
                "<html><body>Hello</body></html>".getBytes(), "text/html");

        app.click(web.scanItemView);
        scan(url);
        X5WebViewActivity page = app.waitForScreen(X5WebViewActivity.class);
        assertEquals(View.VISIBLE, page.normalWebView.getVisibility());
        assertEquals(url, shadowOf((WebView) page.normalWebView).getLastLoadedUrl());
        assertFalse(page.x5WebView.isShown());
    }
}
