package unnamed;

import android.content.Context;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;

/**
 * Deletes every chat record kept on this device: the messages, the conversation list and the
 * unread count. True when both tables were emptied.
 */
public class CleanRecordRequest implements ApiCall<Boolean> {

    public Context context;

    public CleanRecordRequest(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() {
        boolean messages = SQLiteOpenManager.getInstance().deleteData("message");
        boolean chats = SQLiteOpenManager.getInstance().deleteData("singleChatList");
        UserPrefs.clearUnReadMessageCount();
        return messages && chats;
    }
}
