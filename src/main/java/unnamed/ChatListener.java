package unnamed;

import com.brasano.app.executor.request.GroupMemberAdminSettingBean;
import com.brasano.app.executor.response.GroupNoticeTipsDataBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.websocket.response.MemberMsgBean;

import java.util.List;

/**
 * What a chat screen's message list reports back to the screen that shows it.
 */
public interface ChatListener {
    void onListUpdated(int position);

    void onPendingMessages(List<ChatMessageBean> messages);

    void onMemberMsg(MemberMsgBean bean);

    void onReadStatusChanged(int type);

    void onMessageRemoved(String msgId);

    void onMessageSaved();

    void onAdminSettingChanged(GroupMemberAdminSettingBean adminSetting);

    void onGroupNoticeChanged(GroupNoticeTipsDataBean tipsData);

    void onGroupCallStateChanged(boolean active);
}
