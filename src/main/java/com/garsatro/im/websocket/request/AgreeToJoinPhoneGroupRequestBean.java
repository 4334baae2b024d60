/*
 * Pairs an int creator with an int gid on top of WebSocketRequestBean; fields left unset keep
 * Java's default of 0.
 */
package com.garsatro.im.websocket.request;

public class AgreeToJoinPhoneGroupRequestBean extends WebSocketRequestBean {

    public int creator;
    public int gid;

    public int getCreator() {
        return creator;
    }

    public int getGid() {
        return gid;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
