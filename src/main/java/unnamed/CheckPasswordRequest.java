package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.CheckPasswordResponseBean;

import java.lang.reflect.Type;

/**
 * Asks whether the user has set a password.
 */
public class CheckPasswordRequest extends EncryptedJsonRequest<Void, CheckPasswordResponseBean> {

    public static final TypeReference<CheckPasswordResponseBean> RESPONSE_TYPE = new TypeReference<CheckPasswordResponseBean>() {
    };

    public CheckPasswordRequest(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/checkPassword", null, token, aesKey);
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
