/*
 * Encrypted JSON request that posts an UpdatePasswordBean to the editPwd endpoint under the
 * current API URL, passing the IV string and key to the base class. It supplies no response type,
 * custom request or data key, and postProcess returns the response unchanged.
 */
package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.UpdatePasswordBean;

import java.lang.reflect.Type;

public class EditPasswordRequest extends EncryptedJsonRequest<UpdatePasswordBean, Void> {


    public EditPasswordRequest(UpdatePasswordBean request, String ivString, String key) {
        // The URL string is built from ServerConfig's API URL at construction time.
        super(ServerConfig.getApiUrl() + "/?s=" + "app/Userin/editPwd", request,ivString,key);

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

    @Override
    public ResponseDataBean postProcess(ResponseDataBean response) {
        return response;
    }
}
