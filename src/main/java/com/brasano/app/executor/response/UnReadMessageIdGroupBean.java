package com.brasano.app.executor.response;

/**
 * A group chat with messages to sync.
 */
public class UnReadMessageIdGroupBean {
    public int gid;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
