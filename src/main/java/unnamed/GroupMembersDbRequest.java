package unnamed;

import com.brasano.app.executor.response.Members;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.GroupMemberInfoDbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one group as stored on this device, in stored order; an empty list when none
 * are stored.
 */
public class GroupMembersDbRequest implements ApiCall<List<Members>> {

    public int gid;

    public GroupMembersDbRequest(int gid) {
        this.gid = gid;
    }

    @Override
    public List<Members> call() {
        List<Members> members = new ArrayList<>();
        List<GroupMemberInfoDbBean> rows = SQLiteOpenManager.getInstance().selectAllDataForToGroupMemberInfo(gid);
        if (rows == null) {
            return members;
        }
        for (GroupMemberInfoDbBean row : rows) {
            Members member = new Members();
            member.setUserUid(String.valueOf(row.getUid()));
            member.setNickname(row.getNickName());
            member.setRemarkname(row.getRemarkName());
            member.setAvatarUrl(row.getAvatarUrl());
            member.setManage(row.isManage());
            members.add(member);
        }
        return members;
    }
}
