package com.brasano.app.executor.request;

/**
 * Request body of the set and remove group manager calls: the group, the member, and the token
 * the callers pass with them.
 */
public class SetUidManageBean {
    public int gid;
    public int uid;
    public String token;

    public SetUidManageBean() {
    }

    public SetUidManageBean(int gid, int uid, String token) {
        this.gid = gid;
        this.uid = uid;
        this.token = token;
    }

    public int getGid() {
        return gid;
    }

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
