/*
 * Describes a message deletion: a unique id, a friend uid or group id, a receiver uid, an unread
 * count and two lists of message id strings. The getters return the stored list references
 * themselves, so a change made through a returned list shows up in the bean.
 */
package com.brasano.app.executor.response;

import java.util.List;

public class DeleteMsgInfo {
    /**
     * Both list fields start as null, so code that iterates them must check first when they were
     * never set.
     */
    public List<String> clearReplyMsgIds;
    public int friendUid;
    public int gid;
    /**
     * noReadNum is a plain int with no lower bound enforced here.
     */
    public int noReadNum;
    public List<String> responseDelId;
    public int toUid;
    public String uniqueId;

    public List<String> getClearReplyMsgIds() {
        return clearReplyMsgIds;
    }

    public int getFriendUid() {
        return friendUid;
    }

    public int getGid() {
        return gid;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public List<String> getResponseDelId() {
        return responseDelId;
    }

    public int getToUid() {
        return toUid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setClearReplyMsgIds(List<String> clearReplyMsgIds) {
        this.clearReplyMsgIds = clearReplyMsgIds;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public void setResponseDelId(List<String> responseDelId) {
        this.responseDelId = responseDelId;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
