package unnamed;

/**
 * The members of a group (SelectRemindPersonActivity); the same call as GroupMembersPageRequest.
 */
public class GroupDetailParams extends GroupMembersPageRequest {

    public GroupDetailParams(int gid) {
        super(gid);
    }
}
