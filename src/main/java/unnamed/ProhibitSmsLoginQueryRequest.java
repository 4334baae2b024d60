package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.ProhibitMessageLoginBean;

import java.lang.reflect.Type;

/**
 * Asks whether login by SMS code is forbidden for the account.
 */
public class ProhibitSmsLoginQueryRequest extends EncryptedJsonRequest<Void, ProhibitMessageLoginBean> {

    public static final TypeReference<ProhibitMessageLoginBean> RESPONSE_TYPE = new TypeReference<ProhibitMessageLoginBean>() {
    };

    public ProhibitSmsLoginQueryRequest(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/getForbidSmsLogin", null, token, aesKey);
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
