/*
 * Encrypted JSON request that sends a GroupNoticeRequestBean, with the user token and sign key, to
 * a fixed path under ServerConfig.getApiUrl(). Its response type parameter is Void.
 */
package unnamed;

import com.brasano.app.executor.request.GroupNoticeRequestBean;

import java.lang.reflect.Type;

public class GroupNoticePinRequest extends EncryptedJsonRequest<GroupNoticeRequestBean, Void> {

    public GroupNoticePinRequest(String userToken, String signKey, GroupNoticeRequestBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/GroupGG/zhiding", bean, userToken, signKey);
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public Type getResponseType() {
        return null;
    }
}
