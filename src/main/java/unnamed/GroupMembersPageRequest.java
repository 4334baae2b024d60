package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.response.Members;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The members of a group, the owner first, with the session's token and key.
 */
public class GroupMembersPageRequest extends EncryptedJsonRequest<GidBean, List<Members>> {

    public static final TypeReference<List<Members>> RESPONSE_TYPE = new TypeReference<List<Members>>() {
    };

    public GroupMembersPageRequest(int gid) {
        super(ServerConfig.getApiUrl() + "/?s=app/Group/groupMembers", new GidBean(gid), UserPrefs.getToken(), UserPrefs.getAesKey());
    }

    @Override
    public Type getResponseType() {
        return RESPONSE_TYPE.getType();
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }
}
