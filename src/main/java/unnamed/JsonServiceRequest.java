/*
 * Adds token and AES handling to the typed JSON executor. The request body is a form holding the
 * token, the AES-encrypted JSON under "encrypted", and a "lang" field. Responses are decrypted
 * with the same key. A null or empty token leaves the token field out, and a missing JSON text or
 * key leaves the "encrypted" field out, so the JSON is then not sent at all.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * app中请求webservice Json 数据 Request
 */
public abstract class JsonServiceRequest<P,T> extends TypedJsonRequestExecutor<P,T> {

    public String token;
    public String aesKey;

    public JsonServiceRequest(String Url,P param,String token,String aesKey) {
       // Delegates with a null listener.
       this(Url,param,null,token,aesKey);
    }

    public JsonServiceRequest(String url, P params,HttpRequestListener httpListener,String token,String aesKey) {
        super(url, params,httpListener);
        this.token = token ;
        this.aesKey = aesKey ;
    }

    @Override
    public FormEncodedBody createBody(String jsonText) {
        String encryptJsonText = null;
        if(jsonText != null&& !jsonText.isEmpty()&&aesKey != null && !aesKey.isEmpty()){
            encryptJsonText = AESUtil.encrypt(jsonText,aesKey);
        }
        Log.w("JsonServiceClientHasLoginExecutor", " Request Param encrypt encryptJsonText :" + encryptJsonText);
        FormEncodedBody.Builder builder = new FormEncodedBody.Builder();
        if (token != null&& !token.isEmpty()){
            builder.add("token",token);
        }
        if (encryptJsonText != null&& !encryptJsonText.isEmpty()){
            builder.add("encrypted",encryptJsonText);
        }
        // lang is added on every request, filled from ServerConfig.getAuthToken().
        builder.add("lang", ServerConfig.getAuthToken());
        return builder.build();
    }

    @Override
    public String decrypt(String encryptedJson) {
         // Without a key the text is returned unchanged, which matches createBody, since that only
         // encrypts when a key exists.
         if (TextUtils.isEmpty(aesKey)) {
            return encryptedJson;
        }
        return AESUtil.decrypt(encryptedJson, aesKey);
    }

}
