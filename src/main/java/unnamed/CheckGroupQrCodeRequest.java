/*
 * Wraps a group id and QR code in a CheckQRCodeRequestBean and passes it, with the token and AES
 * key, to EncryptedJsonRequest, whose buildParams encrypts it into the form; replies are typed as
 * AddFriendInfoBean.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.CheckQRCodeRequestBean;
import com.brasano.app.executor.response.AddFriendInfoBean;

import java.lang.reflect.Type;

public class CheckGroupQrCodeRequest extends EncryptedJsonRequest<CheckQRCodeRequestBean, AddFriendInfoBean> {
    public CheckGroupQrCodeRequest(long groupID, String QRCode, String token, String encryptKey) {
        super(ServerConfig.getApiUrl() + "/?s=App/group/checkGroupQRCode", new CheckQRCodeRequestBean(groupID, QRCode), token, encryptKey);
    }


    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public Type getResponseType() {
        return addFriendInfoType.getType();
    }

    /**
     * The anonymous subclass lets fastjson's TypeReference keep the generic type at runtime;
     * getResponseType returns its getType().
     */
    public static final TypeReference<AddFriendInfoBean> addFriendInfoType = new TypeReference<AddFriendInfoBean>() {
    };

    @Override
    public HttpRequest createRequest() {
        return null;
    }
}
