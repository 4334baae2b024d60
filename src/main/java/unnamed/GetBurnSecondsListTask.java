/*
 * Defines one API request that sends a FriendUidBean to a fixed endpoint and expects a JSON list
 * of ChatRecordThatBurnSecondsListResponseBean. The JsonServiceRequest base receives the URL,
 * request body, token and AES key from the constructor, and takes the element type for parsing
 * from getResponseType.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.FriendUidBean;
import com.brasano.app.executor.response.ChatRecordThatBurnSecondsListResponseBean;

import java.lang.reflect.Type;
import java.util.List;

public class GetBurnSecondsListTask extends JsonServiceRequest<FriendUidBean, List<ChatRecordThatBurnSecondsListResponseBean>> {
    /**
     * The anonymous TypeReference subclass keeps the generic List element type at runtime, which a
     * plain List.class could not carry.
     */
    public static final TypeReference<List<ChatRecordThatBurnSecondsListResponseBean>> RESPONSE_TYPE = new TypeReference<List<ChatRecordThatBurnSecondsListResponseBean>>() {};
    public GetBurnSecondsListTask(FriendUidBean requestBean, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/getSingleMsgDarSecondsList", requestBean ,token, aesKey);
    }
    @Override
    public Type getResponseType() {
        return RESPONSE_TYPE.getType();
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }
}
