package com.garsatro.im.module.main.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brasano.filemanager.ui.LFilePickerActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsatro.im.R;
import com.garsatro.im.dialog.ShowEmotionDialog;
import com.garsatro.im.dialog.ShowEmotionInfoDialog;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.video.CameraFragmentMainActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import server.StandInServer;
import server.Store;
import testsupport.AppHarness;
import testsupport.Microphone;
import unnamed.ImCacheManager;
import unnamed.MessageType;
import unnamed.SenderType;
import unnamed.VideoPlayerManager;

/**
 * Media messages sent from a friend chat through the "+" panel, the record button and the
 * emotion panel, and their bubbles opened full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMessagesTest {

    @Rule
    public AppHarness app = new AppHarness();

    private Store.User bob;
    private Store.User alice;

    /** Bob logged in with the chat with his friend Alice open; Alice's app online. */
    private ChatFriendActivity openChat() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.sendText(alice.uid, bob.uid, "hello Bob");
        MainActivity main = Chats.main(app, bob);
        return Chats.open(app, main, "Alice", ChatFriendActivity.class);
    }

    /** Waits for the n-th message of the chat on the server (1 = the first after "hello Bob"). */
    private Store.Msg sent(int n) {
        app.waitFor(() -> app.server.conversation(bob.uid, alice.uid).size() > n, "message " + n + " on the server");
        return app.server.conversation(bob.uid, alice.uid).get(n);
    }

    /** The stored file a media message points at. */
    private Store.StoredFile fileOf(Store.Msg msg) {
        Store.StoredFile file = app.server.file(JSON.parseObject(msg.content).getString("msg"));
        assertNotNull("no file at " + msg.content, file);
        return file;
    }

    private void openPlusPanelItem(ChatBaseActivity chat, int item) {
        app.click(chat.findViewById(R.id.emotion_add));
        app.waitFor(() -> chat.moreDialog != null && chat.moreDialog.getView() != null, "the + panel");
        app.click(chat.moreDialog.getView().findViewById(item));
    }

    @Test
    public void anAlbumImageIsUploadedAndSent() throws Exception {
        File photo = AppHarness.putPicture("beach.jpg", 64, 48, Color.BLUE);
        ChatFriendActivity chat = openChat();
        StandInServer.Conn aliceApp = Chats.otherApp(app, alice);

        openPlusPanelItem(chat, R.id.album_item);
        GalleryActivity gallery = app.waitForScreen(GalleryActivity.class);
        app.clickItem(AppHarness.first(gallery.getWindow().getDecorView(), GridView.class), 0);
        app.clickText(gallery.getWindow().getDecorView(), "Done (1)");
        app.waitForScreen(ChatFriendActivity.class);

        Store.Msg msg = sent(1);
        assertEquals("an image whose source the server keeps", 21, msg.msgType);
        Store.StoredFile image = fileOf(msg); // the app re-encodes the JPEG before the upload
        assertEquals(0xFF, image.bytes[0] & 0xFF);
        assertEquals(0xD8, image.bytes[1] & 0xFF);
        assertEquals(64, image.width);
        assertEquals(48, image.height);
        app.waitFor(() -> !aliceApp.sentContaining(JSON.parseObject(msg.content).getString("msg")).isEmpty(),
                "the image pushed to Alice's app");

        // with a second picture in the chat (one from Alice), the bubble opens the images full screen
        Store.Msg second = app.server.sendImage(alice.uid, bob.uid, app.server.putFile("/img/dot.png", MessageOpsTest.png(), "image/png"));
        Chats.bubble(app, chat, m -> second.id.equals(m.getMsgId()), R.id.other_content_image);
        app.waitFor(() -> chat.mRecyclerView.findViewById(R.id.my_content_image) != null, "the image bubble");
        int playerListeners = VideoPlayerManager.getInstance().receiverEventListeners.size();
        app.click(chat.mRecyclerView.findViewById(R.id.my_content_image));
        app.waitFor(() -> chat.imageViewer != null && chat.imageViewer.showing, "the image viewer");
        assertEquals("both pictures, at the tapped one", 2, chat.imageViewer.transfereeView.viewPager.getAdapter().getCount());
        assertEquals(0, chat.imageViewer.transfereeView.viewPager.getCurrentItem());
        // closed, the viewer no longer hangs on the shared video player
        app.back();
        app.waitFor(() -> !chat.imageViewer.dialog.isShowing(), "the image viewer closed");
        assertEquals(playerListeners, VideoPlayerManager.getInstance().receiverEventListeners.size());
    }

    @Test
    public void aContactCardIsSent() {
        ChatFriendActivity chat = openChat();
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, carol.uid);

        openPlusPanelItem(chat, R.id.card_item);
        SelectContactsActivity contacts = app.waitForScreen(SelectContactsActivity.class);
        app.waitFor(() -> AppHarness.findText(contacts.contacts_rv, "Carol") != null, "Carol in the contacts");
        app.clickText(contacts.contacts_rv, "Carol");
        // the confirmation names the chat the card goes to, and the card
        assertEquals("Alice", ((TextView) app.waitForDialog(R.id.dfd_tv_name)).getText().toString());
        assertEquals("[Contact card] Carol", ((TextView) AppHarness.dialog().findViewById(R.id.dfd_tv_card)).getText().toString());
        app.clickDialog(R.id.dfd_tv_confirm);
        app.waitForScreen(ChatFriendActivity.class);

        Store.Msg msg = sent(1);
        assertEquals(10, msg.msgType);
        assertTrue(msg.content, msg.content.contains(String.valueOf(carol.uid)) && msg.content.contains("Carol"));
        TextView mine = (TextView) Chats.bubble(app, chat, m -> m.getType() == MessageType.card.getCode(), R.id.my_card_nickname);
        assertEquals("Carol", mine.getText().toString());

        // Alice's app passes the card on to Bob as it came: his app shows it, and a tap opens a chat with Carol
        fromAlicesApp("{\"c\":16,\"m\":1,\"type\":10,\"uid\":" + bob.uid + ",\"lcid\":\"a1\",\"msg\":" + JSON.toJSONString(msg.content) + "}");
        View theirs = Chats.bubble(app, chat, m -> m.getType() == MessageType.card.getCode() && m.getIsSend() == SenderType.friend.getValue(), R.id.view_chat_card_other);
        assertEquals("Carol", ((TextView) theirs.findViewById(R.id.other_card_nickname)).getText().toString());
        app.click(theirs);
        app.waitFor(() -> app.top() instanceof ChatFriendActivity && ((ChatFriendActivity) app.top()).chatId == carol.uid, "the chat with Carol");
    }

    /** Sends a request (c/m JSON) from a socket of Alice's app. */
    private void fromAlicesApp(String request) {
        JSONObject frame = new JSONObject();
        frame.put("token", app.server.newSession(alice.uid).token);
        frame.put("encrypted", request);
        new OkHttpClient().newWebSocket(new Request.Builder().url(app.server.socketUrl()).build(), new WebSocketListener() {
        }).send(frame.toJSONString());
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aHeldRecordButtonSendsAVoiceMessage() {
        ChatFriendActivity chat = openChat();
        View button = chat.findViewById(R.id.audioVideoButtonContainer);

        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.idle(2300);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2300, MotionEvent.ACTION_UP, 1, 1, 0));

        Store.Msg msg = sent(1);
        assertEquals(7, msg.msgType);
        byte[] voice = fileOf(msg).bytes;
        assertEquals("#!AMR\n", new String(voice, 0, 6, StandardCharsets.US_ASCII));
        assertTrue("a second or more of sound", voice.length > 6 + 32 * 40);

        // the bubble plays the recording
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        app.waitFor(() -> chat.mRecyclerView.findViewById(R.id.my_voice_iv) != null, "the voice bubble");
        app.click(chat.mRecyclerView.findViewById(R.id.my_voice_iv));
        app.waitFor(() -> chat.voicePlayer != null && chat.voicePlayer.mPlayer.isPlaying(), "the voice playing");

        // a press shorter than a second records nothing
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.idle(700);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 1, 1, 0));
        app.idle(1000);
        assertEquals(2, app.server.conversation(bob.uid, alice.uid).size());
    }

    @Test
    public void aPickedFileIsUploadedInChunksAndSent() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        File report = new File(root, "report.pdf");
        byte[] bytes = new byte[1536 * 1024];
        new Random(7).nextBytes(bytes);
        Files.write(report.toPath(), bytes);
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "movie.mkv"), "rw")) {
            big.setLength(31L * 1024 * 1024);
        }
        ChatFriendActivity chat = openChat();

        openPlusPanelItem(chat, R.id.file_execl_item);
        LFilePickerActivity picker = app.waitForScreen(LFilePickerActivity.class);
        app.clickText(picker.getWindow().getDecorView(), "movie.mkv");
        app.waitFor(() -> AppHarness.toastTexts().toString().contains("30M"), "the file refused as larger than 30M");
        assertTrue(picker == app.top());
        app.clickText(picker.getWindow().getDecorView(), "report.pdf");
        app.waitForScreen(ChatFriendActivity.class);

        Store.Msg msg = sent(1);
        assertEquals(20, msg.msgType);
        assertArrayEquals(bytes, fileOf(msg).bytes);

        // the bubble opens the file (in another app from Android 9 on)
        app.waitFor(() -> AppHarness.findText(chat.mRecyclerView, "report.pdf") != null, "the file bubble");
        app.click(chat.mRecyclerView.findViewById(R.id.view_chat_excel_file_me));
        Intent view = app.otherIntents.get(app.otherIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString(), view.getData().getPath().endsWith("/report.pdf"));
    }

    @Test
    public void aRecordedVideoIsUploadedAndSent() {
        ChatFriendActivity chat = openChat();

        openPlusPanelItem(chat, R.id.vra_rl_camera);
        CameraFragmentMainActivity camera = app.waitForScreen(CameraFragmentMainActivity.class);
        app.click(camera.findViewById(R.id.photo_video_camera_switcher));
        app.click(camera.findViewById(R.id.record_button));
        app.idle(2100);
        app.click(camera.findViewById(R.id.record_button));
        app.waitFor(() -> camera.findViewById(R.id.photo_video_camera_ok).isShown(), "the recorded video to confirm");
        app.click(camera.findViewById(R.id.photo_video_camera_ok));
        app.waitForScreen(ChatFriendActivity.class);

        Store.Msg msg = sent(1);
        assertEquals(14, msg.msgType);
        byte[] video = fileOf(msg).bytes;
        assertEquals("ftyp", new String(video, 4, 4, StandardCharsets.US_ASCII));
        assertTrue(msg.content, JSON.parseObject(msg.content).getIntValue("fileTime") >= 1);

        // the bubble plays the video full screen
        app.waitFor(() -> chat.mRecyclerView.findViewById(R.id.my_rel_content_video) != null, "the video bubble");
        app.click(chat.mRecyclerView.findViewById(R.id.my_rel_content_video));
        app.waitFor(() -> VideoPlayerManager.getInstance().dataSource != null, "the video playing");
        String played = VideoPlayerManager.getInstance().dataSource.getData();
        assertTrue(played, new File(played).isFile());
    }

    @Test
    public void aCollectedStickerIsSent() {
        ChatFriendActivity chat = openChat();
        synchronized (app.server.lock()) {
            app.server.user(bob.uid).stickers.add("st1_2");
        }

        app.click(chat.findViewById(R.id.emotion_button));
        app.click(chat.getWindow().getDecorView().findViewWithTag(-3));
        tapFirstSticker(chat, -3);

        Store.Msg msg = sent(1);
        assertEquals(61, msg.msgType);
        assertTrue(msg.content, msg.content.contains("st1_2"));
    }

    @Test
    public void aStickerPackIsSearchedAddedAndUsed() {
        ChatFriendActivity chat = openChat();
        app.click(chat.findViewById(R.id.emotion_button));
        app.click(chat.getWindow().getDecorView().findViewWithTag(-1));
        app.waitFor(() -> page(chat, -1) != null && AppHarness.findText(page(chat, -1).recyclerView, "Colours") != null, "the sticker packs");
        EmotionFragment search = page(chat, -1);

        app.click(search.recyclerView.findViewById(R.id.vci_et_search_emotion));
        app.type(search.etSearch, "shapes");
        app.waitFor(() -> AppHarness.findText(search.recyclerView, "Colours") == null, "the search for shapes");
        app.waitForText(search.recyclerView, "Shapes");
        // the pack picked there is previewed; a sticker of the preview is sent, and the preview adds the pack
        app.click(packRow(search, "Shapes").findViewById(R.id.ied_ll_emotion_layout));
        app.waitFor(() -> AppHarness.dialog() instanceof ShowEmotionDialog, "the pack's preview");
        ShowEmotionDialog preview = (ShowEmotionDialog) AppHarness.dialog();
        app.waitFor(() -> preview.recyclerView.getChildCount() == 4, "the pack's stickers in its preview");
        assertEquals(chat.getString(R.string.add_emotion), preview.tvAddOrRemove.getText().toString());
        app.click(preview.recyclerView.getChildAt(0).findViewById(R.id.ieil_emotion_info_imageview));
        Store.Msg msg = sent(1);
        assertEquals(61, msg.msgType);
        assertTrue(msg.content, msg.content.contains("st2_1"));
        app.click(preview.tvAddOrRemove);
        app.waitFor(() -> app.server.user(bob.uid).stickerPacks.contains(2), "the pack added on the server");
        app.waitFor(() -> chat.getWindow().getDecorView().findViewWithTag(2) != null, "the tab of the added pack");
        app.waitFor(() -> AppHarness.findText(search.recyclerView, chat.getString(R.string.emotion_add_yes)) != null, "the pack shown as added");

        // the sent sticker, tapped in the chat, is collected
        app.click(chat.findViewById(R.id.emotion_button));
        app.click(Chats.bubble(app, chat, m -> m.getType() == MessageType.emotion.getCode(), R.id.my_content_image));
        app.waitFor(() -> AppHarness.dialog() instanceof ShowEmotionInfoDialog, "the sticker's actions");
        ShowEmotionInfoDialog info = (ShowEmotionInfoDialog) AppHarness.dialog();
        assertEquals(chat.getString(R.string.add_collect), info.tvRemoveOrAddCollect.getText().toString());
        app.click(info.tvRemoveOrAddCollect);
        app.waitFor(() -> app.server.user(bob.uid).stickers.contains("st2_1"), "the sticker in Bob's collection on the server");

        // the chat opened again still has the pack's tab, and lists the pack as added (the server keeps it)
        app.back();
        ChatFriendActivity again = Chats.open(app, app.waitForScreen(MainActivity.class), "Alice", ChatFriendActivity.class);
        app.click(again.findViewById(R.id.emotion_button));
        app.waitFor(() -> again.getWindow().getDecorView().findViewWithTag(2) != null, "the tab of the added pack");
        app.click(again.getWindow().getDecorView().findViewWithTag(-1));
        app.waitFor(() -> page(again, -1) != null && AppHarness.findText(page(again, -1).recyclerView, "Shapes") != null, "the sticker packs");
        TextView added = packRow(page(again, -1), "Shapes").findViewById(R.id.ied_tv_add);
        app.waitForText(added, again.getString(R.string.emotion_add_yes));
        // tapped again, it is removed
        app.click(added);
        app.waitFor(() -> again.getString(R.string.emotion_add).equals(((TextView) packRow(page(again, -1), "Shapes")
                .findViewById(R.id.ied_tv_add)).getText().toString()), "the pack shown as not added");
        assertTrue(app.server.user(bob.uid).stickerPacks.isEmpty());
    }

    @Test
    public void aStickerHeldInItsPackIsCollectedAndShownInTheCollection() {
        ChatFriendActivity chat = openChat();
        app.click(chat.findViewById(R.id.emotion_button));
        app.click(chat.getWindow().getDecorView().findViewWithTag(-1));
        app.waitFor(() -> page(chat, -1) != null && AppHarness.findText(page(chat, -1).recyclerView, "Shapes") != null, "the sticker packs");
        app.click(packRow(page(chat, -1), "Shapes").findViewById(R.id.ied_tv_add));
        app.waitFor(() -> chat.getWindow().getDecorView().findViewWithTag(2) != null, "the tab of the added pack");
        app.click(chat.getWindow().getDecorView().findViewWithTag(2));

        BigImageScaleActivity big = holdFirstSticker(chat, 2);
        assertEquals(chat.getString(R.string.add_collect), big.tvRemoveOrAddCollect.getText().toString());
        app.click(big.tvRemoveOrAddCollect);
        app.waitFor(() -> app.server.user(bob.uid).stickers.contains("st2_1"), "the sticker in Bob's collection on the server");
        app.waitFor(() -> ImCacheManager.getInstance().isEmotionCollected("st2_1"), "the collection reloaded");
        // held again, the collected sticker offers its removal instead
        big = holdFirstSticker(chat, 2);
        assertEquals(chat.getString(R.string.del_emotion), big.tvRemoveOrAddCollect.getText().toString());
        app.click(big.tvCancel);

        // the chat opened again shows it under the collection tab
        app.back();
        app.back();
        ChatFriendActivity again = Chats.open(app, app.waitForScreen(MainActivity.class), "Alice", ChatFriendActivity.class);
        app.click(again.findViewById(R.id.emotion_button));
        app.click(again.getWindow().getDecorView().findViewWithTag(-3));
        app.waitFor(() -> page(again, -3) != null && page(again, -3).recyclerView.getChildCount() == 1
                && "st2_1".equals(page(again, -3).infoAdapter.getItems().get(0).getHash()), "the sticker under the collection tab");
        assertEquals(1, app.server.user(bob.uid).stickers.size());
    }

    /**
     * Holds a finger on the first sticker of a page until the enlarged sticker shows its actions,
     * then lifts it; returns the enlarged sticker's screen.
     */
    private BigImageScaleActivity holdFirstSticker(ChatBaseActivity chat, int mode) {
        BigImageScaleActivity[] big = {null};
        touchFirstSticker(chat, mode, () -> {
            big[0] = app.waitForScreen(BigImageScaleActivity.class);
            app.waitFor(() -> big[0].isTransitionToEnd, "the actions of the enlarged sticker");
        });
        return big[0];
    }

    /** The emotion panel's page of a mode (-1 search, -3 collected, else a pack id), once shown. */
    private static EmotionFragment page(ChatBaseActivity chat, int mode) {
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmotionFragment && ((EmotionFragment) f).getMode() == mode && f.getView() != null) {
                return (EmotionFragment) f;
            }
        }
        return null;
    }

    /** The row of a sticker pack on the search page. */
    private static View packRow(EmotionFragment search, String title) {
        View row = AppHarness.findText(search.recyclerView, title);
        while (row.getParent() != search.recyclerView) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the first sticker of a page. */
    private void tapFirstSticker(ChatBaseActivity chat, int mode) {
        touchFirstSticker(chat, mode, () -> { });
    }

    /**
     * Touches the first sticker of a page (the grid reads touches through its gesture detector): the
     * finger goes down, whileDown runs, and the finger lifts, at least 80 ms after it went down.
     */
    private void touchFirstSticker(ChatBaseActivity chat, int mode, Runnable whileDown) {
        app.waitFor(() -> page(chat, mode) != null && page(chat, mode).infoAdapter != null
                && page(chat, mode).recyclerView.getChildCount() > 0, "the stickers of page " + mode);
        RecyclerView grid = page(chat, mode).recyclerView;
        View cell = grid.getChildAt(0);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        whileDown.run();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, Math.max(SystemClock.uptimeMillis(), t + 80), MotionEvent.ACTION_UP, x, y, 0));
        app.pump();
    }
}
