package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.UnReadMessageContentRequestBean;
import com.brasano.app.executor.response.UnReadMessageMoreDataBean;

import java.lang.reflect.Type;

/**
 * A page of a chat's history before a message, from the server.
 */
public class UnReadMessageContentExecutor extends EncryptedJsonRequest<UnReadMessageContentRequestBean, UnReadMessageMoreDataBean> {

    public static final TypeReference<UnReadMessageMoreDataBean> RESPONSE_TYPE = new TypeReference<UnReadMessageMoreDataBean>() {
    };

    public UnReadMessageContentExecutor(UnReadMessageContentRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Msgapp/getHistoryMsg", bean, token, aesKey);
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
