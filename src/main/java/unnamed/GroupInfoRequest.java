package unnamed;

/**
 * The members of a group (SelectChatRecordGroupMemberActivity); the same call as GroupMembersPageRequest.
 */
public class GroupInfoRequest extends GroupMembersPageRequest {

    public GroupInfoRequest(int gid) {
        super(gid);
    }
}
