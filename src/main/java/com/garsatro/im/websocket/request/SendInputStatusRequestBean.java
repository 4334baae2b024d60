package com.garsatro.im.websocket.request;

/**
 * Tells a friend that this user is typing (c1m0).
 */
public class SendInputStatusRequestBean extends WebSocketRequestBean {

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
