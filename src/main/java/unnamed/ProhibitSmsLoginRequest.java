package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * Forbids (1, with the account password) or allows again (0) login by SMS code.
 */
public class ProhibitSmsLoginRequest extends EncryptedJsonRequest<JSONObject, Void> {

    public ProhibitSmsLoginRequest(int forbidSmsLogin, String pwd, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/setForbidSmsLogin", new JSONObject().fluentPut("forbidSmsLogin", forbidSmsLogin).fluentPut("pwd", pwd), token, aesKey);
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
