package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * Request that sends its JSON parameters as form fields "token", "encrypted" and "lang".
 */
public abstract class EncryptedJsonRequest<P, T> extends ApiJsonRequest<P, T> {
    public String token;
    public String encryptKey;

    public EncryptedJsonRequest(String url, P param, String token, String encryptKey) {
        this(url, param, null, token, encryptKey);
    }

    public EncryptedJsonRequest(String url, P param, RequestListener listener, String token, String encryptKey) {

        super(url, param, listener);
        this.token = token;
        this.encryptKey = encryptKey;
    }

    @Override
    public String encryptParam(String source) {
        // With no key, the source is returned unchanged.
        if (TextUtils.isEmpty(this.encryptKey)) {
            return source;
        }
        return AESUtil.decrypt(source, this.encryptKey);
    }

    @Override
    public FormEncodedBody buildParams(String jsonString) {
        // An "encrypted" field is sent only when both the JSON and the key are non-empty. "token"
        // is sent only when non-empty. "lang" is always added.
        String encryptJsonText = (jsonString != null && !jsonString.isEmpty() && null != encryptKey && !encryptKey.isEmpty()) ?
                AESUtil.encrypt(jsonString, encryptKey) : null;
        Log.w("JsonServiceClientHasLoginExecutor", " Request Param encrypt encryptJsonText :" + encryptJsonText);
        FormEncodedBody.Builder builder = new FormEncodedBody.Builder();
        if (null != token && !token.isEmpty()) {
            builder.add("token", this.token);
        }

        if (null != encryptJsonText && !encryptJsonText.isEmpty()) {
            builder.add("encrypted", encryptJsonText);
        }
        builder.add("lang", ServerConfig.getAuthToken());
        return builder.build();
    }
}
