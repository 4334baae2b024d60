/*
 * Reads a WebSocket reply whose payload is a string: the raw text goes to JsonResponseParser, and
 * ResponseWebSocket<String> is supplied as the target type.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

public class WebSocketStringRequest2 extends JsonResponseParser<String> {
    /**
     * Captures the full generic type ResponseWebSocket<String>, which a plain class literal cannot
     * express.
     */
    public TypeReference<ResponseWebSocket<String>> typeReference = new TypeReference<ResponseWebSocket<String>>() {
    };

    @Override
    public Type getResponseType() {
        return typeReference.getType();
    }

    public WebSocketStringRequest2(String s) {
        super(s);
    }
}
