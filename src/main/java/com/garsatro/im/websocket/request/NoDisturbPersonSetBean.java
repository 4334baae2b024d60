package com.garsatro.im.websocket.request;

/**
 * Sets do-not-disturb for one friend (c1m13).
 */
public class NoDisturbPersonSetBean extends WebSocketRequestBean {

    public int uid;
    public int type;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
