/*
 * Holds gid, uid, a long now and a List of String ids for one request extending
 * WebSocketRequestBean. The accessors read and write the fields directly.
 */
package com.garsatro.im.websocket.request;

import java.util.List;

public class SendNotifyRequestBean extends WebSocketRequestBean {
    public int gid;
    public List<String> id;
    public long now;
    public int uid;

    public SendNotifyRequestBean() {
    }

    public int getGid() {
        return this.gid;
    }

    /**
     * Returns the stored list object itself, so changes made through it show up in this bean.
     * setId likewise keeps the caller's list rather than a copy, and id is null until set.
     */
    public List<String> getId() {
        return this.id;
    }

    public long getNow() {
        return this.now;
    }

    public int getUid() {
        return this.uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
