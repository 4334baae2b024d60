/*
 * Has the same shape as SomeOneLeavePhoneGroupBean: creator and uid as ints, with no base class
 * and no checks on either value.
 */
package com.garsatro.im.websocket.request;

public class SomeOneRefuseToJoinPhoneGroupBean {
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
