package com.garsatro.im.module.main.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.Chats;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import server.Store;
import testsupport.AppHarness;
import unnamed.MessageType;
import unnamed.ServerMessageType;

/** Favourite messages from a chat, browse, search and delete them, send one into a chat. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void collectedTextAndImageAreListedSearchedAndDeleted() throws Exception {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.sendImage(alice.uid, bob.uid, app.server.putFile("/img/sunset.png", png(), "image/png"));
        MainActivity main = Chats.main(app, bob);
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.send(app, chat, "buy milk");
        app.waitFor(() -> app.server.conversation(bob.uid, alice.uid).size() == 2, "the text on the server");

        // select mode: the own text by a long press, the image by a tap on its row; then collect both
        Chats.bubble(app, chat, m -> "buy milk".equals(m.getMsg()), R.id.ic_iv_my_content).performLongClick();
        app.pump();
        app.click(Chats.bubble(app, chat, m -> m.getType() == MessageType.img.getCode(), R.id.cfv_rl_friend_view_group));
        app.click(chat.findViewById(R.id.tc_iv_collect));
        app.waitFor(() -> app.server.favourites(bob.uid).size() == 2, "both favourites on the server");

        CollectListActivity list = openFavourites(main);
        app.waitFor(() -> list.collectAdapter.getItemCount() == 2, "both favourites in the list");
        Set<Integer> types = new HashSet<>();
        types.add(list.collectAdapter.getBeans().get(0).getType());
        types.add(list.collectAdapter.getBeans().get(1).getType());
        assertTrue(types.contains(ServerMessageType.type_text.getValue()) && types.contains(ServerMessageType.type_img.getValue()));
        app.waitForText(list.collect_rv, "buy milk");

        // search by the sender's name: Alice's image, not Bob's own text
        app.click(list.vmtIvSearch);
        app.type(list.vmtEtSearch, "Ali");
        app.waitFor(() -> list.selectAdapter.getItemCount() == 1, "one match");
        assertEquals(ServerMessageType.type_img.getValue(), list.selectAdapter.getBeans().get(0).getType());
        app.type(list.vmtEtSearch, "Carol");
        app.waitFor(() -> list.selectBlankTv.isShown(), "no match");
        app.click(list.vmtIvBack);

        // a text opens in its detail screen
        app.clickText(list.collect_rv, "buy milk");
        CollectDetailActivity detail = app.waitForScreen(CollectDetailActivity.class);
        app.waitForText(detail.getWindow().getDecorView(), "buy milk");
        app.back();
        app.waitForScreen(CollectListActivity.class);

        // delete the text: gone from the list and from the server
        app.longClickText(list.collect_rv, "buy milk");
        app.clickDialog(R.id.delete_operate_tv);
        app.clickDialog(R.id.dm_tv_confirm);
        app.waitFor(() -> list.collectAdapter.getItemCount() == 1 && AppHarness.findText(list.collect_rv, "buy milk") == null,
                "the text gone from the list");
        assertEquals(1, app.server.favourites(bob.uid).size());
        assertEquals(2, app.server.favourites(bob.uid).get(0).msgType);
    }

    @Test
    public void nothingIsCollectedWithNoMessageSelected() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.sendText(alice.uid, bob.uid, "hello Bob");
        MainActivity main = Chats.main(app, bob);
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        View text = Chats.bubble(app, chat, m -> "hello Bob".equals(m.getMsg()), R.id.ic_iv_each_other_content);
        text.performLongClick();
        app.pump();
        app.click(text); // the tap unselects it: nothing selected, select mode stays
        assertTrue(chat.findViewById(R.id.tc_iv_collect).isShown());
        chat.findViewById(R.id.tc_iv_collect).performClick();
        chat.findViewById(R.id.tc_iv_delete).performClick();
        app.idle(1000);
        assertTrue(app.server.favourites(bob.uid).isEmpty());
        assertEquals(1, chat.chatAdapter.getMessageList().size());
    }

    @Test
    public void aFavouriteIsSentIntoAChat() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        Store.User carol = app.server.createUser("13800000003", "Carol", "secret3");
        app.server.makeFriends(bob.uid, alice.uid);
        app.server.makeFriends(bob.uid, carol.uid);
        app.server.sendText(alice.uid, bob.uid, "the code is 4711");
        app.server.sendText(carol.uid, bob.uid, "hi Bob");
        MainActivity main = Chats.main(app, bob);
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.bubble(app, chat, m -> "the code is 4711".equals(m.getMsg()), R.id.ic_iv_each_other_content).performLongClick();
        app.pump();
        app.click(chat.findViewById(R.id.tc_iv_collect));
        app.waitFor(() -> app.server.favourites(bob.uid).size() == 1, "the favourite on the server");

        CollectListActivity list = openFavourites(main);
        app.waitFor(() -> AppHarness.findText(list.collect_rv, "the code is 4711") != null, "the favourite in the list");
        app.longClickText(list.collect_rv, "the code is 4711");
        app.clickDialog(R.id.relay_operate_tv);
        app.waitFor(() -> list.relayFragment != null && list.relayFragment.getView() != null
                && AppHarness.findText(list.relayFragment.getView(), "Carol") != null, "Carol among the recent chats");
        app.clickText(list.relayFragment.getView(), "Carol");
        app.clickDialog(R.id.btnAlertDialogPositive);
        app.waitFor(() -> app.server.conversation(bob.uid, carol.uid).size() == 2, "the favourite sent to Carol");
        Store.Msg sent = app.server.conversation(bob.uid, carol.uid).get(1);
        assertEquals(bob.uid, sent.from);
        assertEquals("the code is 4711", sent.content);
    }

    @Test
    public void theTextTabShowsEachTextFavouriteOnceNewestFirst() {
        Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
        Store.User alice = app.server.createUser("13800000002", "Alice", "secret2");
        app.server.makeFriends(bob.uid, alice.uid);
        String[] texts = {"first note", "second note", "third note"};
        for (String text : texts) {
            app.server.sendText(alice.uid, bob.uid, text);
        }
        MainActivity main = Chats.main(app, bob);
        ChatFriendActivity chat = Chats.open(app, main, "Alice", ChatFriendActivity.class);
        Chats.bubble(app, chat, m -> texts[0].equals(m.getMsg()), R.id.ic_iv_each_other_content).performLongClick();
        app.pump();
        app.click(Chats.bubble(app, chat, m -> texts[1].equals(m.getMsg()), R.id.ic_iv_each_other_content));
        app.click(Chats.bubble(app, chat, m -> texts[2].equals(m.getMsg()), R.id.ic_iv_each_other_content));
        app.click(chat.findViewById(R.id.tc_iv_collect));
        app.waitFor(() -> app.server.favourites(bob.uid).size() == 3, "three favourites on the server");

        CollectListActivity list = openFavourites(main);
        app.waitFor(() -> list.collectAdapter.getItemCount() == 3, "three favourites in the list");
        app.click(list.findViewById(R.id.char_collect_tv));
        CollectSelectActivity textTab = app.waitForScreen(CollectSelectActivity.class);
        app.waitFor(() -> textTab.adapter.getItemCount() == 3, "the three texts under Text");
        waitForTasksStartedSoFar(); // the tab's request for newer favourites answered
        assertEquals(3, textTab.adapter.getItemCount());
        List<Integer> ids = new ArrayList<>();
        for (Store.Collect c : app.server.favourites(bob.uid)) {
            ids.add(c.id);
        }
        ids.sort(Collections.reverseOrder());
        for (int i = 0; i < 3; i++) {
            assertEquals((int) ids.get(i), textTab.adapter.getBeans().get(i).getCollectId());
        }
    }

    /** Waits until the background tasks started so far (they run one at a time, in order) have delivered their results. */
    private void waitForTasksStartedSoFar() {
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done.set(true);
            }
        }.execute();
        app.waitFor(done::get, "the tasks started so far");
    }

    /** Back to the main screen, the "Me" tab, "Favourites". */
    private CollectListActivity openFavourites(MainActivity main) {
        app.back();
        app.waitForScreen(MainActivity.class);
        app.click(main.tabBar.getChildAt(2));
        app.waitFor(() -> main.mineFragment.rootView != null && main.mineFragment.rootView.isShown(), "the Me tab");
        app.click(main.mineFragment.rootView.findViewById(R.id.rel_collect));
        return app.waitForScreen(CollectListActivity.class);
    }

    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, 0xE07020);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
