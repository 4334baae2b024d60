package unnamed;

import com.brasano.app.executor.request.SendVerificationCodeParamBean;

import java.lang.reflect.Type;

/**
 * Sends an SMS code for an action of LoginAction (such as a password change), before login
 * (form fields countryCode, phone, action).
 */
public class SendVerificationCodeExecutor extends ApiJsonRequest<SendVerificationCodeParamBean, Void> {

    public SendVerificationCodeExecutor(SendVerificationCodeParamBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/user/sendVerificationCode", bean);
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
