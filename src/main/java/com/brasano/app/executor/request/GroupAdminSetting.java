package com.brasano.app.executor.request;

import java.util.List;

/**
 * Reply of app/Group/groupAdminGetGroupSetting: the group's setting rows.
 */
public class GroupAdminSetting {
    public List<GroupAdminBean> settingData;

    public List<GroupAdminBean> getSettingData() {
        return settingData;
    }

    public void setSettingData(List<GroupAdminBean> settingData) {
        this.settingData = settingData;
    }
}
