package com.brasano.app.executor.request;

/**
 * Request body of the blacklist add and check calls: the friend's uid.
 */
public class BlackFriendRequestBean {
    public int uid;

    public BlackFriendRequestBean() {
    }

    public BlackFriendRequestBean(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
