/*
 * Sends an UnReadMessageRequestBean with the token and encryption key to the unreadMsgAck endpoint
 * as an encrypted JSON request. The response type is Void, and getDataKey and getResponseType
 * return null.
 */
package unnamed;

import com.brasano.app.executor.request.UnReadMessageRequestBean;

import java.lang.reflect.Type;

public class UnreadMessageAckRequest extends EncryptedJsonRequest<UnReadMessageRequestBean,Void>{
	public UnreadMessageAckRequest(UnReadMessageRequestBean param, String token, String encryptKey) {
		super(ServerConfig.getApiUrl() + "/?s=app/Msgapp/unreadMsgAck", param,
                token, encryptKey);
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
