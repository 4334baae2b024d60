/*
 * Extends WebSocketRequestBean with an int respondCall, an sdp string, an int uid and a uniqueId
 * string.
 */
package com.garsatro.im.websocket.request;

public class SendAgreeOrRefuseCallBean extends WebSocketRequestBean {

    /**
     * An int with no accessor limiting its range, so any number set here is kept as given; the
     * default is 0.
     */
    public int respondCall;
    public String sdp;
    public int uid;
    public String uniqueId;

    public int getRespondCall() {
        return respondCall;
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

    public void setRespondCall(int respondCall) {
        this.respondCall = respondCall;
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
