/*
 * Extends WebSocketRequestBean with an int type and two integer lists, gid and uid, that stay null
 * until assigned.
 */
package com.garsatro.im.websocket.request;

import java.util.List;

public class BatchFriendRequestBean extends WebSocketRequestBean {
    public List<Integer> gid;
    public int type;
    public List<Integer> uid;

    public List<Integer> getGid() {
        return gid;
    }

    public int getType() {
        return type;
    }

    public List<Integer> getUid() {
        return uid;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list show through
     * this bean; setUid behaves the same way.
     */
    public void setGid(List<Integer> gid) {
        this.gid = gid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(List<Integer> uid) {
        this.uid = uid;
    }
}
