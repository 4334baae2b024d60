package com.garsatro.im.websocket.request;

/**
 * Sends a business card to a friend (c16m1 with type 10).
 */
public class SendBusinessCardRequestBean extends WebSocketRequestBean {

    public int uid;
    public String msg;
    public String lcid;
    public int type;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
