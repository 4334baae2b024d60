package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.response.GetQRCodeBean;

import java.lang.reflect.Type;

/**
 * The QR code of a group (cby://addGroup?id=<code>).
 */
public class CreateGroupQrCodeTask extends EncryptedJsonRequest<GidBean, GetQRCodeBean> {

    public static final TypeReference<GetQRCodeBean> RESPONSE_TYPE = new TypeReference<GetQRCodeBean>() {
    };

    public CreateGroupQrCodeTask(int gid, String token, String aesKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/group/createGroupQRCode", new GidBean(gid), token, aesKey);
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
