/*
 * Builds the JSON login message for the WebSocket connection and declares the type used to parse
 * its reply. The login fields and device name are serialized to JSON, AES-encrypted with the
 * stored key, and placed beside the token and uid in an outer JSON object, which is the returned
 * string. The reply type wraps the parser's ResponseMsgWebSocket<PersonInfo> payload in
 * ResponseWebSocket.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.websocket.request.LoginWebSocketRequestBean;
import com.garsatro.im.websocket.response.PersonInfo;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于建立登陆连接用
 */

public class LoginSocketExecutor extends JsonResponseParser<ResponseMsgWebSocket<PersonInfo>> {

    public TypeReference<ResponseWebSocket<ResponseMsgWebSocket<PersonInfo>>> responseType = new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<PersonInfo>>>() {
    };

    public LoginSocketExecutor(String address) {
        super(address);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }

    /**
     * 构造消息（组装成Json）
     */
    public static String buildLoginRequest() {
        // Passes -1 so that the hold field is left out of the message.
        return buildLoginMessage(-1);
    }

    /**
     * 构造消息（组装成Json）
     */
    public static String buildLoginMessage(int holdSize) {
        String token = UserPrefs.getToken();
        String aesKey = UserPrefs.getAesKey();
        String registrationID = AppPreferences.getInstance().getPushRegisterId();
        LogUtil.warnWithTag("LoginWebSocketExecutor", " registrationID = " + registrationID);
        LoginWebSocketRequestBean loginWebSocketRequestBean = new LoginWebSocketRequestBean();
        loginWebSocketRequestBean.setC(1);
        loginWebSocketRequestBean.setM(1);
        loginWebSocketRequestBean.setR(registrationID);
        loginWebSocketRequestBean.setV(5);
        loginWebSocketRequestBean.setToken(token);
        loginWebSocketRequestBean.setMobileName(DeviceInfo.getBrand() + " " + DeviceInfo.getModel());

        String paramJson = JSON.toJSONString(loginWebSocketRequestBean);

        // Only the inner login fields are encrypted; the token and uid go unencrypted into the
        // outer object beside the ciphertext.
        String encryptContent = AESUtil.encrypt(paramJson, aesKey);
        LogUtil.warnWithTag("LoginWebSocketExecutor", "encryptContent : " + encryptContent);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("encrypted", encryptContent);
        // String concatenation turns the uid into text so the map stays String-to-String.
        paramMap.put("uid", "" + UserPrefs.getUid());
        // Example: holdSize 20 adds "hold":"20" as a string, while 0 or -1 adds nothing.
        if (holdSize > 0) {
            // 仅在大于0时附带 hold 参数
            paramMap.put("hold", String.valueOf(holdSize));
        }

        String sendContent = JSON.toJSONString(paramMap);

        return sendContent;
    }
}
