/*
 * Extends WebSocketRequestBean with an int gid and an untyped array of uids.
 */
package com.garsatro.im.websocket.request;

public class GroupMemberOperateBean extends WebSocketRequestBean {
    public int gid;
    /**
     * setUids stores the caller's array itself, so later writes to that array show through
     * getUids.
     */
    public Object[] uids;

    public int getGid() {
        return gid;
    }

    public Object[] getUids() {
        return uids;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setUids(Object[] uids) {
        this.uids = uids;
    }
}
