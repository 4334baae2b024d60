package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GroupNoticeRequestBean;
import com.brasano.app.executor.response.GroupNoticeDataBean;

import java.lang.reflect.Type;

/**
 * One group notice with its images, files, comments and likes.
 */
public class GetGroupNoticeRequest extends EncryptedJsonRequest<GroupNoticeRequestBean, GroupNoticeDataBean> {

    public static final TypeReference<GroupNoticeDataBean> RESPONSE_TYPE = new TypeReference<GroupNoticeDataBean>() {
    };

    public GetGroupNoticeRequest(String token, String aesKey, GroupNoticeRequestBean bean) {
        super(ServerConfig.getApiUrl() + "/?s=app/GroupGG/getGGDetail", bean, token, aesKey);
    }

    @Override
    public Type getResponseType() {
        return RESPONSE_TYPE.getType();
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
