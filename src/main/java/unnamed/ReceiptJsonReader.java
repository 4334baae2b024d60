package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.SendMessageReceiptDataBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

/**
 * Parses a socket frame whose msg is {method, msg}: The receipt of a sent message (sendStatus).
 */
public class ReceiptJsonReader extends JsonResponseParser<ResponseMsgWebSocket<SendMessageReceiptDataBean>> {

    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<SendMessageReceiptDataBean>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<SendMessageReceiptDataBean>>>() {
    };

    public ReceiptJsonReader(String json) {
        super(json);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }
}
