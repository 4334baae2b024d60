package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.UpdateVersionBean;

import java.lang.reflect.Type;

/**
 * A request known by its number, sent with the stored token and key. 56 is the version check
 * ("app/app/checkVersion"), whose data is an UpdateVersionBean.
 */
public class ApiRequest extends EncryptedJsonRequest<Void, UpdateVersionBean> {

    public static final int CHECK_VERSION = 56;

    public static final TypeReference<UpdateVersionBean> VERSION_TYPE = new TypeReference<UpdateVersionBean>() {
    };

    public final int requestCode;

    public ApiRequest(int requestCode) {
        super(ServerConfig.getApiUrl() + "/?s=" + route(requestCode), null, UserPrefs.getToken(), UserPrefs.getAesKey());
        this.requestCode = requestCode;
    }

    public static String route(int requestCode) {
        if (requestCode == CHECK_VERSION) {
            return "app/app/checkVersion";
        }
        throw new IllegalArgumentException("unknown request number " + requestCode);
    }

    @Override
    public Type getResponseType() {
        return VERSION_TYPE.getType();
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
