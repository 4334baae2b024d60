package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * Sets a group's avatar: a small JPEG as base64.
 */
public class ImageUploadRequest extends EncryptedJsonRequest<JSONObject, Void> {

    public ImageUploadRequest(String avatar, int gid, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Group/uploadAvatar", new JSONObject().fluentPut("gid", gid).fluentPut("avatar", avatar), token, aesKey);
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
