package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.GroupInfoDataBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The user's groups, keyed by group id.
 */
public class GroupListRequest extends EncryptedJsonRequest<Void, Map<String, GroupInfoDataBean>> {

    public static final TypeReference<Map<String, GroupInfoDataBean>> RESPONSE_TYPE = new TypeReference<Map<String, GroupInfoDataBean>>() {
    };

    public GroupListRequest(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Group/groupList", null, token, aesKey);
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
