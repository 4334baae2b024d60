package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.Members;

import java.util.List;

/**
 * The members of a group as a list (the owner first), for the screens that take the list itself:
 * GroupMembersPageRequest's data, or null when the call failed.
 */
public class GroupMembersRequest implements ApiCall<List<Members>> {

    public final int gid;

    public GroupMembersRequest(int gid) {
        this.gid = gid;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Members> call() {
        ResponseDataBean response = new GroupMembersPageRequest(gid).call();
        if (response == null || !response.isSuccess()) {
            return null;
        }
        return (List<Members>) response.getData();
    }
}
