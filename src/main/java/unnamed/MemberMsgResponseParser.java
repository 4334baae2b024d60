/*
 * Parses a websocket response body whose message content holds member data. It does this by giving
 * the JSON parser base class the full nested generic type.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.MemberContentBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

public class MemberMsgResponseParser extends JsonResponseParser<ResponseMsgWebSocket<MemberContentBean<String>>> {
    /**
     * The anonymous TypeReference subclass captures the whole generic type at run time, including
     * the ResponseWebSocket envelope, which the plain class type would lose to erasure.
     */
    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberContentBean<String>>>> typeRef = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberContentBean<String>>>>() {
    };

    public MemberMsgResponseParser(String responseBody) {
        super(responseBody);
    }

    @Override
    public Type getResponseType() {
        return typeRef.getType();
    }
}
