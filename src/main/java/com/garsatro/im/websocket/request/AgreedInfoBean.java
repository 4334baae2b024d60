/*
 * Standalone holder for a closeMai flag, an avatar string and an int uid, and unlike most
 * neighbours it does not extend WebSocketRequestBean.
 */
package com.garsatro.im.websocket.request;

public class AgreedInfoBean {
    /**
     * Read through isCloseMai rather than a get accessor, the JavaBeans form for a boolean; it is
     * false until set.
     */
    public boolean closeMai;
    public String avatar;
    public int uid;

    public String getAvatar() {
        return avatar;
    }

    public int getUid() {
        return uid;
    }

    public boolean isCloseMai() {
        return closeMai;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCloseMai(boolean closeMai) {
        this.closeMai = closeMai;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
