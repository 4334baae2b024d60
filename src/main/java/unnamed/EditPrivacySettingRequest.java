package unnamed;

import com.brasano.app.executor.request.EditAllPrivacySettingRequestBean;

import java.lang.reflect.Type;

/**
 * Sets one privacy switch.
 */
public class EditPrivacySettingRequest extends EncryptedJsonRequest<EditAllPrivacySettingRequestBean, Void> {

    public EditPrivacySettingRequest(EditAllPrivacySettingRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/UserSetting/editPrivacySetting", bean, token, aesKey);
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
