/*
 * Looks up users through the friend findUser endpoint. It wraps the search text in
 * SearchFriendParamBean and sends it through EncryptedJsonRequest with the token and key, parsing
 * the reply as SearchFriendDataBean.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.SearchFriendParamBean;
import com.brasano.app.executor.response.SearchFriendDataBean;

import java.lang.reflect.Type;

public class SearchFriendRequest extends EncryptedJsonRequest<SearchFriendParamBean, SearchFriendDataBean> {
    /**
     * The anonymous subclass keeps the generic response type at runtime; one shared instance backs
     * getResponseType.
     */
    public static final TypeReference<SearchFriendDataBean> responseType =
            new TypeReference<SearchFriendDataBean>() {
            };


    public SearchFriendRequest(String searchParam, String token, String key) {
        super(ServerConfig.getApiUrl() + "/?s=/app/friend/findUser", new SearchFriendParamBean(searchParam), token, key);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }

    /**
     * Like getDataKey below, this returns null.
     */
    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }
}
