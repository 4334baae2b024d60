package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.RegionDataBean;

import java.lang.reflect.Type;

/**
 * The server addresses for this user.
 */
public class RegionExecutor extends EncryptedJsonRequest<Void, RegionDataBean> {

    public static final TypeReference<RegionDataBean> RESPONSE_TYPE = new TypeReference<RegionDataBean>() {
    };

    public RegionExecutor(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/app/getRegion", null, token, aesKey);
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
