package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * Sets the user's nickname.
 */
public class UpdateNickNameRequest extends EncryptedJsonRequest<JSONObject, Void> {

    public UpdateNickNameRequest(String nickname, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/editNickname", new JSONObject().fluentPut("nickname", nickname), token, aesKey);
    }

    @Override
    public Type getResponseType() {
        return null;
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
