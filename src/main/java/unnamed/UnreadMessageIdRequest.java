/*
 * Encrypted JSON request to the getLastUnloadMsgList endpoint with no body, whose response is read
 * as UnReadMessageIdResponse through a captured generic type. The IV string and key go to the base
 * class unchanged, and no custom request or data key is supplied.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.UnReadMessageIdResponse;

import java.lang.reflect.Type;

public class UnreadMessageIdRequest extends EncryptedJsonRequest<Void, UnReadMessageIdResponse> {

    /**
     * The anonymous subclass keeps the generic response type available at runtime; one shared
     * instance serves every request.
     */
    public static final TypeReference<UnReadMessageIdResponse> responseType = new TypeReference<UnReadMessageIdResponse>() {
    };

    public UnreadMessageIdRequest(String ivString, String key) {
        // The body is null, so there is nothing to serialise for this endpoint.
        super(ServerConfig.getApiUrl() + "/?s=app/Msgapp/getLastUnloadMsgList",null,ivString,key);

    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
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
