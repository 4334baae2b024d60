package unnamed;

import com.brasano.app.executor.request.CollectionPicRequest;

import java.lang.reflect.Type;

/**
 * Adds a sticker to the user's collected stickers.
 */
public class AddCollectExecutor extends EncryptedJsonRequest<CollectionPicRequest, Void> {

    public AddCollectExecutor(CollectionPicRequest bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/Emoticon/addCollect", bean, token, aesKey);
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
