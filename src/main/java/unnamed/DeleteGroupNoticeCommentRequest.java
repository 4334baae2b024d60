/*
 * Encrypted JSON request to the group notice comment deletion route. It sends a request bean built
 * by the caller, with the session token and key.
 */
package unnamed;

import com.brasano.app.executor.request.GroupNoticeRequestBean;

import java.lang.reflect.Type;

/**
 * 删除通告评论
 **/
public class DeleteGroupNoticeCommentRequest extends EncryptedJsonRequest<GroupNoticeRequestBean, Void> {

    public DeleteGroupNoticeCommentRequest(String sToken, String encryptKey, GroupNoticeRequestBean requestBean) {
        super(ServerConfig.getApiUrl() + "/?s=app/GroupGG/delComment", requestBean, sToken, encryptKey);
    }

    /**
     * This override and the data key and response type overrides all return null.
     */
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
