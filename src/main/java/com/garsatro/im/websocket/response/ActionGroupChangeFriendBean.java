package com.garsatro.im.websocket.response;

/**
 * One member named in a group change.
 */
public class ActionGroupChangeFriendBean {

    public int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
