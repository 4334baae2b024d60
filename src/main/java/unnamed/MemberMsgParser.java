package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.MemberMsgBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

/**
 * Parses a socket frame whose msg is {method, msg}: A pushed chat message (MemberMsg v1...v14).
 */
public class MemberMsgParser extends JsonResponseParser<ResponseMsgWebSocket<MemberMsgBean>> {

    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberMsgBean>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberMsgBean>>>() {
    };

    public MemberMsgParser(String json) {
        super(json);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }
}
