package unnamed;

import com.brasano.app.executor.request.GroupNoticeRequestBean;

import java.lang.reflect.Type;

/**
 * Deletes a group notice.
 */
public class DeleteGroupNoticeRequest extends EncryptedJsonRequest<GroupNoticeRequestBean, Void> {

    public DeleteGroupNoticeRequest(String token, String aesKey, GroupNoticeRequestBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/GroupGG/delGG", bean, token, aesKey);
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
