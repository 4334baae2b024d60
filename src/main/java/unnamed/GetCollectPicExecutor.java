package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.CollectionPicRequestBean;
import com.brasano.app.executor.response.GetCollectPicResponse;

import java.lang.reflect.Type;

/**
 * The user's collected stickers.
 */
public class GetCollectPicExecutor extends EncryptedJsonRequest<CollectionPicRequestBean, GetCollectPicResponse> {

    public static final TypeReference<GetCollectPicResponse> RESPONSE_TYPE = new TypeReference<GetCollectPicResponse>() {
    };

    public GetCollectPicExecutor(CollectionPicRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/Emoticon/getCollectList", bean, token, aesKey);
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
