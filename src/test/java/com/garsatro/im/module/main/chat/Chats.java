package com.garsatro.im.module.main.chat;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import server.StandInServer;
import server.Store;
import testsupport.AppHarness;
import unnamed.ImCacheManager;
import unnamed.UserPrefs;

/** Steps the chat tests share: the chat list of the main screen, a chat opened from it, sending. */
public final class Chats {

    private Chats() {
    }

    /**
     * Logs the user in the way the app stores a login (offline messages already synced on this
     * device), starts the app from its launcher and waits for the socket login and the chat list.
     */
    public static MainActivity main(AppHarness app, Store.User user) {
        app.loggedIn(user);
        UserPrefs.getInstance().setSyncMessageSuccess(true);
        MainActivity main = app.start(MainActivity.class);
        app.waitFor(() -> ImCacheManager.getInstance().isReady() && main.messageFragment.getView() != null, "the socket login");
        return main;
    }

    /** The row of the chat list that shows the text (a name or a last message), or null. */
    public static View row(MainActivity main, String text) {
        View v = AppHarness.findText(main.messageFragment.recyclerView, text);
        while (v != null && v.getParent() != main.messageFragment.recyclerView) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The unread count a row shows ("" when none). */
    public static String unread(View row) {
        TextView badge = row.findViewById(R.id.im_tv_unread);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /** Waits for the row of a chat to show the text, and returns the row. */
    public static View waitForRow(AppHarness app, MainActivity main, String text) {
        app.waitFor(() -> row(main, text) != null, "\"" + text + "\" in the chat list");
        return row(main, text);
    }

    /** Opens a chat by tapping its row in the chat list. */
    public static <T extends ChatBaseActivity> T open(AppHarness app, MainActivity main, String name, Class<T> screen) {
        app.click(waitForRow(app, main, name));
        return app.waitForScreen(screen);
    }

    /** Types a text into the chat's input and presses the send button (it sends on release). */
    public static void send(AppHarness app, ChatBaseActivity chat, String text) {
        app.type(chat.findViewById(R.id.ac_et_content), text);
        press(app, chat.findViewById(R.id.audioVideoButtonContainer));
    }

    public static void press(AppHarness app, View button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        app.pump();
    }

    /**
     * The other user's app, as far as the server sees it: a socket logged in with a new session of
     * that user (plain JSON frames), whose received pushes are in the returned connection.
     */
    public static StandInServer.Conn otherApp(AppHarness app, Store.User user) {
        Store.Session session = app.server.newSession(user.uid);
        new OkHttpClient().newWebSocket(new Request.Builder().url(app.server.socketUrl()).build(), new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket socket, okhttp3.Response response) {
                socket.send("{\"token\":\"" + session.token + "\",\"encrypted\":\"{\\\"c\\\":1,\\\"m\\\":1}\"}");
            }
        });
        app.waitFor(() -> !app.server.sockets(user.uid).isEmpty(), user.nickname + "'s app online");
        return app.server.sockets(user.uid).get(0);
    }

    /**
     * Waits for the message of the open chat that passes the test and returns its view with the
     * given id (e.g. R.id.ic_iv_each_other_content, R.id.other_content_image) in its row.
     */
    public static View bubble(AppHarness app, ChatBaseActivity chat, java.util.function.Predicate<com.garsatro.im.module.main.bean.ChatMessageBean> which, int id) {
        int[] at = {-1};
        app.waitFor(() -> {
            java.util.List<com.garsatro.im.module.main.bean.ChatMessageBean> list = chat.chatAdapter.getMessageList();
            for (int i = 0; i < list.size(); i++) {
                if (which.test(list.get(i))) {
                    at[0] = i;
                    chat.mRecyclerView.scrollToPosition(i);
                    return chat.mRecyclerView.findViewHolderForAdapterPosition(i) != null;
                }
            }
            return false;
        }, "the message in the chat");
        return chat.mRecyclerView.findViewHolderForAdapterPosition(at[0]).itemView.findViewById(id);
    }

    /** Waits for a bubble with the text in the open chat. */
    public static void waitForBubble(AppHarness app, ChatBaseActivity chat, String text) {
        app.waitFor(() -> AppHarness.findText(chat.mRecyclerView, text) != null, "\"" + text + "\" in the chat");
    }

    /**
     * Goes back to the open chat and waits for its list to be reset, checking that every change its
     * adapter reports on the way comes on the main thread.
     */
    public static void backToChat(AppHarness app, ChatBaseActivity chat) {
        java.util.List<Thread> threads = new java.util.concurrent.CopyOnWriteArrayList<>();
        chat.chatAdapter.registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                threads.add(Thread.currentThread());
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                threads.add(Thread.currentThread());
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                threads.add(Thread.currentThread());
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                threads.add(Thread.currentThread());
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                threads.add(Thread.currentThread());
            }
        });
        app.back();
        app.waitForScreen(chat.getClass());
        app.waitFor(() -> !threads.isEmpty(), "the chat's list reset");
        app.pump();
        for (Thread thread : threads) {
            org.junit.Assert.assertSame("the chat's list changed off the main thread", android.os.Looper.getMainLooper().getThread(), thread);
        }
    }
}
