/*
 * Builds the request that sends the phones string, wrapped in a CheckPhoneGetBean, with token and
 * aesKey to the checkPhoneList path on the API host, and declares the reply as a list of
 * CheckPhoneBean.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.CheckPhoneGetBean;
import com.brasano.app.executor.response.CheckPhoneBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 检查电话号码列表（app/Userin/checkPhoneList）
 */
public class CheckPhoneRequest extends EncryptedJsonRequest<CheckPhoneGetBean, List<CheckPhoneBean>> {

    /**
     * The anonymous subclass keeps the full generic type List<CheckPhoneBean> at runtime, which
     * erasure would otherwise lose; getResponseType returns that Type.
     */
    public static final TypeReference<List<CheckPhoneBean>> LIST_TYPE =
            new TypeReference<List<CheckPhoneBean>>() {
            };

    public CheckPhoneRequest(String phones, String token, String aesKey) {
        super(
                ServerConfig.getApiUrl() + "/?s=app/Userin/checkPhoneList",
                new CheckPhoneGetBean(phones),
                token,
                aesKey);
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
