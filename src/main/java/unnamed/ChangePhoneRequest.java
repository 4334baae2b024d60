package unnamed;

import com.brasano.app.executor.request.VerificationCodeLoginParamBean;

import java.lang.reflect.Type;

/**
 * Moves the account to a new phone, proved by the SMS code sent to it.
 */
public class ChangePhoneRequest extends EncryptedJsonRequest<VerificationCodeLoginParamBean, Void> {

    public ChangePhoneRequest(String countryCode, String phone, String code, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/editPhone", new VerificationCodeLoginParamBean(countryCode, phone, code, null), token, aesKey);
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
