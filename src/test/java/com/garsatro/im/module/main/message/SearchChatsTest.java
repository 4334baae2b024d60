package com.garsatro.im.module.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.Chats;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;

/** Searching the chats from the main list, and opening one found. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatsTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void searchFiltersTheChatsAndOpensOne() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        MainActivity main = Chats.main(app, bob);
        app.server.sendText(alice.uid, bob.uid, "from Alice");
        app.server.sendText(carol.uid, bob.uid, "from Carol");
        Chats.waitForRow(app, main, "from Alice");
        Chats.waitForRow(app, main, "from Carol");
        Store.Group kayakers = app.server.createGroup(bob.uid, "Kayakers", alice.uid);
        app.server.sendGroupText(alice.uid, kayakers.gid, "paddles ready");
        Chats.waitForRow(app, main, "Kayakers");
        MessageFragment list = main.messageFragment;

        app.click(list.ivSearch);
        app.type(list.etSearch, "Car");
        app.waitFor(() -> Chats.row(main, "Carol") != null && Chats.row(main, "Alice") == null, "Carol's chat only");
        app.type(list.etSearch, "nobody");
        app.waitFor(() -> Chats.row(main, "Carol") == null, "no chat");

        // the keyboard's search key: messages and contacts holding the words
        app.type(list.etSearch, "Alice");
        list.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.pump();
        app.waitFor(() -> main.getFragmentManager().findFragmentByTag("search") != null, "the search dialog");
        SearchDialogFragment dialog = (SearchDialogFragment) main.getFragmentManager().findFragmentByTag("search");
        app.waitFor(() -> dialog.msg_search_view != null && dialog.msg_search_view.isShown(), "the messages found");
        app.waitForText(dialog.msg_record_rv, "from Alice");
        assertNull(AppHarness.findText(dialog.msg_record_rv, "from Carol"));
        app.clickText(dialog.msg_record_rv, "from Alice");
        ChatFriendActivity chat = app.waitForScreen(ChatFriendActivity.class);
        assertEquals(alice.uid, chat.chatId);
        Chats.waitForBubble(app, chat, "from Alice");
        app.back();
        app.waitForScreen(MainActivity.class);

        // the search is remembered; the dialog's own search key goes on to the chat search
        app.type(list.etSearch, "");
        list.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.pump();
        app.waitFor(() -> main.getFragmentManager().findFragmentByTag("search") != null, "the search dialog");
        SearchDialogFragment again = (SearchDialogFragment) main.getFragmentManager().findFragmentByTag("search");
        app.waitFor(() -> again.search_record_view != null && AppHarness.findText(again.history_record_rv, "Alice") != null, "the earlier search");
        again.search_msg_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.pump();
        MessageRecordSearchActivity search = app.waitForScreen(MessageRecordSearchActivity.class);
        app.type(search.search_msg_et, "Kay");
        app.waitForText(search.msg_record_rv, "Kayakers"); // the group by its own name
        app.type(search.search_msg_et, "Car");
        app.waitFor(() -> AppHarness.findText(search.msg_record_rv, "Carol") != null, "Carol found");
        assertNull(AppHarness.findText(search.msg_record_rv, "Alice"));
        app.type(search.search_msg_et, "");
        app.waitFor(() -> AppHarness.findText(search.msg_record_rv, "Carol") == null, "the rows gone with the search text");
        app.type(search.search_msg_et, "Car");
        app.waitFor(() -> AppHarness.findText(search.msg_record_rv, "Carol") != null, "Carol found again");
        app.clickText(search.msg_record_rv, "Carol");
        ChatFriendActivity carolChat = app.waitForScreen(ChatFriendActivity.class);
        assertEquals(carol.uid, carolChat.chatId);

        app.back();
        app.waitForScreen(MainActivity.class);
        app.waitFor(() -> !list.searchMode && Chats.row(main, "Carol") != null && Chats.row(main, "Alice") != null, "the whole list back");
    }
}
