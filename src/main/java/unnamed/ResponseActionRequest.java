/*
 * Parses a server response string into a ResponseMsgWebSocket carrying a ResponseAction, by way of
 * JsonResponseParser.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.ResponseAction;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

/*  解析服务器响应动作 */
public class ResponseActionRequest extends JsonResponseParser<ResponseMsgWebSocket<ResponseAction>> {

    /**
     * The full type includes the ResponseWebSocket envelope. The anonymous subclass keeps these
     * nested generic types at runtime for the parser.
     */
    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<ResponseAction>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<ResponseAction>>>() {
    };

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }

    public ResponseActionRequest(final String response) {
        super(response);
    }

}
