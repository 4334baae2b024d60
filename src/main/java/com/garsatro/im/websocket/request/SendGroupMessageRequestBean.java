/*
 * Groups gid, groupName, lcid, msg and replyObj for one request extending WebSocketRequestBean.
 * Every accessor is a direct field read or write with no checks.
 */
package com.garsatro.im.websocket.request;

public class SendGroupMessageRequestBean extends WebSocketRequestBean {
    public int gid;
    public String groupName;
    public String lcid;
    public String msg;
    public String replyObj;

    /**
     * Leaves gid at 0 and all four String fields null until they are set.
     */
    public SendGroupMessageRequestBean() {
    }

    public int getGid() {
        return this.gid;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getLcid() {
        return this.lcid;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getReplyObj() {
        return this.replyObj;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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
