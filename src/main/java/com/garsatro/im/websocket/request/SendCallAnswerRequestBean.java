/*
 * Extends WebSocketRequestBean with an int peerType, an sdp string, an int uid and a uniqueId
 * string.
 */
package com.garsatro.im.websocket.request;

public class SendCallAnswerRequestBean extends WebSocketRequestBean{
    /**
     * An int with no accessor limiting its values; it stays 0 until set.
     */
    public int peerType;
    public String sdp;
    public int uid;
    public String uniqueId;

    public int getPeerType() {
        return peerType;
    }

    public String getSdp() {
        return sdp;
    }

    public int getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setPeerType(int peerType) {
        this.peerType = peerType;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
