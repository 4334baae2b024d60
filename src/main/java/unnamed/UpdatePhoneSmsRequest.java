/*
 * Builds an encrypted request that carries a phone number and captcha code in an
 * UpdatePhoneNumberBean, with the token and AES key, through EncryptedJsonRequest; it declares no
 * response type and no data key.
 */
package unnamed;

import com.brasano.app.executor.request.UpdatePhoneNumberBean;

import java.lang.reflect.Type;

/**
 * 编辑手机号码
 */
public class UpdatePhoneSmsRequest extends EncryptedJsonRequest<UpdatePhoneNumberBean, Void> {


    public UpdatePhoneSmsRequest(String phoneNumber, String captchaCode, String token, String encryptKey) {
        super(ServerConfig.getApiUrl() + "/?s=/app/userin/getSmsToEditPhone", new UpdatePhoneNumberBean(phoneNumber, captchaCode), token, encryptKey);
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public Type getResponseType() {
        return null;
    }

}
