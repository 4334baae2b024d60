/*
 * Posts a SetUidManageBean holding type, group id and uids to the group removeUidManage endpoint
 * through EncryptedJsonRequest. uids and keyStr are also passed separately; response type, request
 * and data key are all returned as null.
 */
package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.SetUidManageBean;

import java.lang.reflect.Type;

public class RemoveUidManageRequest extends EncryptedJsonRequest<SetUidManageBean,ResponseDataBean> {

    public RemoveUidManageRequest(int type, int groupID, String uids, String keyStr) {
        super(ServerConfig.getApiUrl() + "/?s=App/group/removeUidManage", new SetUidManageBean(type, groupID, uids), uids, keyStr);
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
