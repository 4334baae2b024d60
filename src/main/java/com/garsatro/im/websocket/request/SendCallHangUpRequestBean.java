/*
 * Extends WebSocketRequestBean with an int uid, a uniqueId string and an int ver, all plain public
 * fields with matching accessors.
 */
package com.garsatro.im.websocket.request;

public class SendCallHangUpRequestBean extends WebSocketRequestBean {
    public int uid;
    public String uniqueId;
    public int ver;

    public int getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getVer() {
        return ver;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
