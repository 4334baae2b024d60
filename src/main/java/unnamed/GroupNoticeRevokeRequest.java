package unnamed;

import com.brasano.app.executor.request.GroupNoticeRequestBean;

/**
 * Toggles the like of a group notice from the notice list (ChatGroupNoticeActivity toggles the
 * like on success); the same call as GroupNoticeZanRequest.
 */
public class GroupNoticeRevokeRequest extends GroupNoticeZanRequest {

    public GroupNoticeRevokeRequest(String token, String aesKey, GroupNoticeRequestBean bean) {
        super(token, aesKey, bean);
    }
}
