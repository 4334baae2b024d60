/*
 * Calls the SQLite manager's updateAllFriendMessageIsOtherRead for friendId unless sentByMe is
 * set; run() and call() do the same work, and call() always returns null.
 */
package unnamed;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;

public class FriendReadTask implements ApiCall<Boolean>, Runnable {
    public boolean sentByMe;
    public int friendId;

    public FriendReadTask(int friendId, boolean sentByMe) {
        this.sentByMe = sentByMe;
        this.friendId = friendId;
    }

    public final void markFriendMessagesRead() {
        if (!sentByMe) {
            SQLiteOpenManager.getInstance().updateAllFriendMessageIsOtherRead(friendId);
        }
    }

    @Override
    public Boolean call() {
        markFriendMessagesRead();
        return null;
    }

    @Override
    public void run() {
        markFriendMessagesRead();
    }
}
