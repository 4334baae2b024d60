package com.garsatro.im.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.util.CustomSeekbar;
import com.tencent.wcdb.Cursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.Store;
import testsupport.AppHarness;
import unnamed.AppFileManager;
import unnamed.ImCacheManager;
import unnamed.UserPrefs;

/** Notices, privacy, text size, cache, chat records, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public AppHarness app = new AppHarness();

    private Store.User bob;
    private MainActivity main;

    private void openMe(String phone) {
        bob = app.server.createUser(phone, "Bob", null);
        main = MeTab.open(app, bob);
    }

    private void waitForSocketLogin() {
        app.waitFor(() -> ImCacheManager.getInstance().isReady(), "the app's socket login");
    }

    private long messageRows() {
        try (Cursor c = SQLiteOpenManager.getInstance().db.rawQuery("SELECT COUNT(*) FROM message", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void noticeSwitches() {
        openMe("13800000031");
        waitForSocketLogin();
        app.click(MeTab.row(main, R.id.rel_notication));
        NoticeSwitchActivity notices = app.waitForScreen(NoticeSwitchActivity.class);
        app.waitFor(() -> notices.sbDisturb.isOpened() && notices.sbPhoneCall.isOpened(), "the switches from the server");

        app.click(notices.sbDisturb);
        app.waitFor(() -> app.server.user(bob.uid).noticeSwitch == 1, "new-message notices off on the server");
        assertFalse(notices.sbDisturb.isOpened());
        app.click(notices.sbPhoneCall);
        app.waitFor(() -> app.server.user(bob.uid).phoneCallSwitch == 0, "calls off on the server");
        app.click(notices.sbRingtone);
        assertEquals(notices.sbRingtone.isOpened(), UserPrefs.isChatFreeDisturbRinger());
    }

    @Test
    public void privacySwitches() {
        openMe("13800000032");
        app.click(MeTab.row(main, R.id.rel_privacy));
        PrivacyJurisdictionActivity privacy = app.waitForScreen(PrivacyJurisdictionActivity.class);
        app.waitFor(() -> privacy.sbGroup.isOpened(), "the settings from the server");
        app.click(privacy.sbGroup);
        app.waitFor(() -> !app.server.user(bob.uid).privacy("allowInviteToGroup"), "group invitations refused");

        app.click(privacy.tvAddMyWay);
        AddMyWayActivity ways = app.waitForScreen(AddMyWayActivity.class);
        app.waitFor(() -> ways.sbPhoneNum.isOpened(), "the settings from the server");
        app.click(ways.sbPhoneNum);
        app.waitFor(() -> !app.server.user(bob.uid).privacy("allowFindMeByPhone"), "search by phone refused");
        assertTrue(app.server.user(bob.uid).privacy("allowFindMeByNick"));
    }

    @Test
    public void textSize() {
        openMe("13800000033");
        app.click(MeTab.row(main, R.id.rel_currency_setting));
        CurrencySettingActivity general = app.waitForScreen(CurrencySettingActivity.class);
        app.click(general.rlTextSize);
        TextSizeActivity textSize = app.waitForScreen(TextSizeActivity.class);
        CustomSeekbar seek = textSize.findViewById(R.id.progressBar);
        app.waitFor(() -> seek.getWidth() > 0, "the seek bar laid out");

        long t = SystemClock.uptimeMillis();
        float x = seek.markX(5);
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.pump();

        app.waitFor(() -> UserPrefs.getFontSizeLevel() == 21, "the text size kept");
        assertEquals(1.6f, app.app.getResources().getConfiguration().fontScale, 0.001f);
        TextView sample = textSize.findViewById(R.id.tv_leftText);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21,
                textSize.getResources().getDisplayMetrics()), sample.getTextSize(), 0.5f);
    }

    @Test
    public void clearOneChatsCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage, where chats keep files
        openMe("13800000034");
        Store.User alice = app.server.createUser("13800000035", "Alice", null);
        File image = new File(AppFileManager.getInstance().getUserImageDir(alice.uid), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[4096]);
        }
        app.click(MeTab.row(main, R.id.rel_currency_setting));
        CurrencySettingActivity general = app.waitForScreen(CurrencySettingActivity.class);
        app.click(general.rlClearCache);
        ClearCacheActivity cache = app.waitForScreen(ClearCacheActivity.class);
        app.waitFor(() -> cache.adapter.getItemCount() == 1, "the chat with cached files listed");
        assertEquals(alice.uid, cache.adapter.getBeans().get(0).getChatId());
        assertEquals(4096, cache.adapter.getBeans().get(0).getSize());

        app.waitFor(() -> cache.recyclerView.findViewHolderForAdapterPosition(0) != null, "the row on screen");
        View row = cache.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        app.click(row.findViewById(R.id.icc_rl_view_group));
        assertEquals(View.VISIBLE, cache.tvClearSize.getVisibility());
        app.click(cache.tvSure);
        app.waitForDialog(cache.getString(R.string.clear_cache_success));
        app.waitFor(() -> !image.exists(), "the cached file deleted");
        app.waitFor(() -> cache.adapter.getItemCount() == 0, "the list emptied");
    }

    @Test
    public void clearAllChatRecords() {
        openMe("13800000036");
        Store.User alice = app.server.createUser("13800000037", "Alice", null);
        app.server.makeFriends(bob.uid, alice.uid);
        waitForSocketLogin();
        Store.Msg hello = app.server.sendText(alice.uid, bob.uid, "hello Bob");
        app.waitFor(() -> messageRows() > 0, "the message kept on the device");

        app.click(MeTab.row(main, R.id.rel_currency_setting));
        CurrencySettingActivity general = app.waitForScreen(CurrencySettingActivity.class);
        app.click(general.rlClearAllRecord);
        app.waitForDialog(general.getString(R.string.clean_all_record_sure));
        app.clickDialog(R.id.dm_tv_confirm);

        app.waitFor(() -> hello.hiddenFor.contains(bob.uid), "the records cleared on the server");
        app.waitFor(() -> messageRows() == 0, "the records cleared on the device");
    }

    @Test
    public void sendFeedback() {
        openMe("13800000038");
        app.click(MeTab.row(main, R.id.rel_feedback));
        FeedbackActivity feedback = app.waitForScreen(FeedbackActivity.class);
        app.type(feedback.feedback_content, "Please add dark mode");
        assertEquals("20/500", feedback.textNumTv.getText().toString());
        app.click(feedback.btCommit);

        app.waitFor(() -> !app.server.store().feedback.isEmpty(), "the feedback on the server");
        assertEquals("Please add dark mode", app.server.store().feedback.get(0).getString("content"));
        assertEquals(bob.uid, (int) app.server.store().feedback.get(0).getInteger("uid"));
        app.waitForScreen(MainActivity.class);
    }

    @Test
    public void aboutTheApp() {
        openMe("13800000039");
        app.click(MeTab.row(main, R.id.rel_about));
        AboutActivity about = app.waitForScreen(AboutActivity.class);
        assertEquals("3.6.1", ((TextView) about.findViewById(R.id.aa_tv_version_name)).getText().toString());
        app.click(about.findViewById(R.id.update_app));
        app.waitFor(() -> AppHarness.dialogTexts().contains(about.getString(R.string.is_new_app)), "the version check's answer");
    }
}
