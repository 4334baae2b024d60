/*
 * Standalone holder, not a WebSocketRequestBean subclass, for three ints, targetUid, toUid and
 * typeid, each defaulting to 0 until its setter runs.
 */
package com.garsatro.im.websocket.request;

public class FriendSetAllReadBean {

    public int targetUid;
    public int toUid;
    public int typeid;

    public int getTargetUid() {
        return targetUid;
    }

    public int getToUid() {
        return toUid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
}
