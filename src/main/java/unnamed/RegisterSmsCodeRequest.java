/*
 * Sends the username, password, verification code and key in a VerificationCodeLoginParamBean to
 * the SMS-code registration endpoint and reads the reply as LoginDataBean.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.VerificationCodeLoginParamBean;
import com.brasano.app.executor.response.LoginDataBean;

import java.lang.reflect.Type;

public class RegisterSmsCodeRequest extends ApiJsonRequest<VerificationCodeLoginParamBean, LoginDataBean> {

    /**
     * Static, because the captured generic type is the same for every request.
     */
    public static final TypeReference<LoginDataBean> loginDataType = new TypeReference<LoginDataBean>() {
    };

    public RegisterSmsCodeRequest(String usrname, String psword, String vrification, String keyStr) {
        // The endpoint is selected through the s query parameter appended to the configured API
        // URL.
        super(ServerConfig.getApiUrl() + "/?s=" + "/app/user/enSmsCodeToRegist", new VerificationCodeLoginParamBean(usrname, psword, vrification, keyStr));
    }

    @Override
    public Type getResponseType() {
        return loginDataType.getType();
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        // Supplies "registData" to the base request as this request's data key.
        return "registData";
    }
}
