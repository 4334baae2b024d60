package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.MessageReadNotifyBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

/**
 * Parses a socket frame whose msg is {method, msg}: A read receipt (v0): the ids the other side has read.
 */
public class ReadNotifyParser extends JsonResponseParser<ResponseMsgWebSocket<MessageReadNotifyBean>> {

    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MessageReadNotifyBean>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MessageReadNotifyBean>>>() {
    };

    public ReadNotifyParser(String json) {
        super(json);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }
}
