package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.NoticeSwitchBean;

import java.lang.reflect.Type;

/**
 * The do-not-disturb switch the user set for one friend.
 */
public class FriendNoticeSwitchRequest extends EncryptedJsonRequest<JSONObject, NoticeSwitchBean> {

    public static final TypeReference<NoticeSwitchBean> RESPONSE_TYPE = new TypeReference<NoticeSwitchBean>() {
    };

    public FriendNoticeSwitchRequest(int friendUid, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/friend/getNoticeSwitch", new JSONObject().fluentPut("friendUid", friendUid), token, aesKey);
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
