package unnamed;

import com.brasano.app.executor.request.SetUidManageBean;

import java.lang.reflect.Type;

/**
 * Makes a member a manager of the group.
 */
public class SetUidManageRequest extends EncryptedJsonRequest<SetUidManageBean, Void> {

    public SetUidManageRequest(int gid, int uid, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/group/setUidManage", new SetUidManageBean(gid, uid, token), token, aesKey);
    }

    @Override
    public Type getResponseType() {
        return null;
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
