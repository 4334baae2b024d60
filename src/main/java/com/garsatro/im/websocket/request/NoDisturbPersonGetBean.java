package com.garsatro.im.websocket.request;

/**
 * Names one friend by uid (c1m12, delete friend).
 */
public class NoDisturbPersonGetBean extends WebSocketRequestBean {

    public int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
