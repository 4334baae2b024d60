package com.brasano.app.executor.request;

/**
 * Request body of one sync page: the friend (uid) or group (gid) and the message to start from.
 */
public class UnReadMessageMoreRequestBean {
    public int uid;
    public int gid;
    public String startMsgId;

    public int getUid() {
        return uid;
    }

    public int getGid() {
        return gid;
    }

    public String getStartMsgId() {
        return startMsgId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setStartMsgId(String startMsgId) {
        this.startMsgId = startMsgId;
    }
}
