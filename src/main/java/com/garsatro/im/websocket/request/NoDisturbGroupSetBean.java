/*
 * Extends WebSocketRequestBean with two ints, gid and type; both stay 0 until set.
 */
package com.garsatro.im.websocket.request;

public class NoDisturbGroupSetBean extends WebSocketRequestBean {
    public int gid;
    public int type;

    public int getGid() {
        return gid;
    }

    public int getType() {
        return type;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
