/*
 * Standalone holder, not a WebSocketRequestBean subclass, for an int creator, an int gid and a
 * gCallUniqueid string.
 */
package com.garsatro.im.websocket.request;

public class ReleasePhoneGroupBean {

    public int creator;
    public int gid;
    public String gCallUniqueid;

    public int getCreator() {
        return creator;
    }

    public int getGid() {
        return gid;
    }

    /**
     * The accessor names keep the field's lowercase leading g, giving getgCallUniqueid and
     * setgCallUniqueid rather than getGCallUniqueid.
     */
    public String getgCallUniqueid() {
        return gCallUniqueid;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setgCallUniqueid(String gCallUniqueid) {
        this.gCallUniqueid = gCallUniqueid;
    }
}
