package unnamed;

import com.brasano.app.executor.request.GroupNoticeRequestBean;

/**
 * One group notice (ChatGroupNoticeActivity); the same call as GetGroupNoticeRequest.
 */
public class GroupNoticeDetailRequest extends GetGroupNoticeRequest {

    public GroupNoticeDetailRequest(String token, String aesKey, GroupNoticeRequestBean bean) {
        super(token, aesKey, bean);
    }
}
