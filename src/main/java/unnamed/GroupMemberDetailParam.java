package unnamed;

/**
 * The members of a group (SelectFriendCallGroupActivity); the same call as GroupMembersPageRequest.
 */
public class GroupMemberDetailParam extends GroupMembersPageRequest {

    public GroupMemberDetailParam(int gid) {
        super(gid);
    }
}
