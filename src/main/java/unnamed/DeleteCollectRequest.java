package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * Deletes a favourite.
 */
public class DeleteCollectRequest extends EncryptedJsonRequest<JSONObject, Void> {

    public DeleteCollectRequest(int collectId, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Msg/delCollect", new JSONObject().fluentPut("collectId", collectId), token, aesKey);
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
