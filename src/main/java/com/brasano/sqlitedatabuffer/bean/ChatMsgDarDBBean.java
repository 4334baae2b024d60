/*
 * Mutable record that pairs a uid and a gid with a text body, a reply string, a long timestamp,
 * two lists of message ids and an lcid string. It has no behaviour beyond getters and setters over
 * the public fields.
 */
package com.brasano.sqlitedatabuffer.bean;

import java.util.List;

public class ChatMsgDarDBBean {

    public int uid;
    public int gid;
    public String content;
    // 引用文件json
    public String reply;
    /**
     * Stored as a long, so millisecond-scale timestamps fit without overflow.
     */
    public long time;
    // 引用消息内容的msgId
    public List<String> msgIdList;
    // 该对话内容所引用消息内容的msgId
    public List<String> replyMsgIdList;
    // 该对话内容所属lcid
    public String lcid;

    public String getContent() {
        return content;
    }

    public int getGid() {
        return gid;
    }

    public String getLcid() {
        return lcid;
    }

    public List<String> getMsgIdList() {
        return msgIdList;
    }

    public String getReply() {
        return reply;
    }

    public List<String> getReplyMsgIdList() {
        return replyMsgIdList;
    }

    public long getTime() {
        return time;
    }

    public int getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * bean.
     */
    public void setMsgIdList(List<String> msgIdList) {
        this.msgIdList = msgIdList;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * Same as setMsgIdList: the reference is kept, not a copy.
     */
    public void setReplyMsgIdList(List<String> replyMsgIdList) {
        this.replyMsgIdList = replyMsgIdList;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
