/*
 * Describes the group-admin request for a group's settings. It posts a GroupAdminRequestBean built
 * from the id and type to the groupAdminGetGroupSetting endpoint under the configured API URL. The
 * token and AES key are passed on to EncryptedJsonRequest, and the reply is parsed into
 * GroupAdminSetting.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GroupAdminRequestBean;
import com.brasano.app.executor.request.GroupAdminSetting;

import java.lang.reflect.Type;

/**
 * 群管理后台 群设置信息 请求
 *
 */
public class GroupAdminSettingRequest extends EncryptedJsonRequest<GroupAdminRequestBean, GroupAdminSetting> {

    /**
     * The anonymous subclass captures the generic type, so fastjson can recover GroupAdminSetting
     * at runtime.
     */
    public static final TypeReference<GroupAdminSetting> SETTING_TYPE = new TypeReference<GroupAdminSetting>() {};

    public GroupAdminSettingRequest(int id, int type, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=app/Group/groupAdminGetGroupSetting", new GroupAdminRequestBean(id, type), token, aesKey);
    }

    @Override
    public Type getResponseType() {
        return SETTING_TYPE.getType();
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
