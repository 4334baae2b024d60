package unnamed;

import com.garsatro.im.module.main.bean.JoinPhoneGroupMemberBean;

import java.util.List;

/**
 * 通过手机通讯录邀请好友加入群的回调
 */
public interface GroupMemberCallback {

    void onReset();

    void onPrepare();

    void onMembersAdded(int previousCount, List<JoinPhoneGroupMemberBean> members);

    void onMembersUpdated(List<Integer> postions);

    void onMemberUpdated(int positon);

    void onMemberRemoved(int postion);

    void onMembersRemoved(List<JoinPhoneGroupMemberBean> members);

    /**
     * Unlike onMembersRemoved, this passes an int rather than a list of members.
     */
    void onSelected(int members);
}
