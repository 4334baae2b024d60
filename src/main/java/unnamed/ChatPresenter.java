package unnamed;

import android.content.Context;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.chat.adapter.ChatAdapter;
import com.garsatro.im.websocket.response.MemberMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a one-to-one chat: pages of the messages stored with this friend, newest at
 * offset 0, shown oldest first.
 */
public class ChatPresenter extends ChatBaseMessageDataProxy {

    public ChatPresenter(Context context, int friendUid, ChatAdapter adapter, ChatListener listener) {
        super(context, friendUid, adapter, listener);
    }

    /**
     * Stores and shows a contact card sent to this friend.
     */
    public long addCardMessage(int uid, String content, String msgId) {
        return saveCardMessage(uid, content, msgId);
    }

    @Override
    public boolean isGroupChat() {
        return false;
    }

    @Override
    public ArrayList<ChatMessageBean> queryMessagesByRange(int limit, int offset) {
        List<MessageDBBean> rows = SQLiteOpenManager.getInstance().selectDataForMessage(targetId, limit, offset);
        return toShownOrder(rows);
    }

    @Override
    public ArrayList<ChatMessageBean> queryMessagesFrom(int offset) {
        return queryMessagesByRange(30, offset);
    }

    /**
     * Messages of this conversation only: from the friend, or sent by the user to the friend from
     * another device.
     */
    @Override
    public boolean shouldHandleMemberMsg(MemberMsgBean bean) {
        if (bean == null || bean.getGid() > 0) {
            return false;
        }
        if (bean.getFromUid() == targetId) {
            return addMsgIdIfAbsent(bean.getUniqueId());
        }
        return bean.getFromUid() == UserPrefs.getUid()
                && (bean.getToUid() == targetId || bean.getTargetUid() == targetId)
                && addMsgIdIfAbsent(bean.getUniqueId());
    }

    @Override
    public void reloadData() {
        resetMessageListOnMainThread(queryMessagesByRange(30, 0));
    }

    @Override
    public ArrayList<ChatMessageBean> getCurrentMessages() {
        return new ArrayList<>(adapter.getMessageList());
    }

    /**
     * The database helper already turns the newest-first query into oldest first, the order the
     * list shows.
     */
    public static ArrayList<ChatMessageBean> toShownOrder(List<MessageDBBean> rows) {
        ArrayList<ChatMessageBean> list = new ArrayList<>();
        if (rows == null) {
            return list;
        }
        for (MessageDBBean row : rows) {
            list.add(ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(row));
        }
        return list;
    }
}
