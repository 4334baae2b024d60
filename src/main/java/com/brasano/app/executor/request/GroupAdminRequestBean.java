package com.brasano.app.executor.request;

/**
 * Request body of app/Group/groupAdminGetGroupSetting: the group id and the setting type.
 */
public class GroupAdminRequestBean {
    public int id;
    public int type;

    public GroupAdminRequestBean() {
    }

    public GroupAdminRequestBean(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
