/*
 * Builds a request to a fixed group endpoint. Its body is a CheckQRCodeRequestBean made from the
 * current time in milliseconds and the given uid. EncryptedJsonRequest receives the URL, body,
 * token and AES key, and the response is parsed as GetQRCodeBean using RESPONSE_TYPE.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.CheckQRCodeRequestBean;
import com.brasano.app.executor.response.GetQRCodeBean;

import java.lang.reflect.Type;

public class SetGroupQrCodeTask extends EncryptedJsonRequest<CheckQRCodeRequestBean, GetQRCodeBean> {
    public static final TypeReference<GetQRCodeBean> RESPONSE_TYPE = new TypeReference<GetQRCodeBean>() {};
    public SetGroupQrCodeTask( int uid,String token,String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/group/setGroupQRCode",
                new CheckQRCodeRequestBean(System.currentTimeMillis(),uid), token, aesKey);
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
