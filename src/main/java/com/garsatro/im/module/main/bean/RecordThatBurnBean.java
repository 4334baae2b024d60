package com.garsatro.im.module.main.bean;

/**
 * A chat whose burn-after-reading state changed: the friend or group and the new state.
 */
public class RecordThatBurnBean {
    public int uid;
    public int gid;
    public int type;

    public int getUid() {
        return uid;
    }

    public int getGid() {
        return gid;
    }

    public int getType() {
        return type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
