/*
 * Turns a stored JSON string into a ResponseWebSocket, and call and execute both do this. It reads
 * the state field first, and only state 0 is parsed with the subclass's getResponseType. Any other
 * state, or a success parse that yields null, produces a fresh response holding the state and an
 * error message taken from msg, whether msg is a nested object or a plain string. State 416 also
 * clears the saved token and phone number. Failures at the outer level are logged and return
 * whatever response was built so far, which may be null.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseState;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

public abstract class JsonResponseParser<T> implements ApiCall<ResponseWebSocket<T>> {

    public String json;
    /**
     * Shape used to read the error text when msg is an object with its own msg field.
     */
    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<String>>> msgType =
            new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<String>>>() {};

    public TypeReference<ResponseWebSocket<String>> stringType =
            new TypeReference<ResponseWebSocket<String>>() {};

    public abstract Type getResponseType();

    public JsonResponseParser(String json) {
        this.json = json;
    }

    @Override
    public ResponseWebSocket<T> call() {
        return parseResponse();
    }

    public ResponseWebSocket<T> execute() {
        return parseResponse();
    }

    public ResponseWebSocket<T> parseResponse() {
        // A null input gives null, not an error response.
        if (json == null){
            return null;
        }
        ResponseWebSocket<T> response = null;
        try {
            int state = JSON.parseObject(json, ResponseState.class).getState();
            if (state == 0) {
                response = JSON.parseObject(json, getResponseType());
            }
            //If response  equals null, it means state not equals success state or happened some problems when parse response to target
            if (response == null){
                response = new ResponseWebSocket<>();
                response.setState(state);
                try {
                    // If msg is a plain string or is missing, this typed parse or the nested
                    // getMsg call throws, and the catch below reads msg as a string instead.
                    ResponseWebSocket<ResponseMsgWebSocket<String>> msgResponse = JSON.parseObject(json, msgType.getType());
                    //SetErrMessage
                    if (msgResponse != null){
                        response.setErrMessage(msgResponse.getMsg().getMsg());
                    }
                }catch (Exception e){
                    ResponseWebSocket<String> stringResponse = JSON.parseObject(json, stringType.getType());
                    if (stringResponse != null){
                        response.setErrMessage(stringResponse.getMsg());
                    }
                }
                // Cater For 416 State
                if(state == 416){
                    // For state 416, the stored token and phone number are cleared.
                    UserPrefs.setToken("");
                    AppPreferences.getInstance().setPhoneNumber("");
                }
            }
        }catch (Exception e){
            // Reached when the state itself cannot be read or the fallback string parse also
            // fails; response may still be null here.
            LogUtil.warnWithTag("JsonClientResponseWebSocket","解析Json出错!!!属于开发中必须解决的BUG");
        }
        return response;
    }
}
