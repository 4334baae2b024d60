package unnamed;

import com.brasano.app.executor.request.GroupNoticeRequestBean;

import java.lang.reflect.Type;

/**
 * Likes a group notice, or takes the like back when the user has liked it.
 */
public class GroupNoticeZanRequest extends EncryptedJsonRequest<GroupNoticeRequestBean, Void> {

    public GroupNoticeZanRequest(String token, String aesKey, GroupNoticeRequestBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/GroupGG/zan", bean, token, aesKey);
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
