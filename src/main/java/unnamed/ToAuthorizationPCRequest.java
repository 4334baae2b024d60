package unnamed;

import com.brasano.app.executor.request.ToAuthorizationPCRequestBean;

import java.lang.reflect.Type;

/**
 * Lets the web client that showed the scanned QR code log in to this account.
 */
public class ToAuthorizationPCRequest extends EncryptedJsonRequest<ToAuthorizationPCRequestBean, Void> {

    public ToAuthorizationPCRequest(ToAuthorizationPCRequestBean bean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/app/toAuthorizationPC", bean, token, aesKey);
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
