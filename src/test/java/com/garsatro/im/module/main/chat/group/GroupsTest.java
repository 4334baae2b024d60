package com.garsatro.im.module.main.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.EditText;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.module.main.chat.Chats;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ShowMoreMemberActivity;
import com.garsatro.im.module.main.contacts.Contacts;
import com.garsatro.im.module.main.chat.group.notice.ChatGroupNoticeActivity;
import com.garsatro.im.module.main.chat.group.notice.ChatGroupNoticeDetailsActivity;
import com.garsatro.im.module.main.chat.group.notice.ChatGroupNoticeReleaseActivity;
import com.garsatro.im.module.main.message.StartGroupChatActivity;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.garsatro.im.widget.SwitchButton;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;
import server.Store;
import testsupport.AppHarness;

/** Groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Rule
    public AppHarness app = new AppHarness();

    private Store.User bob;
    private Store.User alice;
    private Store.User carol;

    private void users() {
        bob = app.server.createUser("13800000001", "Bob", "secret1");
        alice = app.server.createUser("13800000002", "Alice", "secret2");
        carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        app.server.makeFriends(alice.uid, carol.uid);
    }

    /** The user's group chat opened from the Contacts tab's group list, then its details from the title bar. */
    private ChatGroupDetailsActivity details(Store.User user, Store.Group group) {
        MainActivity main = Contacts.open(app, user);
        app.click(main.contactsFragment.group_title_tv);
        app.waitFor(() -> AppHarness.findText(main.contactsFragment.groupFragment.group_rv, group.name) != null, "the group list");
        app.clickText(main.contactsFragment.groupFragment.group_rv, group.name);
        ChatGroupActivity chat = app.waitForScreen(ChatGroupActivity.class);
        app.click(chat.ivTitleDetail);
        ChatGroupDetailsActivity details = app.waitForScreen(ChatGroupDetailsActivity.class);
        app.waitFor(() -> AppHarness.visibleTexts(details.member_gv).size() >= group.members.size(), "the members");
        return details;
    }

    @Test
    public void createGroupFromContacts() {
        users();
        StandInServer.Conn alicesApp = Chats.otherApp(app, alice);
        MainActivity main = Contacts.open(app, bob);
        app.waitFor(() -> AppHarness.findText(main.getWindow().getDecorView(), "Carol") != null, "the friends listed");
        app.click(main.contactsFragment.group_title_tv);
        app.click(main.contactsFragment.vmtIvAdd);
        StartGroupChatActivity start = app.waitForScreen(StartGroupChatActivity.class);
        app.waitFor(() -> AppHarness.findText(start.group_member_rv, "Carol") != null, "the friends");
        app.clickText(start.group_member_rv, "Alice");
        app.clickText(start.group_member_rv, "Carol");
        app.click(start.titleBar.rightViewGroup);
        GroupChatSettingActivity setting = app.waitForScreen(GroupChatSettingActivity.class);

        app.click(setting.titleBar.rightViewGroup);
        app.waitForToast("群名不能为空!");
        assertTrue(app.server.groupsOf(bob.uid).isEmpty());

        app.type(setting.groupNameEt, "Hikers");
        app.click(setting.titleBar.rightViewGroup);
        ChatGroupActivity chat = app.waitForScreen(ChatGroupActivity.class);
        Store.Group group = app.server.groupsOf(bob.uid).get(0);
        assertEquals("Hikers", group.name);
        assertEquals(3, group.members.size());
        app.waitFor(() -> alicesApp.sent.toString().contains("createGroup"), "Alice's app told of the group");
        assertEquals(group.gid, chat.chatId);
    }

    @Test
    public void membersRenameAndAvatar() throws Exception {
        AppHarness.putPicture("hill.jpg", 120, 90, 0xFF33AA66);
        users();
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        StandInServer.Conn alicesApp = Chats.otherApp(app, alice);
        ChatGroupDetailsActivity details = details(bob, group);
        assertTrue(AppHarness.visibleTexts(details.member_gv).containsAll(java.util.Arrays.asList("Bob", "Alice", "Carol")));

        app.click(details.groupNameView);
        EditText name = details.nameEditText;
        app.type(name, "");
        app.click(details.titleBar.rightViewGroup);
        app.waitForDialog(app.app.getString(R.string.nick_not_null));
        AppHarness.dialog().dismiss();

        app.type(name, "Climbers");
        app.click(details.titleBar.rightViewGroup);
        app.waitFor(() -> "Climbers".equals(details.group_name_tv.getText().toString()), "the new name on screen");
        assertEquals("Climbers", app.server.group(group.gid).name);
        app.waitFor(() -> alicesApp.sent.toString().contains("Climbers"), "Alice's app told of the new name");

        app.idle(500); // the details screen drops a tap within 500 ms of the one before
        app.click(details.groupAvatarIv);
        app.clickDialog(R.id.from_ablum_select_tv);
        GalleryActivity gallery = app.waitForScreen(GalleryActivity.class);
        app.clickItem(AppHarness.first(gallery.getWindow().getDecorView(), GridView.class), 0);
        ClipImageActivity clip = app.waitForScreen(ClipImageActivity.class);
        app.click(clip.titleBar.rightViewGroup);
        app.waitForScreen(ChatGroupDetailsActivity.class);
        app.waitFor(() -> !app.server.group(group.gid).avatar.isEmpty(), "the new avatar on the server");
        assertNotNull(app.server.file(app.server.group(group.gid).avatar));
        app.waitFor(() -> alicesApp.sent.toString().contains("groupChange"), "Alice's app told of the new avatar");
    }

    @Test
    public void addMember() {
        users();
        Store.User dave = app.server.createUser("13800000004", "Dave", "secret4");
        app.server.makeFriends(bob.uid, dave.uid);
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        StandInServer.Conn davesApp = Chats.otherApp(app, dave);
        ChatGroupDetailsActivity details = details(bob, group);
        app.click(details.add_member_view);
        AddGroupMemberActivity add = app.waitForScreen(AddGroupMemberActivity.class);
        app.waitFor(() -> AppHarness.findText(add.contacts_rv, "Dave") != null, "the friends");
        app.click(add.titleBar.rightViewGroup);
        app.waitForToast(app.app.getString(R.string.please_select_member));
        app.clickText(add.contacts_rv, "Dave");
        app.click(add.titleBar.rightViewGroup);
        app.waitFor(() -> app.server.group(group.gid).members.contains(dave.uid), "Dave in the group");
        app.waitFor(() -> davesApp.sent.toString().contains("joinNewGroup"), "Dave's app told");
        app.waitFor(() -> AppHarness.visibleTexts(details.member_gv).contains("Dave"), "Dave among the members");
    }

    @Test
    public void removeMember() {
        users();
        Store.User dave = app.server.createUser("13800000004", "Dave", "secret4");
        app.server.makeFriends(bob.uid, dave.uid);
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid, dave.uid);
        StandInServer.Conn carolsApp = Chats.otherApp(app, carol);
        ChatGroupDetailsActivity details = details(bob, group);
        app.click(details.show_more_view);
        ShowMoreMemberActivity more = app.waitForScreen(ShowMoreMemberActivity.class);
        app.waitFor(() -> AppHarness.findText(more.member_rv, "Carol") != null, "the members");
        app.longClickText(more.member_rv, "Carol");
        app.clickText(more.member_rv, "Carol");
        app.click(more.findViewById(R.id.remove_group_tv));
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitFor(() -> !app.server.group(group.gid).members.contains(carol.uid), "Carol out of the group");
        assertTrue(app.server.groupsOf(carol.uid).isEmpty());
        app.waitFor(() -> carolsApp.sent.toString().contains("group_kick_member"), "Carol's app told");
        app.waitFor(() -> AppHarness.findText(more.member_rv, "Carol") == null, "Carol off the list");
        app.clickText(more.member_rv, "Dave");
        ChatFriendActivity chat = app.waitForScreen(ChatFriendActivity.class);
        assertEquals(dave.uid, chat.chatId);
    }

    @Test
    public void memberLeavesAndCannotRename() {
        users();
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        ChatGroupDetailsActivity details = details(alice, group);
        app.click(details.groupNameView);
        assertEquals(null, details.nameEditText);
        app.clickText(details.member_gv, "Carol");
        app.waitForDialog(app.app.getString(R.string.send_message));
        List<String> sheet = AppHarness.dialogTexts();
        assertTrue(sheet.toString(), sheet.contains(app.app.getString(R.string.send_message)));
        assertTrue(sheet.toString(), !sheet.contains(app.app.getString(R.string.kicking_out_group)));
        AppHarness.dialog().dismiss();

        app.click(details.titleBar.rightViewGroup);
        app.clickText(app.popup(), app.app.getString(R.string.sign_out_group));
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitFor(() -> !app.server.group(group.gid).members.contains(alice.uid), "Alice out of the group");
        app.waitFor(() -> app.open(ChatGroupDetailsActivity.class) == null, "the details closed");
    }

    @Test
    public void transferOwnership() {
        users();
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        ChatGroupDetailsActivity details = details(bob, group);
        app.click(details.titleBar.rightViewGroup);
        app.clickText(app.popup(), app.app.getString(R.string.group_manager_transfer));
        GroupLeaderTransferActivity transfer = app.waitForScreen(GroupLeaderTransferActivity.class);
        app.waitFor(() -> AppHarness.findText(transfer.recyclerView, "Alice") != null, "the members");
        app.clickText(transfer.recyclerView, "Alice");
        app.clickDialog(R.id.dc_tv_confirm);
        app.waitFor(() -> app.server.group(group.gid).owner == alice.uid, "Alice owns the group");
        app.waitFor(() -> app.open(GroupLeaderTransferActivity.class) == null, "the transfer screen closed");
    }

    @Test
    public void adminSettingsAndManagers() {
        users();
        Store.User dave = app.server.createUser("13800000004", "Dave", "secret4");
        app.server.makeFriends(bob.uid, dave.uid);
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid, dave.uid);
        StandInServer.Conn alicesApp = Chats.otherApp(app, alice);
        ChatGroupDetailsActivity details = details(bob, group);
        app.click(details.groupAdminTv);
        ChatGroupAdminActivity admin = app.waitForScreen(ChatGroupAdminActivity.class);
        app.waitFor(() -> AppHarness.findText(admin.recyclerView, "Mute all members") != null, "the settings");
        View row = AppHarness.findText(admin.recyclerView, "Mute all members");
        while (row.getParent() != admin.recyclerView) {
            row = (View) row.getParent();
        }
        app.click(AppHarness.first(row, SwitchButton.class));
        app.waitFor(() -> app.server.group(group.gid).setting("forbidAllUserSendMsgValue") == 1, "all members muted");
        app.waitFor(() -> alicesApp.sent.toString().contains("group_manage_setting"), "Alice's app told");
        app.back();

        app.idle(500); // the details screen drops a tap within 500 ms of the one before
        app.click(app.waitForScreen(ChatGroupDetailsActivity.class).show_more_view);
        ShowMoreMemberActivity more = app.waitForScreen(ShowMoreMemberActivity.class);
        app.waitFor(() -> AppHarness.findText(more.member_rv, "Alice") != null, "the members");
        app.longClickText(more.member_rv, "Alice");
        app.clickText(more.member_rv, "Alice");
        app.clickText(more.getWindow().getDecorView(), app.app.getString(R.string.select_auth_manage));
        app.waitFor(() -> app.server.group(group.gid).managers.contains(alice.uid), "Alice a manager");
        app.waitFor(() -> alicesApp.sent.toString().contains("changeGroupAdminNotify"), "Alice's app told");
    }

    @Test
    public void postNotice() {
        users();
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        StandInServer.Conn alicesApp = Chats.otherApp(app, alice);
        ChatGroupDetailsActivity details = details(bob, group);
        app.click(details.tvGroupNotice);
        ChatGroupNoticeActivity notices = app.waitForScreen(ChatGroupNoticeActivity.class);
        app.click(notices.titleBar.rightViewGroup);
        ChatGroupNoticeReleaseActivity release = app.waitForScreen(ChatGroupNoticeReleaseActivity.class);

        app.click(release.titleBar.rightViewGroup);
        app.clickDialogText(app.app.getString(R.string.go_release));
        app.waitForToast(app.app.getString(R.string.dont_release_null));

        app.type(release.editText, "Trip on Sunday");
        app.click(release.titleBar.rightViewGroup);
        app.clickDialogText(app.app.getString(R.string.go_release));
        app.waitForScreen(ChatGroupNoticeActivity.class);
        app.waitFor(() -> AppHarness.findText(notices.recyclerView, "Trip on Sunday") != null, "the notice in the list");
        app.waitFor(() -> alicesApp.sent.toString().contains("publishGroupGG"), "Alice's app told");
    }

    @Test
    public void noticeLikeCommentPinDelete() {
        users();
        Store.Group group = app.server.createGroup(bob.uid, "Hikers", alice.uid, carol.uid);
        Store.Notice notice = app.server.postNotice(alice.uid, group.gid, "Bring boots");
        ChatGroupDetailsActivity details = details(bob, group);
        app.click(details.tvGroupNotice);
        ChatGroupNoticeActivity notices = app.waitForScreen(ChatGroupNoticeActivity.class);
        app.waitFor(() -> AppHarness.findText(notices.recyclerView, "Bring boots") != null, "the notice in the list");
        app.clickText(notices.recyclerView, "Bring boots");
        ChatGroupNoticeDetailsActivity one = app.waitForScreen(ChatGroupNoticeDetailsActivity.class);

        app.click(one.llGoodLayout);
        app.waitFor(() -> notice.zans.contains(bob.uid), "Bob's like on the server");

        app.click(one.btSubmit);
        app.waitForToast(app.app.getString(R.string.pinlun_not_null));
        app.type(one.editText, "Got them");
        app.click(one.btSubmit);
        app.waitFor(() -> notice.comments.size() == 1 && "Got them".equals(notice.comments.get(0).content), "the comment on the server");
        app.waitFor(() -> AppHarness.findText(one.llCommentDataListLayout, "Got them") != null, "the comment on screen");

        app.click(one.llMore);
        app.click(one.tvMoreTop);
        app.waitFor(() -> notice.top, "the notice pinned");
        app.clickDialogText("OK"); // the server's answer, "Pinned"

        app.click(one.llMore);
        app.click(one.tvMoreEdit);
        ChatGroupNoticeReleaseActivity edit = app.waitForScreen(ChatGroupNoticeReleaseActivity.class);
        app.type(edit.editText, "Bring boots and water");
        app.click(edit.titleBar.rightViewGroup);
        app.clickDialogText(app.app.getString(R.string.go_release));
        app.waitForScreen(ChatGroupNoticeDetailsActivity.class);
        assertEquals("Bring boots and water", notice.content);
        app.waitFor(() -> AppHarness.findText(one.tvContent, "Bring boots and water") != null, "the new text on screen");

        app.click(one.llMore);
        app.click(one.tvMoreDelete);
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitForScreen(ChatGroupNoticeActivity.class);
        app.waitFor(() -> AppHarness.findText(notices.recyclerView, "Bring boots and water") == null, "the notice gone from the list");
        assertTrue(!app.server.store().notices.containsKey(notice.id));
    }
}
