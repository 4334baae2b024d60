package com.brasano.app.executor.request;

/**
 * Request body naming a user (uid) or a chat partner (toUid).
 */
public class FriendUidBean {
    public int uid;
    public int toUid;

    public int getUid() {
        return uid;
    }

    public int getToUid() {
        return toUid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }
}
