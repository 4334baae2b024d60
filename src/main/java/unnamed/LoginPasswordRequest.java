package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.LoginPasswordBean;
import com.brasano.app.executor.response.LoginDataBean;

import java.lang.reflect.Type;

/**
 * Logs in with phone and password (form fields phoneNumber, pwd, serial = country code); the reply
 * gives the session.
 */
public class LoginPasswordRequest extends ApiJsonRequest<LoginPasswordBean, LoginDataBean> {

    public static final TypeReference<LoginDataBean> RESPONSE_TYPE = new TypeReference<LoginDataBean>() {
    };

    public LoginPasswordRequest(LoginPasswordBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/user/loginByPassword", bean);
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
