/*
 * Callback for incoming chat messages and for status code changes.
 */
package unnamed;

import com.garsatro.im.module.main.bean.ChatMessageBean;

/**
 * 聊天消息通知的接口
 */
public interface ChatMessageListener {
    void onMessageReceived(ChatMessageBean bean);

    void onStatusChanged(int status);
}
