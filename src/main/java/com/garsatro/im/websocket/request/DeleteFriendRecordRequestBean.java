/*
 * Extends WebSocketRequestBean with gid and toUid, both long here where most neighbouring beans
 * use int ids.
 */
package com.garsatro.im.websocket.request;

public class DeleteFriendRecordRequestBean extends WebSocketRequestBean {
    public long gid;
    public long toUid;

    public long getGid() {
        return gid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }
}
