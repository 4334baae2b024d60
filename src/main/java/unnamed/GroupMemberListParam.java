package unnamed;

/**
 * The members of a group as stored on this device, for the call member picker
 * (SelectFriendCallGroupActivity), which fills its list from these at once and from the server's
 * answer (GroupMemberDetailParam) when that comes.
 */
public class GroupMemberListParam extends GroupMembersDbRequest {

    public GroupMemberListParam(int gid) {
        super(gid);
    }
}
