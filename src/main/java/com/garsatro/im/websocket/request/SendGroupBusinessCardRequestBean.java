/*
 * Holds the four values of one request on top of WebSocketRequestBean as public fields. Each field
 * can also be reached through a plain getter and setter, and no method checks or changes a value.
 */
package com.garsatro.im.websocket.request;

public class SendGroupBusinessCardRequestBean extends WebSocketRequestBean {
    /**
     * gid and type are ints that default to 0. lcid and msg stay null until they are set.
     */
    public int gid;
    public String lcid;
    public String msg;
    public int type;

    public int getGid() {
        return gid;
    }

    public String getLcid() {
        return lcid;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
