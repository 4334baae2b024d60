package unnamed;

import com.brasano.app.executor.request.CollectionPicRequest;

import java.lang.reflect.Type;

/**
 * Removes a sticker from the user's collected stickers.
 */
public class RemoveCollectExecutor extends EncryptedJsonRequest<CollectionPicRequest, Void> {

    public RemoveCollectExecutor(CollectionPicRequest bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/Emoticon/removeCollect", bean, token, aesKey);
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
