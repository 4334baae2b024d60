/*
 * Pairs an AgreedInfoBean with a creator int. Unlike the Send beans it does not extend
 * WebSocketRequestBean, and agreedInfo is null until set.
 */
package com.garsatro.im.websocket.request;

public class SomeOneAgreeToJoinPhoneGroupBean {
    public AgreedInfoBean agreedInfo;
    public int creator;

    public AgreedInfoBean getAgreedInfo() {
        return this.agreedInfo;
    }

    public int getCreator() {
        return this.creator;
    }

    public void setAgreedInfo(AgreedInfoBean agreedInfo) {
        this.agreedInfo = agreedInfo;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }
}
