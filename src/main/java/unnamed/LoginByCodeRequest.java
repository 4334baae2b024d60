package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.VerificationCodeLoginParamBean;
import com.brasano.app.executor.response.LoginDataBean;

import java.lang.reflect.Type;

/**
 * Logs in with an SMS code (form fields countryCode, phone, code); the reply gives the session.
 */
public class LoginByCodeRequest extends ApiJsonRequest<VerificationCodeLoginParamBean, LoginDataBean> {

    public static final TypeReference<LoginDataBean> RESPONSE_TYPE = new TypeReference<LoginDataBean>() {
    };

    public LoginByCodeRequest(String countryCode, String phone, String code) {
        super(ServerConfig.getApiUrl() + "/?s=app/user/loginBySmsCode", new VerificationCodeLoginParamBean(countryCode, phone, code, null));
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
