/*
 * Encrypted JSON request that posts a CollectGetBean, signed with the user token and sign key, to
 * the getCollect path under the API URL. It expects a list of CollectResponeBean in return.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.collect.CollectGetBean;
import com.brasano.app.executor.response.CollectResponeBean;

import java.lang.reflect.Type;
import java.util.List;

public class GetCollectRequest extends EncryptedJsonRequest<CollectGetBean, List<CollectResponeBean>> {

    public GetCollectRequest(CollectGetBean bean, String userToken, String signKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Msg/getCollect", bean, userToken, signKey);
    }

    /**
     * The anonymous subclass keeps the List element type at runtime, and getResponseType hands
     * that type to the parser.
     */
    public static final TypeReference<List<CollectResponeBean>> COLLECT_LIST_TYPE = new TypeReference<List<CollectResponeBean>>() {
    };

    @Override
    public Type getResponseType() {
        return COLLECT_LIST_TYPE.getType();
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
