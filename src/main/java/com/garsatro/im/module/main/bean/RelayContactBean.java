package com.garsatro.im.module.main.bean;

/**
 * A forward target: a friend (uid, nickName) or a group (gid, groupName).
 */
public class RelayContactBean {
    public int uid;
    public String nickName;
    public int gid;
    public String groupName;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGid() {
        return gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
