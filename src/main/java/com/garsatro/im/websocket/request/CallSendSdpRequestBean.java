/*
 * Extends WebSocketRequestBean with an sdp string, an int uid, a uniqueId string and an int
 * isOffer flag, each reachable directly or through plain accessors.
 */
package com.garsatro.im.websocket.request;

public class CallSendSdpRequestBean extends WebSocketRequestBean{

    /**
     * Kept as an int, not a boolean, and no accessor here limits it to 0 or 1, so callers compare
     * the number themselves.
     */
    public int isOffer;
    public String sdp;
    public int uid;
    public String uniqueId;

    public int getIsOffer() {
        return isOffer;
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

    public void setIsOffer(int isOffer) {
        this.isOffer = isOffer;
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
