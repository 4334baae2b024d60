package unnamed;

import com.brasano.app.executor.request.GroupNoticeRequestBean;

/**
 * Deletes a group notice (ChatGroupNoticeActivity); the same call as DeleteGroupNoticeRequest.
 */
public class GroupNoticeDeleteRequest extends DeleteGroupNoticeRequest {

    public GroupNoticeDeleteRequest(String token, String aesKey, GroupNoticeRequestBean bean) {
        super(token, aesKey, bean);
    }
}
