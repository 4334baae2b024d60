package unnamed;

/**
 * The members of a group (ShowMoreMemberActivity); the same call as GroupMembersPageRequest.
 */
public class MemberDetailRequest extends GroupMembersPageRequest {

    public MemberDetailRequest(int gid) {
        super(gid);
    }
}
