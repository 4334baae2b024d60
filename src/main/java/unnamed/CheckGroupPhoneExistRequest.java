/*
 * Sends a group id, wrapped in a GidBean, with the token and encryption key to the checkPhoneExist
 * endpoint under the configured API URL. The response type comes from a fastjson TypeReference.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.response.CheckGroupPhoneExistResponse;

import java.lang.reflect.Type;

public class CheckGroupPhoneExistRequest extends JsonServiceRequest<GidBean, CheckGroupPhoneExistResponse>{
	
	/**
	 * The anonymous subclass body {} lets fastjson's TypeReference keep the generic
	 * CheckGroupPhoneExistResponse type at runtime, which getResponseType hands back.
	 */
	public static final TypeReference<CheckGroupPhoneExistResponse> responseType = new TypeReference<CheckGroupPhoneExistResponse>() {};

	public CheckGroupPhoneExistRequest(int groupId,String token,String encryptKey){
		super(ServerConfig.getApiUrl() + "/?s=app/GroupPhone/checkPhoneExist", new GidBean(groupId),
                token, encryptKey);
	}

	@Override
	public Type getResponseType() {
		return responseType.getType();
	}

	@Override
	public HttpRequest createRequest() {
		return null;
	}
}
