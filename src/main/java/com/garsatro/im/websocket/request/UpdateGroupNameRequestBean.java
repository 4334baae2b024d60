package com.garsatro.im.websocket.request;

/**
 * Renames a group (c13m5).
 */
public class UpdateGroupNameRequestBean extends WebSocketRequestBean {

    public int gid;
    public String groupName;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
