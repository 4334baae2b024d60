package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.BlackListInfoBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The user's blacklist.
 */
public class GetBlackListRequest extends EncryptedJsonRequest<Void, List<BlackListInfoBean>> {

    public static final TypeReference<List<BlackListInfoBean>> RESPONSE_TYPE = new TypeReference<List<BlackListInfoBean>>() {
    };

    public GetBlackListRequest(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/friend/blackList", null, token, aesKey);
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
