/*
 * Builds the request that posts a BlackFriendRequestBean made from the given id, along with aesKey
 * and uid, to the friendToBlack path on the configured API host. Its postProcess hands the
 * response data back unchanged.
 */
package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.BlackFriendRequestBean;

import java.lang.reflect.Type;

/**
 * 添加 到 好友黑名单
 */
public class BlackFriendRequest extends EncryptedJsonRequest<BlackFriendRequestBean, Void> {

    public BlackFriendRequest(int id, String aesKey, String uid) {
        // The URL string is built once here from ServerConfig's API host as it stands at
        // construction.
        super(
                ServerConfig.getApiUrl() + "/?s=app/friend/friendToBlack",
                new BlackFriendRequestBean(id),
                aesKey,
                uid);
    }

    @Override
    public ResponseDataBean postProcess(ResponseDataBean responseData) {
        return responseData;
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public Type getResponseType() {
        return null;
    }
}
