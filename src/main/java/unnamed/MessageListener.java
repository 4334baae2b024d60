package unnamed;

import com.garsatro.im.module.main.bean.ChatMessageBean;

/**
 * A tap on a message row of SelectChatRecordAdapter (the chat-history search screens).
 */
public interface MessageListener {

    void onMessageClick(ChatMessageBean bean);
}
