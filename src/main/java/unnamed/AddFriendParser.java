/*
 * Parses a websocket message announcing that someone added you as a friend, tagged with the markId
 * passed to the parent parser.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.AddYouAsFriendBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

public class AddFriendParser extends JsonResponseParser<ResponseMsgWebSocket<AddYouAsFriendBean>> {

    /**
     * The anonymous subclass keeps the full nested generic type, including the outer
     * ResponseWebSocket wrapper, so fastjson can build every level.
     */
    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<AddYouAsFriendBean>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<AddYouAsFriendBean>>>() {
    };


    public AddFriendParser(String markId) {
        super(markId);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }
}
