/*
 * Parses a websocket member message. It passes the raw string to JsonResponseParser and reports
 * the full nested generic type through getResponseType.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.MemberContentBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

public class MemberMessageRequest extends JsonResponseParser<ResponseMsgWebSocket<MemberContentBean<String>>> {

    public MemberMessageRequest(String responseString) {
        super(responseString);
    }

    /**
     * The anonymous TypeReference subclass keeps the nested generic arguments, which type erasure
     * would otherwise drop.
     */
    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberContentBean<String>>>> responseType
            = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberContentBean<String>>>>() {
    };

    @Override public Type getResponseType() {
        return responseType.getType();
    }
}
