/*
 * Holds two ints, creator and uid, with plain accessors. It stands alone rather than extending
 * WebSocketRequestBean, and both values default to 0.
 */
package com.garsatro.im.websocket.request;

public class SomeOneLeavePhoneGroupBean {
    public int creator;
    public int uid;

    public int getCreator() {
        return this.creator;
    }

    public int getUid() {
        return this.uid;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
