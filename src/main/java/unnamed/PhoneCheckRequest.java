package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * Asks whether a phone is registered, before login (form fields countryCode, phone). The reply's msg
 * is To_Regist or To_Login; any other text is an error to show.
 */
public class PhoneCheckRequest extends ApiJsonRequest<JSONObject, Void> {

    public PhoneCheckRequest(String countryCode, String phone) {
        super(ServerConfig.getApiUrl() + "/?s=app/user/phoneCheck", new JSONObject().fluentPut("countryCode", countryCode).fluentPut("phone", phone));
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
