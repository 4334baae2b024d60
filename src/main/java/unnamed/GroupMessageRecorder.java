package unnamed;

import android.content.Context;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.chat.adapter.ChatAdapter;
import com.garsatro.im.websocket.response.MemberMsgBean;

import java.util.ArrayList;

/**
 * The message list of a group chat, and the store for what the user sends to the group.
 */
public class GroupMessageRecorder extends ChatBaseMessageDataProxy {

    public GroupMessageRecorder(Context context, int gid, ChatAdapter adapter, ChatListener listener) {
        super(context, gid, adapter, listener);
    }

    /**
     * Stores and shows a group text; atUids is the mentioned members ("1" for everyone) and reply
     * the quoted message, if any.
     */
    public long saveMessage(int gid, String content, String msgId, String atUids, String reply) {
        return saveTextAtMessage(gid, content, msgId, atUids, reply);
    }

    /**
     * Stores and shows a contact card sent to the group.
     */
    public long saveMessage(int gid, String content, String msgId) {
        return saveCardMessage(gid, content, msgId);
    }

    @Override
    public boolean isGroupChat() {
        return true;
    }

    @Override
    public ArrayList<ChatMessageBean> queryMessagesByRange(int limit, int offset) {
        return ChatPresenter.toShownOrder(SQLiteOpenManager.getInstance().selectDataForMessageByGid(targetId, limit, offset));
    }

    @Override
    public ArrayList<ChatMessageBean> queryMessagesFrom(int offset) {
        return queryMessagesByRange(30, offset);
    }

    @Override
    public boolean shouldHandleMemberMsg(MemberMsgBean bean) {
        return bean != null && bean.getGid() == targetId && addMsgIdIfAbsent(bean.getUniqueId());
    }

    @Override
    public void reloadData() {
        resetMessageListOnMainThread(queryMessagesByRange(30, 0));
    }

    @Override
    public ArrayList<ChatMessageBean> getCurrentMessages() {
        return new ArrayList<>(adapter.getMessageList());
    }
}
