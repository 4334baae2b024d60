package com.garsatro.im.websocket.request;

/**
 * Sets a switch for the whole account: do-not-disturb (c1m17) or calls (c1m25).
 */
public class NoDisturbGlobalSetBean extends WebSocketRequestBean {

    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
