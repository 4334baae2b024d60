package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.response.MemberDataBean;
import com.garsatro.im.websocket.response.CreateGroupBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;

/**
 * Parses a socket frame whose msg is {method, msg}: A createGroup push: data holds the new group.
 */
public class CreateGroupParser extends JsonResponseParser<ResponseMsgWebSocket<MemberDataBean<CreateGroupBean>>> {

    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberDataBean<CreateGroupBean>>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<MemberDataBean<CreateGroupBean>>>>() {
    };

    public CreateGroupParser(String json) {
        super(json);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }
}
