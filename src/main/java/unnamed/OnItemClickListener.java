package unnamed;

import com.brasano.app.executor.response.FriendDetailedInfo;

/**
 * A tap on a member row of SelectChatRecordGroupMemberAdapter, with that member.
 */
public interface OnItemClickListener {

    void onItemClick(FriendDetailedInfo friendItem);
}
