/*
 * Builds an encrypted JSON request to the friend blacklist check endpoint for one user id,
 * carrying the session token and encryption key. Its request, data key and response type overrides
 * all return null, and post-processing hands the response bean back unchanged.
 */
package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.BlackFriendRequestBean;

import java.lang.reflect.Type;

public class CheckFriendBlackRequest extends EncryptedJsonRequest<BlackFriendRequestBean, Void> {
    public CheckFriendBlackRequest(int uid, String sToken, String encryptKey) {
        // The endpoint URL is the configured API base with the route appended, so it follows
        // whatever ServerConfig returns at construction time.
        super(ServerConfig.getApiUrl() + "/?s=app/friend/checkFriendIsBlack", new BlackFriendRequestBean(uid), sToken, encryptKey);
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


    @Override
    public ResponseDataBean postProcess(ResponseDataBean responseDataBean) {
        return responseDataBean;
    }
}
