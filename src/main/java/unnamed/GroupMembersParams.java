package unnamed;

/**
 * The members of a group as stored on this device (SelectRemindPersonActivity, which asks the
 * server when none are stored); the same read as GroupMembersDbRequest.
 */
public class GroupMembersParams extends GroupMembersDbRequest {

    public GroupMembersParams(int gid) {
        super(gid);
    }
}
