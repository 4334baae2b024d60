/*
 * Request for the editUsername endpoint: sends a LoginParamBean through EncryptedJsonRequest and
 * expects a CheckPasswordResponseBean back, whose generic type reaches the parser through
 * getResponseType.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.LoginParamBean;
import com.brasano.app.executor.response.CheckPasswordResponseBean;

import java.lang.reflect.Type;

public class EditUsernameRequest extends EncryptedJsonRequest<LoginParamBean, CheckPasswordResponseBean> {

    /**
     * The empty anonymous subclass lets fastjson capture the full generic type at runtime despite
     * erasure; it is built once and shared by every request.
     */
    public static final TypeReference<CheckPasswordResponseBean> RESPONSE_TYPE = new TypeReference<CheckPasswordResponseBean>() {};

    public EditUsernameRequest(LoginParamBean param,
                            String successMessageFormat,
                            String errorMessageFormat) {
        // The URL is the configured API base followed by the fixed query that selects the
        // app/Userin/editUsername action.
        super(ServerConfig.getApiUrl() + "/?s=app/Userin/editUsername",
                param,
                successMessageFormat,
                errorMessageFormat);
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
