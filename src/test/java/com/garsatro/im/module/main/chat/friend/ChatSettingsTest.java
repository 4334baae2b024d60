package com.garsatro.im.module.main.chat.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import android.text.TextUtils;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.Chats;
import com.garsatro.im.module.main.chat.ReportActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.module.main.chat.group.ChatGroupDetailsActivity;
import com.garsatro.im.module.main.chatbg.SetChatBackGroundContentActivity;
import com.garsatro.im.module.main.chatbg.SetChatBackGroundMainActivity;
import com.garsatro.im.module.main.chatbg.SetChatBackGroundPureColorActivity;

import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import server.Store;
import testsupport.AppHarness;
import unnamed.ImCacheManager;

/** The settings of a chat: clear its history, mute it, its background, report the friend. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @Rule
    public AppHarness app = new AppHarness();

    Store.User bob;
    Store.User alice;

    private ChatFriendActivity chatWithAlice(String... fromAlice) {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        for (String text : fromAlice) {
            app.server.sendText(alice.uid, bob.uid, text);
        }
        MainActivity main = Chats.main(app, bob);
        return Chats.open(app, main, "Alice", ChatFriendActivity.class);
    }

    private ChatFriendDetailsActivity details(ChatFriendActivity chat) {
        app.click(chat.findViewById(R.id.tc_iv_detail));
        return app.waitForScreen(ChatFriendDetailsActivity.class);
    }

    @Test
    public void clearingTheHistoryEmptiesTheChatAndMutingIsSaved() {
        ChatFriendActivity chat = chatWithAlice("one", "two");
        Chats.bubble(app, chat, m -> "two".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        ChatFriendDetailsActivity details = details(chat);

        app.click(details.switch_clean_btn);
        app.waitFor(() -> app.server.user(alice.uid) != null && app.server.user(bob.uid).friendNotice.getOrDefault(alice.uid, 0) == 1,
                "the chat muted on the server");

        app.click(details.findViewById(R.id.chat_person_msg_clean));
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitFor(() -> app.server.conversation(bob.uid, alice.uid).stream().allMatch(m -> m.hiddenFor.contains(bob.uid)),
                "the history cleared on the server");
        assertTrue(app.server.conversation(bob.uid, alice.uid).stream().noneMatch(m -> m.hiddenFor.contains(alice.uid)));
        app.waitFor(() -> AppHarness.dialog() == null, "the answer (the spinner gone)");
        Chats.backToChat(app, chat);
        app.waitFor(() -> chat.chatAdapter.getMessageList().isEmpty(), "the chat emptied");
        ChatFriendDetailsActivity again = details(chat);
        app.waitFor(() -> again.switch_clean_btn.isChecked(), "the chat shown muted");

        Chats.backToChat(app, chat);
        app.server.sendText(alice.uid, bob.uid, "three");
        Chats.waitForBubble(app, chat, "three");
    }

    /** For a group: mute it and clear its history from the group's details. */
    @Test
    public void aGroupIsMutedAndItsHistoryCleared() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.Group group = app.server.createGroup(alice.uid, "Hikers", bob.uid);
        app.server.sendGroupText(alice.uid, group.gid, "trail at 8");
        MainActivity main = Chats.main(app, bob);
        ChatGroupActivity chat = Chats.open(app, main, "Hikers", ChatGroupActivity.class);
        Chats.bubble(app, chat, m -> "trail at 8".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        app.click(chat.ivTitleDetail);
        ChatGroupDetailsActivity details = app.waitForScreen(ChatGroupDetailsActivity.class);

        app.click(details.switch_clean_btn);
        app.waitFor(() -> app.server.user(bob.uid).groupNotice.getOrDefault(group.gid, 0) == 1, "the group muted on the server");

        app.click(details.titleBar.rightViewGroup);
        app.clickText(app.popup(), app.app.getString(R.string.enable_security_lock_error_clear));
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitFor(() -> app.server.groupMessages(group.gid).get(0).hiddenFor.contains(bob.uid), "the history cleared on the server");
        assertFalse(app.server.groupMessages(group.gid).get(0).hiddenFor.contains(alice.uid));

        app.waitFor(() -> AppHarness.dialog() == null, "the answer (the spinner gone)");
        Chats.backToChat(app, chat);
        app.waitFor(() -> chat.chatAdapter.getMessageList().isEmpty(), "the chat emptied");
        app.server.sendGroupText(alice.uid, group.gid, "bring water");
        Chats.waitForBubble(app, chat, "bring water");
    }

    /** A plain colour chosen as this chat's background. */
    @Test
    public void aColourBecomesTheChatBackground() {
        ChatFriendActivity chat = chatWithAlice("hi");
        ChatFriendDetailsActivity details = details(chat);
        app.click(details.rlSetChatBg);
        SetChatBackGroundMainActivity backgrounds = app.waitForScreen(SetChatBackGroundMainActivity.class);
        app.click(backgrounds.tvPureColor);
        SetChatBackGroundPureColorActivity colours = app.waitForScreen(SetChatBackGroundPureColorActivity.class);
        app.waitFor(() -> colours.recyclerView.getChildCount() > 1, "the colours");
        app.click(colours.recyclerView.getChildAt(1).findViewById(R.id.iscbpc_iv));
        SetChatBackGroundContentActivity preview = app.waitForScreen(SetChatBackGroundContentActivity.class);
        app.click(preview.btSure);
        String colour = ImCacheManager.getInstance().getChatBackgroundByUid(alice.uid).getColor();
        app.back();
        app.back();
        app.back();
        app.back();
        app.waitForScreen(ChatFriendActivity.class);
        app.waitFor(() -> chat.rlViewGroup.getBackground() instanceof ColorDrawable
                && Color.parseColor(colour) == ((ColorDrawable) chat.rlViewGroup.getBackground()).getColor(), "the colour behind the chat");
    }

    /** A report needs a reason, a picture and a text; then it reaches the server. */
    @Test
    public void aReportNeedsAReasonAPictureAndAText() throws Exception {
        AppHarness.putPicture("scam.jpg", 64, 48, Color.RED);
        ChatFriendActivity chat = chatWithAlice("buy cheap pills");
        Chats.bubble(app, chat, m -> "buy cheap pills".equals(m.getMsg()), R.id.ic_iv_each_other_content).performLongClick();
        app.pump();
        app.click(chat.findViewById(R.id.tc_iv_report));
        ReportActivity report = app.waitForScreen(ReportActivity.class);
        app.waitFor(() -> AppHarness.findText(report.recyclerView, "Fraud") != null, "the report reasons");

        app.click(report.btReport);
        app.waitFor(() -> AppHarness.dialog() != null, "the notice: no reason chosen");
        app.back();
        app.clickText(report.recyclerView, "Fraud");
        app.click(report.btReport);
        app.click(report.btSubmit);
        app.waitFor(() -> AppHarness.dialog() != null, "the notice: no picture");
        app.back();

        app.waitFor(() -> report.imageRecyclerView.getChildCount() > 0, "the picture slot");
        app.click(report.imageRecyclerView.getChildAt(0).findViewById(R.id.iri_iv_img));
        GalleryActivity gallery = app.waitForScreen(GalleryActivity.class);
        app.clickItem(AppHarness.first(gallery.getWindow().getDecorView(), GridView.class), 0);
        app.waitForScreen(ReportActivity.class);
        app.waitFor(() -> !TextUtils.isEmpty(report.imageAdapter.getImages().get(0).getUrl()), "the picture uploaded");
        app.click(report.btSubmit);
        app.waitFor(() -> AppHarness.dialog() != null, "the notice: no text");
        app.back();
        assertTrue(app.server.store().reports.isEmpty());

        app.type(report.etReportImageContent, "sends scam links");
        app.click(report.btSubmit);
        app.waitFor(() -> app.server.store().reports.size() == 1, "the report on the server");
        JSONObject sent = app.server.store().reports.get(0);
        assertEquals(alice.uid, sent.getIntValue("friendUid"));
        assertEquals(2, sent.getIntValue("reportId"));
        assertEquals("sends scam links", sent.getString("content"));
        assertNotNull(app.server.file(sent.getString("images")));
    }
}
