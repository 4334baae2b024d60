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

    public EncryptedJsonRequest(String url, P param, HttpRequestListener listener, String token, String encryptKey) {

        super(url, param, listener);
        this.token = token;
        this.encryptKey = encryptKey;
    }

    /*
     * Hooks. A request class (subclass of this, or of ApiJsonRequest when sent before login)
     * passes (url, bean, token, aesKey) to the constructor, url = ServerConfig.getApiUrl() +
     * "/?s=<route>", and overrides exactly these three:
     *   public Type getResponseType()     type of the reply's data (a TypeReference's getType()),
     *                                     null when the reply has no data (T = Void);
     *   public HttpRequest createRequest() null, so the base builds the POST of the form below;
     *   public String getDataKey()        null, or the key inside data that holds the payload.
     * Optional: public ResponseDataBean postProcess(ResponseDataBean response) { return response; }
     * hands the reply on unparsed (state and msg only). The form is token, encrypted = AES of the
     * bean's JSON with aesKey, and lang; the reply's data is AES-decrypted with aesKey and parsed
     * to T. Run it with new HttpTask<>(request, callback, context, tag).execute(), or call() it on
     * a background thread; the result is a ResponseDataBean, null when the call failed.
     */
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
