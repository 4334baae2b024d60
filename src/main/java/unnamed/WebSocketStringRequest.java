/*
 * Parses a JSON response into ResponseWebSocket<String>; the anonymous TypeReference subclass
 * captures that full generic type, and getResponseType returns it to the parent class.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

/**
 * 返回值是字符串的
 */
public class WebSocketStringRequest extends JsonResponseParser<String> {

    public TypeReference<ResponseWebSocket<String>> typeReference = new
            TypeReference<ResponseWebSocket<String>>() {
            };

    public WebSocketStringRequest(String jsonRequest) {
        super(jsonRequest);
    }

    @Override
    public Type getResponseType() {
        return typeReference.getType();
    }
}
