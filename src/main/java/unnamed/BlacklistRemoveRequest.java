package unnamed;

import com.brasano.app.executor.request.BlackFriendRequestBean;

import java.lang.reflect.Type;

/**
 * Takes a friend off the blacklist.
 */
public class BlacklistRemoveRequest extends EncryptedJsonRequest<BlackFriendRequestBean, Void> {

    public BlacklistRemoveRequest(int uid, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/friend/removeBlack", new BlackFriendRequestBean(uid), token, aesKey);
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
