/*
 * Describes the encrypted JSON call that fetches a single avatar. The request bean, access token
 * and secret go to the superclass together with the endpoint, and responses are parsed as
 * GetAvatarResponseBean.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GetSingleAvatarRequestBean;
import com.brasano.app.executor.response.GetAvatarResponseBean;

import java.lang.reflect.Type;

/**
 * 获取头像请求体
 */

public class GetAvatarRequest extends EncryptedJsonRequest<GetSingleAvatarRequestBean,GetAvatarResponseBean> {

    /**
     * The anonymous subclass keeps the generic type at runtime, so fastjson can recover
     * GetAvatarResponseBean through getType().
     */
    public static final TypeReference<GetAvatarResponseBean> responseType = new TypeReference<GetAvatarResponseBean>(){};


    public GetAvatarRequest(String access_token, String secret, GetSingleAvatarRequestBean requestBean) {
        // The endpoint is the configured API base with the getAvatar route appended.
        super(ServerConfig.getApiUrl() + "/?s=App/app/getAvatar", requestBean, access_token, secret);
    }

    @Override
    public Type getResponseType() {
        return responseType.getType();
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
