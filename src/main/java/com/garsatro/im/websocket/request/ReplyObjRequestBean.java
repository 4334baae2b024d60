/*
 * Standalone holder of two strings, authorid and uniqueid, with plain accessors and no
 * WebSocketRequestBean superclass.
 */
package com.garsatro.im.websocket.request;

public class ReplyObjRequestBean {
    public String authorid;
    public String uniqueid;

    public String getAuthorid() {
        return authorid;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }
}
