package com.garsatro.im.websocket.request;

/**
 * Names a group and, for per-member actions, a member (group call c17m6 to c17m9).
 */
public class UidRequestBean extends WebSocketRequestBean {

    public int gid;
    public int uid;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
