/*
 * Holds an action string, an integer uid and type, and a list of string ids; each accessor passes
 * its public field straight through.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class MessageReadNotifyBean {

    public String action;
    public int uid;
    public int type;
    public List<String> id;

    public String getAction() {
        return action;
    }

    public List<String> getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Keeps the given list itself, so later edits by the caller show in getId.
     */
    public void setId(List<String> id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
