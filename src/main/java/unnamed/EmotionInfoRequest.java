/*
 * JSON service request that posts a GetEmotionInfoRequestBean to the emoticon-info endpoint and
 * declares GetEmotionInfoResponse as the type its response is parsed into. The IV string and key
 * go to the base class unchanged.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GetEmotionInfoRequestBean;
import com.brasano.app.executor.response.GetEmotionInfoResponse;

import java.lang.reflect.Type;

public class EmotionInfoRequest extends JsonServiceRequest<GetEmotionInfoRequestBean, GetEmotionInfoResponse> {

    /**
     * The anonymous TypeReference subclass keeps the full generic type available at runtime, which
     * a plain class literal cannot; one shared instance serves every request.
     */
    public static final TypeReference<GetEmotionInfoResponse> responseType = new TypeReference<GetEmotionInfoResponse>() {
    };

    public EmotionInfoRequest(GetEmotionInfoRequestBean body, String ivString, String key) {
        super(ServerConfig.getApiUrl() + "/?s=App/Emoticon/getEmoticonInfo", body,ivString,key);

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
