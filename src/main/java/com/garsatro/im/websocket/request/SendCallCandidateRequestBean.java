/*
 * Extends WebSocketRequestBean with a CallCandidatePayload, an int uid and a uniqueId string.
 */
package com.garsatro.im.websocket.request;

import com.garsatro.im.module.call.bean.CallCandidatePayload;

public class SendCallCandidateRequestBean extends WebSocketRequestBean {
    /**
     * setPayload keeps the given object itself, so later changes to that payload show through
     * getPayload.
     */
    public CallCandidatePayload payload;
    public int uid;
    public String uniqueId;

    public CallCandidatePayload getPayload() {
        return payload;
    }

    public int getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setPayload(CallCandidatePayload payload) {
        this.payload = payload;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
