package unnamed;

import com.garsatro.im.module.main.bean.JoinPhoneGroupMemberBean;

import java.util.List;

/**
 * 通过手机通讯录邀请好友加入群的回调
 */
public interface GroupMemberCallback {

    void onAllMicClosed();

    void onAllMicOpened();

    void onGroupMembersReceived(int creator, List<JoinPhoneGroupMemberBean> members);

    void onMembersNotResponding(List<Integer> uids);

    void onMemberMicOpened(int uid);

    void onMemberMicClosed(int uid);

    void onMembersJoined(List<JoinPhoneGroupMemberBean> members);

    /**
     * Unlike onMembersJoined, this passes one uid rather than a list of members.
     */
    void onMemberLeave(int uid);
}
