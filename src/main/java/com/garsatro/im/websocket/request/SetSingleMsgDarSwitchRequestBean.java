/*
 * Holds three ints, newSeconds, newSwitch and uid, for one request extending WebSocketRequestBean.
 * Values pass through the accessors unchecked, so any int, including a negative one, is kept as
 * given.
 */
package com.garsatro.im.websocket.request;

public class SetSingleMsgDarSwitchRequestBean extends WebSocketRequestBean {

    public int newSeconds;
    public int newSwitch;
    public int uid;

    public int getNewSeconds() {
        return newSeconds;
    }

    public int getNewSwitch() {
        return newSwitch;
    }

    public int getUid() {
        return uid;
    }

    public void setNewSeconds(int newSeconds) {
        this.newSeconds = newSeconds;
    }

    public void setNewSwitch(int newSwitch) {
        this.newSwitch = newSwitch;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
