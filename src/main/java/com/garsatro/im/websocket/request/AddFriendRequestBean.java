/*
 * Extends WebSocketRequestBean with a fromWay string and a long uid, exposed as public fields
 * whose getter and setter pass values through unchanged.
 */
package com.garsatro.im.websocket.request;

public class AddFriendRequestBean extends WebSocketRequestBean {
    public String fromWay;
    public long uid;

    public String getFromWay() {
        return fromWay;
    }

    public long getUid() {
        return uid;
    }

    public void setFromWay(String fromWay) {
        this.fromWay = fromWay;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
