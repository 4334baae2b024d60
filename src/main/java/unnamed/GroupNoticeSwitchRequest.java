package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.response.NoticeSwitchResponseBean;

import java.lang.reflect.Type;

/**
 * The do-not-disturb switch the user set for a group.
 */
public class GroupNoticeSwitchRequest extends EncryptedJsonRequest<GidBean, NoticeSwitchResponseBean> {

    public static final TypeReference<NoticeSwitchResponseBean> RESPONSE_TYPE = new TypeReference<NoticeSwitchResponseBean>() {
    };

    public GroupNoticeSwitchRequest(int gid, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Group/getNoticeSwitch", new GidBean(gid), token, aesKey);
    }

    @Override
    public Type getResponseType() {
        return RESPONSE_TYPE.getType();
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
