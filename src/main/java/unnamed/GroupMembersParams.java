package unnamed;

/**
 * The members of a group as a list (SelectRemindPersonActivity); the same call as GroupMembersRequest.
 */
public class GroupMembersParams extends GroupMembersRequest {

    public GroupMembersParams(int gid) {
        super(gid);
    }
}
