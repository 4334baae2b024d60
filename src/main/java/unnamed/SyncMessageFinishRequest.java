package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * Tells the server that this device has synced its messages.
 */
public class SyncMessageFinishRequest extends EncryptedJsonRequest<JSONObject, Void> {

    public SyncMessageFinishRequest(String token, String aesKey, String deviceUid) {
        super(ServerConfig.getApiUrl() + "/?s=app/Msgapp/syncFinish", new JSONObject().fluentPut("deviceUid", deviceUid), token, aesKey);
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
