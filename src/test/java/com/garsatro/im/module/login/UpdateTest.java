package com.garsatro.im.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.garsatro.im.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testsupport.AppHarness;
import unnamed.DownloadAppDialog;

/** The version check at the start offers a forced update and downloads the new APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void forcedUpgradeDownloadsTheApk() {
        byte[] apk = new byte[300000];
        app.server.putFile("/example-bucket/example.apk", apk, "application/vnd.android.package-archive");
        app.server.setVersion("forceUpgrade", "Version 3.7 is out", app.server.filesUrl() + "/example-bucket/example.apk");
        LoginActivity login = app.start(LoginActivity.class);
        app.waitFor(() -> AppHarness.dialog() instanceof DownloadAppDialog, "the update dialog");
        DownloadAppDialog dialog = login.updateDialog;
        app.waitForDialog("Version 3.7 is out");
        assertEquals("a forced update cannot be put off", View.GONE, dialog.cancelButton.getVisibility());
        app.back();
        assertTrue(dialog.isShowing());

        app.click(dialog.downloadButton);
        app.waitFor(() -> dialog.hintLayout.getVisibility() == View.VISIBLE
                && dialog.progressNumView.getText().toString().endsWith("100%"), "the download done");
        assertEquals("Version 3.7 is out", dialog.contentView.getText().toString());
        assertTrue("no browser fallback", app.otherIntents.isEmpty());
        File saved = new File(Environment.getExternalStorageDirectory(), login.getString(R.string.app_name) + "3.6.1.apk");
        app.waitFor(() -> !saved.exists(), "an archive not signed as the app is not installed but deleted");
    }
}
