/*
 * Extends WebSocketRequestBean with two ints, uid and ver, each passed through unchanged by its
 * accessors.
 */
package com.garsatro.im.websocket.request;

public class SendCallFriendRequestBean extends WebSocketRequestBean {

    public int uid;
    public int ver;

    public int getUid() {
        return uid;
    }

    public int getVer() {
        return ver;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
