/*
 * Sends an UpdatePasswordBean with the token and encryption key to the editPwd2 endpoint as an
 * encrypted JSON request. The response data type is Void.
 */
package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.UpdatePasswordBean;

import java.lang.reflect.Type;

public class UpdatePasswordRequest extends EncryptedJsonRequest<UpdatePasswordBean, Void>{

	public UpdatePasswordRequest(UpdatePasswordBean param,String token, String encryptKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/editPwd2", param,
                token, encryptKey);
    }

	@Override
	public ResponseDataBean<Void> postProcess(ResponseDataBean result) {
		// postProcess returns the raw bean unchanged, so no data decoding is applied to this
		// response.
		return result;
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
