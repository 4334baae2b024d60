package unnamed;

import com.brasano.app.executor.request.UnReadMessageMoreRequestBean;
import com.brasano.app.executor.request.UnReadMessageRequestBean;
import com.garsatro.im.module.main.bean.PhoneGroupMemberBean;

import java.util.List;

/**
 * Callbacks for the unread-message screen. Each position is an index into the list the view is
 * showing, and each action value is passed back unchanged to the handler.
 */
public interface UnreadMessageView {
    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 请求消息列表
     *
     * @param requestBean requestBean
     */
    void requestUnreadMessages(UnReadMessageRequestBean requestBean);

    /**
     * 未读消息数
     *
     * @param position       position
     * @param messageUnreadCount messageUnreadCount
     */
    void onUnreadCountChanged(int position, int messageUnreadCount);

    /**
     * 获取到群组人数
     *
     * @param action    action
     * @param position  position
     * @param friendJid friendJid
     * @param dataAll   dataAll
     */
    void onGroupMembersLoaded(int action, int position, String friendJid, List<PhoneGroupMemberBean> dataAll);

    /**
     * 新消息来临
     *
     * @param action    action
     * @param messageId messageId
     * @param friendJid friendJid
     * @param time      time
     * @param position  position
     */
    void onMessageReceived(int action, String messageId, String friendJid, long time, long position);

    /**
     * 更新未读消息数
     *
     * @param position       position
     * @param unreadCount unreadCount
     */
    void updateUnreadCount(int position, int unreadCount);

    /**
     * 更新消息的已读未读
     *
     * @param position        position
     * @param isRead isRead
     */
    void updateReadState(int position, int isRead);

    /**
     * 显示空列表
     */
    void showEmpty();

    /**
     * 刷新列表
     */
    void refreshList();

    /**
     * 刷新对应页面
     *
     * @param position position
     */
    void refreshItem(int position);

    /**
     * 获取所有消息列表
     *
     * @param resultData resultData
     */
    void onUnreadMessagesLoaded(List<UnReadMessageMoreRequestBean> resultData);

    /**
     * 清除消息
     *
     * @param action action
     */
    void onConversationCleared(int action);

    /**
     * 删除单条消息
     *
     * @param position position
     */
    void onMessageDeleted(int position);
}
