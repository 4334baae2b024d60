package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.CheckHasSetUserNameResponseBean;

import java.lang.reflect.Type;

/**
 * Asks whether the user has set a user name, and which.
 */
public class CheckHasSetUserNameRequest extends EncryptedJsonRequest<Void, CheckHasSetUserNameResponseBean> {

    public static final TypeReference<CheckHasSetUserNameResponseBean> RESPONSE_TYPE = new TypeReference<CheckHasSetUserNameResponseBean>() {
    };

    public CheckHasSetUserNameRequest(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/checkUsername", null, token, aesKey);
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
