/*
 * Describes the call to the memberGetGroupSetting endpoint: the constructor wraps the group id in
 * a GidBean and sends it with both keys through EncryptedJsonRequest, and replies are typed as
 * GroupMemberAdminSettingBean.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.request.GroupMemberAdminSettingBean;

import java.lang.reflect.Type;

public class GroupMemberSettingRequest extends EncryptedJsonRequest<GidBean, GroupMemberAdminSettingBean> {
  /**
   * Static, so the generic type is captured once per class and shared.
   */
  public static final TypeReference<GroupMemberAdminSettingBean> SETTING_TYPE = new TypeReference<GroupMemberAdminSettingBean>() {
  };
  public GroupMemberSettingRequest(int gid, String cbcKey, String publicOpenSslKey) {
    super(ServerConfig.getApiUrl() + "/?s=app/Group/memberGetGroupSetting", new GidBean(gid), cbcKey, publicOpenSslKey);
  }

  @Override
  public HttpRequest createRequest() {
    return null;
  }

  @Override
  public String getDataKey() {
    return null;
  }

  @Override
  public Type getResponseType() {
    return SETTING_TYPE.getType();
  }
}
