package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.ReportContentResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The reasons a user can be reported for; the reply is read with the session's key.
 */
public class ReportTypeRequest extends EncryptedJsonRequest<Void, List<ReportContentResponse>> {

    public static final TypeReference<List<ReportContentResponse>> RESPONSE_TYPE = new TypeReference<List<ReportContentResponse>>() {
    };

    public ReportTypeRequest(String token) {
        super(ServerConfig.getApiUrl() + "/?s=app/report/getTypes", null, token, UserPrefs.getAesKey());
    }

    @Override
    public Type getResponseType() {
        return RESPONSE_TYPE.getType();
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
