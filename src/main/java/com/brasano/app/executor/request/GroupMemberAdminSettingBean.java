package com.brasano.app.executor.request;

/**
 * Reply of app/Group/memberGetGroupSetting and content of the group_manage_setting push: the
 * group, the user's role and the settings (settingData in the reply, settingInfo in the push).
 */
public class GroupMemberAdminSettingBean {
    public int gid;
    public boolean admin;
    public boolean manage;
    public String editAttr;
    public String uniqueId;
    public GroupMemberAdminBean settingData;
    public GroupMemberAdminBean settingInfo;

    public int getGid() {
        return gid;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isManage() {
        return manage;
    }

    public String getEditAttr() {
        return editAttr;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public GroupMemberAdminBean getSettingData() {
        return settingData;
    }

    public GroupMemberAdminBean getSettingInfo() {
        return settingInfo;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    public void setEditAttr(String editAttr) {
        this.editAttr = editAttr;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSettingData(GroupMemberAdminBean settingData) {
        this.settingData = settingData;
    }

    public void setSettingInfo(GroupMemberAdminBean settingInfo) {
        this.settingInfo = settingInfo;
    }
}
