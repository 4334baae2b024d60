package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.response.GroupNoticeTipsDataBean;

import java.lang.reflect.Type;

/**
 * The latest notice of a group, shown as the chat's banner.
 */
public class GroupNoticeTipsRequest extends EncryptedJsonRequest<GidBean, GroupNoticeTipsDataBean> {

    public static final TypeReference<GroupNoticeTipsDataBean> RESPONSE_TYPE = new TypeReference<GroupNoticeTipsDataBean>() {
    };

    public GroupNoticeTipsRequest(String token, String aesKey, GidBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/GroupGG/getLastGG", bean, token, aesKey);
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
