package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * Reports a user: the reason, a text and the urls of uploaded images (comma-separated).
 */
public class ReportSubmitRequest extends EncryptedJsonRequest<JSONObject, Void> {

    public ReportSubmitRequest(int friendUid, String images, String reportId, String content, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/report/submit", new JSONObject().fluentPut("friendUid", friendUid).fluentPut("images", images).fluentPut("reportId", reportId).fluentPut("content", content), token, aesKey);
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
