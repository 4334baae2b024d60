/*
 * Builds the request for the group notice list at the getGroupGGList path, sending a caller-built
 * GroupNoticeRequestBean with aesKey and uid, and declares the reply as a list of
 * GroupNoticeDataBean.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GroupNoticeRequestBean;
import com.brasano.app.executor.response.GroupNoticeDataBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 群公告列表（app/GroupGG/getGroupGGList）
 */

public class GroupNoticeRequest extends EncryptedJsonRequest<GroupNoticeRequestBean, List<GroupNoticeDataBean>> {

    /**
     * The anonymous subclass captures List<GroupNoticeDataBean> as a full generic Type that
     * survives erasure, for getResponseType to return.
     */
    public static final TypeReference<List<GroupNoticeDataBean>> LIST_TYPE = new TypeReference<List<GroupNoticeDataBean>>() {
    };


    public GroupNoticeRequest(String aesKey, String uid, GroupNoticeRequestBean body) {
        super(
                ServerConfig.getApiUrl() + "/?s=app/GroupGG/getGroupGGList",
                body,
                aesKey,
                uid);
    }

    @Override
    public Type getResponseType() {
        return LIST_TYPE.getType();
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
