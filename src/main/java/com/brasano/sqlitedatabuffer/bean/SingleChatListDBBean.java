/*
 * Mutable row for one entry in a chat list, holding the owner uid, a string talker, a gid,
 * remarks, a key and the latest message's id, text, time and status. It also carries several int
 * type and flag fields. It has only getters and setters.
 */
package com.brasano.sqlitedatabuffer.bean;

public class SingleChatListDBBean {

    public int uid;
    //friend uid
    public String talker;
    public int gid;
    public String remarks;
    /**
     * A free-form string with no format enforced here.
     */
    public String key;

    public String msgId;
    public String msg;
    /**
     * A long timestamp; it defaults to 0 when not set.
     */
    public long time;
    public int status;
    /**
     * type and messageType are two independent ints, and neither setter touches the other.
     */
    public int type;
    public int messageType;
    /**
     * accept and read are int flags, so the type does not restrict them to 0 and 1.
     */
    public int accept;
    public int read;

    public int getAccept() {
        return accept;
    }

    public int getGid() {
        return gid;
    }

    public String getKey() {
        return key;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getRead() {
        return read;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }

    public String getTalker() {
        return talker;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
