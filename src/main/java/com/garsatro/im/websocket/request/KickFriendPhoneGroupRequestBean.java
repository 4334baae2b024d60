/*
 * Extends WebSocketRequestBean with an int gid and a uids value kept as one string; the accessors
 * pass both through unchanged.
 */
package com.garsatro.im.websocket.request;

public class KickFriendPhoneGroupRequestBean extends WebSocketRequestBean {

    public int gid;
    public String uids;

    public int getGid() {
        return gid;
    }

    public String getUids() {
        return uids;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }
}
