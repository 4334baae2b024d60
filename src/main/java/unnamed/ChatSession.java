package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.brasano.app.executor.request.UnReadMessageMoreRequestBean;
import com.brasano.app.executor.response.UnReadMessageContentBean;
import com.brasano.app.executor.response.UnReadMessageIdFriendBean;
import com.brasano.app.executor.response.UnReadMessageIdGroupBean;
import com.brasano.app.executor.response.UnReadMessageIdResponse;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageBeanConvertUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores the messages of an offline sync: each page goes into the message table, and the last
 * message of each chat into the chat list.
 */
public class ChatSession {

    public Context context;

    /**
     * Chats the server reported as having messages to sync, "u" + uid or "g" + gid.
     */
    public Set<String> pendingChats = new LinkedHashSet<>();

    public ChatSession(Context context) {
        this.context = context;
    }

    public void saveUnReadMessageIds(UnReadMessageIdResponse response) {
        if (response == null) {
            return;
        }
        if (response.getA() != null) {
            for (UnReadMessageIdFriendBean friend : response.getA()) {
                if (friend != null) {
                    pendingChats.add("u" + friend.getUid());
                }
            }
        }
        if (response.getG() != null) {
            for (UnReadMessageIdGroupBean group : response.getG()) {
                if (group != null) {
                    pendingChats.add("g" + group.getGid());
                }
            }
        }
    }

    /**
     * Messages already stored (same id in the same chat) are skipped, so a page fetched twice adds
     * nothing.
     */
    public void saveMessages(UnReadMessageMoreRequestBean request, List<UnReadMessageContentBean> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        UnReadMessageContentBean last = null;
        for (UnReadMessageContentBean bean : messages) {
            if (bean == null || TextUtils.isEmpty(bean.getUniqueId())) {
                continue;
            }
            if (TextUtils.isEmpty(bean.getAction())) {
                bean.setAction(MessageControl.getActionByType(bean.getMsgType()));
            }
            if (request.getGid() > 0 && bean.getGid() <= 0) {
                bean.setGid(request.getGid());
            }
            boolean stored = bean.getGid() > 0
                    ? db.selectForMessageByMsgIdAndGid(bean.getGid(), bean.getUniqueId())
                    : db.selectForMessageByMsgIdAndUid(peerOf(bean, request), bean.getUniqueId());
            if (!stored) {
                MessageDBBean row = ChatMessageBeanConvertUtil.convertMemberMsgBean2MessageDBBean(bean);
                db.insertDataToMessage(row);
            }
            if (last == null || bean.getFromTime() >= last.getFromTime()) {
                last = bean;
            }
        }
        if (last == null) {
            return;
        }
        MessageBean row = MessageBeanConvertUtil.convertMemberMsgBean(last);
        if (row.getGid() <= 0 && row.getUid() <= 0) {
            row.setUid(peerOf(last, request));
        }
        ChatListDataProxy chatList = new ChatListDataProxy();
        chatList.pendingQueue.offer(row);
        chatList.flushPendingQueue();
        pendingChats.remove(row.getGid() > 0 ? "g" + row.getGid() : "u" + row.getUid());
    }

    /**
     * The other side of a one-to-one message: the sender, or the receiver of the user's own.
     */
    public static int peerOf(UnReadMessageContentBean bean, UnReadMessageMoreRequestBean request) {
        if (request != null && request.getUid() > 0) {
            return request.getUid();
        }
        return bean.getFromUid() == UserPrefs.getUid() ? bean.getToUid() : bean.getFromUid();
    }
}
