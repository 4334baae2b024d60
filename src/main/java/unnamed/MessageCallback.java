/*
 * Receives chat events: new and updated messages, message ids, deletions and clears, name and code
 * changes, member changes, burn records, show, hide and loading states, index changes and
 * group-call invitations. It only declares methods, so no call order is defined here.
 */
package unnamed;

import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.InviteSomeOneJoinPhoneGroupBean;
import com.garsatro.im.module.main.bean.RecordThatBurnBean;

import java.util.List;

public interface MessageCallback {
    void onNewMessage(String data, int priority, String str, ChatMessageBean bean);

    void onMessageId(String data);

    void onClear();

    void onDelete(String data);

    void onNameChanged(int type, String data);

    void onCodeChanged(int type, String data);

    void onClear2();

    /**
     * Works like onMembersChanged but also carries a type for the change.
     */
    void onMembersChangedWithType1(List<Integer> key, List<Integer> value2, int type);

    void onMembersChanged(List<Integer> key, List<Integer> value2);

    void onUpdateMessage(String data, int priority, String str, ChatMessageBean bean);

    void onBurnRecords(List<RecordThatBurnBean> data);

    void onOpen();

    void onVoiceChanged();

    void onMark(int type);

    void onShow();

    void onHide();

    void onLoadMore();

    void onDismiss();

    void onCountChanged(int type);

    void onLoading();

    void onIndexChanged(int index);

    void onInvitePhoneGroup(InviteSomeOneJoinPhoneGroupBean bean);

    void onRefresh();
}
