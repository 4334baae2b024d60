/*
 * Mutable holder for a call payload's candidate string, integer index and mid string. Each value
 * can be read or written as a public field or through its getter and setter, and
 * FriendCallResponseBean holds one as payload.
 */
package com.garsatro.im.module.call.bean;

public class CallCandidatePayload {
    public String candidate;
    public int index;
    public String mid;

    public String getCandidate() {
        return candidate;
    }

    public int getIndex() {
        return index;
    }

    public String getMid() {
        return mid;
    }

    public void setCandidate(String candidate) {
        this.candidate = candidate;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
