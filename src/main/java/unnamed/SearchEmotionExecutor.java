package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.SearchEmotionRequestBean;
import com.brasano.app.executor.response.SearchEmotionResponse;

import java.lang.reflect.Type;

/**
 * Searches the sticker packs by keyword.
 */
public class SearchEmotionExecutor extends EncryptedJsonRequest<SearchEmotionRequestBean, SearchEmotionResponse> {

    public static final TypeReference<SearchEmotionResponse> RESPONSE_TYPE = new TypeReference<SearchEmotionResponse>() {
    };

    public SearchEmotionExecutor(SearchEmotionRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/Emoticon/search", bean, token, aesKey);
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
