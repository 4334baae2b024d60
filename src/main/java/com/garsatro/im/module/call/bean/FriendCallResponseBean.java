/*
 * Mutable holder for the fields of one call message. It pairs session data (action, type, sdp,
 * isOffer and a nested CallCandidatePayload) with sender details (uid, nickname, clientId,
 * uniqueId, fromTime) and the flags acceptState, noticeSwitch and add. Every field is public and
 * also has a plain getter and setter, so callers may use either. Nothing is checked or defaulted
 * beyond Java's own zero, false and null.
 */
package com.garsatro.im.module.call.bean;

import java.util.List;

public class FriendCallResponseBean {
    public String action;

    public String content;
    public String sdp;
    /**
     * The accessors are isOffer() and setOffer(boolean), so JavaBeans-style introspection names
     * this property offer, even though the field is isOffer.
     */
    public boolean isOffer;
    public int noticeSwitch;

    /**
     * Null until set; getPayload() returns the very instance that was stored, so changes made
     * through it show up here.
     */
    public CallCandidatePayload payload;
    public int add;

    public String type;

    public int acceptState;
    /**
     * setConnections keeps the caller's list reference and getConnections hands the same reference
     * back, so the bean and its callers share one list rather than a copy.
     */
    public List<String> connections;
    public String nickname;
    public int uid;
    public String clientId;

    public String uniqueId;
    public long fromTime;
    
    public int getAcceptState() {
        return acceptState;
    }

    public String getAction() {
        return action;
    }

    public int getAdd() {
        return add;
    }

    public String getClientId() {
        return clientId;
    }

    public List<String> getConnections() {
        return connections;
    }

    public String getContent() {
        return content;
    }

    public long getFromTime() {
        return fromTime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public CallCandidatePayload getPayload() {
        return payload;
    }

    public String getSdp() {
        return sdp;
    }

    public String getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isOffer() {
        return isOffer;
    }

    public void setAcceptState(int acceptState) {
        this.acceptState = acceptState;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setConnections(List<String> connections) {
        this.connections = connections;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public void setOffer(boolean offer) {
        isOffer = offer;
    }

    public void setPayload(CallCandidatePayload payload) {
        this.payload = payload;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
