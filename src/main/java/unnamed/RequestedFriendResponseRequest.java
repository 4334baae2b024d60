/*
 * Parses websocket text about an accepted friend request, passing the text to JsonResponseParser
 * and reporting the full envelope type through getResponseType.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.AcceptAddFriendRequestedBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

public class RequestedFriendResponseRequest extends JsonResponseParser<ResponseMsgWebSocket<AcceptAddFriendRequestedBean>> {
    /**
     * Covers the outer ResponseWebSocket envelope around the ResponseMsgWebSocket payload named in
     * the class type parameter; unlike a static field, it is built again for each parser.
     */
    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<AcceptAddFriendRequestedBean>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<AcceptAddFriendRequestedBean>>>(){};

    public RequestedFriendResponseRequest(String text) {
        super(text);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }
}
