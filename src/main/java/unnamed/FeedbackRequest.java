/*
 * Encrypted JSON request that posts feedback text with email and mobile contact to the feedback
 * route, along with the session token and key. Its request, data key and response type overrides
 * return null.
 */
package unnamed;

import com.brasano.app.executor.request.FeedbackBean;

import java.lang.reflect.Type;

public class FeedbackRequest extends EncryptedJsonRequest<FeedbackBean, Void> {

    public FeedbackRequest(String content, String email, String mobile, String sToken, String encryptKey) {
        super(ServerConfig.getApiUrl() + "/?s=/app/feedback/feedback", new FeedbackBean(content, email, mobile), sToken, encryptKey);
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
