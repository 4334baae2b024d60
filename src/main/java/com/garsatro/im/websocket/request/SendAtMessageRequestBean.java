/*
 * Extends WebSocketRequestBean with an untyped at value, an int gid and three strings: lcid, msg
 * and replyObj.
 */
package com.garsatro.im.websocket.request;

public class SendAtMessageRequestBean extends WebSocketRequestBean {
    /**
     * Typed as Object, so any value is accepted and getAt returns Object for the reader to check
     * or cast.
     */
    public Object at;
    public int gid;
    public String lcid;
    public String msg;
    /**
     * Kept as a string, not as a ReplyObjRequestBean.
     */
    public String replyObj;

    public Object getAt() {
        return at;
    }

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

    public void setAt(Object at) {
        this.at = at;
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
}
