package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.Members;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The user's friends (token, key), or the members of a group (gid; GroupLeaderTransferActivity),
 * the latter with the session's token and key.
 */
public class FriendListRequest extends EncryptedJsonRequest<GidBean, List> {

    public static final TypeReference<List<FriendDetailedInfo>> FRIENDS_TYPE = new TypeReference<List<FriendDetailedInfo>>() {
    };

    public static final TypeReference<List<Members>> MEMBERS_TYPE = new TypeReference<List<Members>>() {
    };

    public final Type responseType;

    public FriendListRequest(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/friend/friendList", null, token, aesKey);
        this.responseType = FRIENDS_TYPE.getType();
    }

    public FriendListRequest(int gid) {
        super(ServerConfig.getApiUrl() + "/?s=app/Group/groupMembers", new GidBean(gid), UserPrefs.getToken(), UserPrefs.getAesKey());
        this.responseType = MEMBERS_TYPE.getType();
    }

    @Override
    public Type getResponseType() {
        return responseType;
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
