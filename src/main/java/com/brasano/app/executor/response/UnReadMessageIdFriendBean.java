package com.brasano.app.executor.response;

/**
 * A friend chat with messages to sync.
 */
public class UnReadMessageIdFriendBean {
    public int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
