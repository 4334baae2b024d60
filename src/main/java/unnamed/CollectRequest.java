package unnamed;

import com.brasano.app.executor.request.collect.CollectRequestBean;

import java.lang.reflect.Type;

/**
 * Adds a message to the user's favourites.
 */
public class CollectRequest extends EncryptedJsonRequest<CollectRequestBean, Void> {

    public CollectRequest(CollectRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Msg/addCollect", bean, token, aesKey);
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
