/*
 * Submits a group-notice comment to the GroupGG submitComment endpoint through
 * EncryptedJsonRequest, passing the token and key along. The reply is parsed as
 * GroupNoticeCommentResponse through a shared TypeReference.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GroupNoticeCommentRequestBean;
import com.brasano.app.executor.response.GroupNoticeCommentResponse;

import java.lang.reflect.Type;

/**
 * 群公告回复请求
 */
public class GroupNoticeCommentRequest extends EncryptedJsonRequest<GroupNoticeCommentRequestBean, GroupNoticeCommentResponse> {

    /**
     * The anonymous subclass keeps the full generic type at runtime; one instance is created per
     * class and reused by getResponseType.
     */
    public static final TypeReference<GroupNoticeCommentResponse> responseType = new TypeReference<GroupNoticeCommentResponse>() {
    };

    public GroupNoticeCommentRequest(String token, String key, GroupNoticeCommentRequestBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/GroupGG/submitComment", bean, token, key);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
    }

    /**
     * Like getDataKey below, this returns null.
     */
    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }
}
