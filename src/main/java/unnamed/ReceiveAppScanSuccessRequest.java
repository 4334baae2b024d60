/*
 * Describes the call to the receiveAppScanSuccess endpoint, sending a WebScanSuccessRequestBean
 * with both keys through JsonServiceRequest; the reply type is Void, and getResponseType returns
 * null.
 */
package unnamed;

import com.brasano.app.executor.request.WebScanSuccessRequestBean;

import java.lang.reflect.Type;

public class ReceiveAppScanSuccessRequest extends JsonServiceRequest<WebScanSuccessRequestBean, Void>{

    public ReceiveAppScanSuccessRequest(WebScanSuccessRequestBean data, String cbcKey, String publicOpenSslKey) {
        super(ServerConfig.getApiUrl()+"/?s=app/app/receiveAppScanSuccess", data, cbcKey, publicOpenSslKey);
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public Type getResponseType() {
        return null;
    }
}
