package unnamed;

import com.brasano.app.executor.request.SendVerificationCodeParamBean;

import java.lang.reflect.Type;

/**
 * Sends an SMS code to a phone for login or registration, before login (form fields countryCode,
 * phone, action). The reply's msg is To_Regist or To_Login when the code went out.
 */
public class SendCodeRequest extends ApiJsonRequest<SendVerificationCodeParamBean, Void> {

    public SendCodeRequest(String countryCode, String phone) {
        super(ServerConfig.getApiUrl() + "/?s=app/user/sendSmsCode", new SendVerificationCodeParamBean(countryCode, phone, LoginAction.reg_or_Login.getValue()));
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
