package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.UnReadMessageMoreRequestBean;
import com.brasano.app.executor.response.UnReadMessageMoreDataBean;

import java.lang.reflect.Type;

/**
 * One page of a chat's messages to sync, from startMsgId on.
 */
public class UnReadMessageMoreRequest extends EncryptedJsonRequest<UnReadMessageMoreRequestBean, UnReadMessageMoreDataBean> {

    public static final TypeReference<UnReadMessageMoreDataBean> RESPONSE_TYPE = new TypeReference<UnReadMessageMoreDataBean>() {
    };

    public UnReadMessageMoreRequest(UnReadMessageMoreRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Msgapp/getUnloadMsgMore", bean, token, aesKey);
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
