package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.SearchEmotionRequestBean;
import com.brasano.app.executor.response.FriendInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Finds users by phone number or user name (keyword).
 */
public class SearchUserRequest extends EncryptedJsonRequest<SearchEmotionRequestBean, List<FriendInfo>> {

    public static final TypeReference<List<FriendInfo>> RESPONSE_TYPE = new TypeReference<List<FriendInfo>>() {
    };

    public SearchUserRequest(SearchEmotionRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/friend/searchUser", bean, token, aesKey);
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
