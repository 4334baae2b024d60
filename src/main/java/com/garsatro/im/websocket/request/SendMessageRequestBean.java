/*
 * Holds lcid, msg, replyObj and uid for one request extending WebSocketRequestBean. It has the
 * fields of SendGroupMessageRequestBean without groupName and with uid in place of gid. With no
 * declared constructor, the implicit one leaves uid at 0 and the Strings null.
 */
package com.garsatro.im.websocket.request;

public class SendMessageRequestBean extends WebSocketRequestBean {

    public String lcid;
    public String msg;
    public String replyObj;
    public int uid;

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
