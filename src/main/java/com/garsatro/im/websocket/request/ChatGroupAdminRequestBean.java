/*
 * Extends WebSocketRequestBean with an int gid plus two strings, type and newValue, passed through
 * unchanged by their accessors.
 */
package com.garsatro.im.websocket.request;

public class ChatGroupAdminRequestBean extends WebSocketRequestBean {
    public int gid;
    /**
     * Stored as text whatever setting type names, so a number or flag has to be turned into a
     * string before it can be held here.
     */
    public String newValue;
    public String type;

    public int getGid() {
        return gid;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getType() {
        return type;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setType(String type) {
        this.type = type;
    }
}
