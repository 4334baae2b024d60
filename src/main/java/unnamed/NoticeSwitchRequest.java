/*
 * Requests the user's notice-switch settings from the getNoticeSwitch endpoint with no parameter
 * object, only the token and AES key passed to EncryptedJsonRequest. The reply is parsed into
 * NoticeSwitchBean through the captured generic type.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.NoticeSwitchBean;

import java.lang.reflect.Type;

/**
 * 获取通知开关配置
 *
 *
 */
public class NoticeSwitchRequest extends EncryptedJsonRequest<Void, NoticeSwitchBean> {
    public static final TypeReference<NoticeSwitchBean> SWITCH_TYPE = new TypeReference<NoticeSwitchBean>() {};

    public NoticeSwitchRequest(String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/userin/getNoticeSwitch", null, token, aesKey);
    }

    @Override
    public Type getResponseType() {
        return SWITCH_TYPE.getType();
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }

}
