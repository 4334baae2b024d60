/*
 * Describes the call to the getAllPrivacySetting endpoint: the constructor joins the configured
 * API URL with the endpoint path and passes the FriendUidBean payload and both keys to
 * JsonServiceRequest, and getResponseType reports the response bean type.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.FriendUidBean;
import com.brasano.app.executor.response.GetAllPrivacySettingResponseBean;

import java.lang.reflect.Type;

public class GetAllPrivacySettingRequest extends JsonServiceRequest<FriendUidBean, GetAllPrivacySettingResponseBean> {
  /**
   * The empty anonymous subclass lets fastjson's TypeReference capture the type argument at
   * runtime, built once and shared.
   */
  public static final TypeReference<GetAllPrivacySettingResponseBean> TYPE = new TypeReference<GetAllPrivacySettingResponseBean>() {
  };

  public GetAllPrivacySettingRequest(FriendUidBean data, String cbcKey, String publicOpenSslKey) {
    super(ServerConfig.getApiUrl() + "/?s=app/UserSetting/getAllPrivacySetting", data, cbcKey, publicOpenSslKey);
  }


  @Override
  public Type getResponseType() {
    return TYPE.getType();
  }

  @Override
  public HttpRequest createRequest() {
    return null;
  }
}
