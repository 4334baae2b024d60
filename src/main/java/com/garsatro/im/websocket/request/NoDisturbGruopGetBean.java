/*
 * Wraps a single int gid on top of WebSocketRequestBean, with plain accessors.
 */
package com.garsatro.im.websocket.request;

public class NoDisturbGruopGetBean extends WebSocketRequestBean {
    public int gid;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
