package com.brasano.app.executor.request;

/**
 * One chat of a message sync or history request: the friend (uid) or group (gid), the last
 * message id and how many to fetch.
 */
public class UnReadMessageLastIdBean {
    public int uid;
    public int gid;
    public String lastMsgid;
    public int getnum;

    public int getUid() {
        return uid;
    }

    public int getGid() {
        return gid;
    }

    public String getLastMsgid() {
        return lastMsgid;
    }

    public int getGetnum() {
        return getnum;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setLastMsgid(String lastMsgid) {
        this.lastMsgid = lastMsgid;
    }

    public void setGetnum(int getnum) {
        this.getnum = getnum;
    }
}
