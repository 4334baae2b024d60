/*
 * Extends WebSocketRequestBean with an int gid, an int isNew, a reAdd flag and a uids string, all
 * public fields behind plain accessors.
 */
package com.garsatro.im.websocket.request;

public class CallInvitationGroupFriendRequestBean extends WebSocketRequestBean {
    public int gid;
    public int isNew;
    public boolean reAdd;
    /**
     * Held as one string rather than a list, so any split into separate ids is left to the code
     * that fills or reads it.
     */
    public String uids;

    public int getGid() {
        return gid;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getUids() {
        return uids;
    }

    /**
     * Boolean accessor in JavaBeans is-form; reAdd is false until set.
     */
    public boolean isReAdd() {
        return reAdd;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setReAdd(boolean reAdd) {
        this.reAdd = reAdd;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }
}
