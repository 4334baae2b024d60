/*
 * Extends WebSocketRequestBean with int gid and uid fields and three strings, lcid, msg and
 * replyObj. The getters and setters only pass values through, so both ids can be set at once and
 * nothing here chooses between them.
 */
package com.garsatro.im.websocket.request;

public class SendEmotionBeanRequest extends WebSocketRequestBean {

    public int gid;
    public String lcid;
    public String msg;
    public String replyObj;
    public int uid;

    public int getGid() {
        return gid;
    }

    public String getLcid() {
        return lcid;
    }

    public String getMsg() {
        return msg;
    }

    public String getReplyObj() {
        return replyObj;
    }

    public int getUid() {
        return uid;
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

    public void setReplyObj(String replyObj) {
        this.replyObj = replyObj;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
