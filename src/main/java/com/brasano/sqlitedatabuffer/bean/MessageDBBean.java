/*
 * Mutable record of one chat message. It holds sender and peer ids, an optional group id, an id
 * and text, a timestamp, several int state flags, reply data, media dimensions and file details.
 * No constructor is declared, so Java supplies a no-argument one that leaves ints at 0, the long
 * fields at 0 and the strings at null. The getters and setters only read and write the public
 * fields.
 */
package com.brasano.sqlitedatabuffer.bean;

public class MessageDBBean {

    /**
     * An int id kept beside the string msgId; the class does not tie the two together.
     */
    public int id;
    public int uid;
    /**
     * The peer shows up as both a string talker and an int friendUid, and nothing here keeps them
     * consistent.
     */
    public String talker;
    public int friendUid;
    public int gid;
    public String remarks;
    public String msgId;
    public String msg;
    public long time;
    public int status;
    public int type;
    /**
     * An int reply paired with a string replyObj; setting one does not update the other.
     */
    public int reply;
    public String replyObj;
    // 消息发送方
    public int isSend;
    public int isRead;
    // 对方是否已读
    public int isOtherRead;
    public int isVoiceRead;
    //消息有效性
    public int effective;
    /**
     * Two separate int flags that can be set independently of each other.
     */
    public int isMsgDar;
    public int isMsgDarSend;
    /**
     * The dimensions and length are ints and default to 0 for messages without media.
     */
    public int width;
    public int height;
    public int length;
    public String fileType;
    /**
     * A long, so sizes beyond 2 GB fit; CollectDBBean holds its fileSize as an int.
     */
    public long fileSize;
    // 文件本地路径
    public String path;

    public int getEffective() {
        return effective;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFriendUid() {
        return friendUid;
    }

    public int getGid() {
        return gid;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getIsMsgDar() {
        return isMsgDar;
    }

    public int getIsMsgDarSend() {
        return isMsgDarSend;
    }

    public int getIsOtherRead() {
        return isOtherRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getIsVoiceRead() {
        return isVoiceRead;
    }

    public int getLength() {
        return length;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPath() {
        return path;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getReply() {
        return reply;
    }

    public String getReplyObj() {
        return replyObj;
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

    public int getWidth() {
        return width;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMsgDar(int isMsgDar) {
        this.isMsgDar = isMsgDar;
    }

    public void setIsMsgDarSend(int isMsgDarSend) {
        this.isMsgDarSend = isMsgDarSend;
    }

    public void setIsOtherRead(int isOtherRead) {
        this.isOtherRead = isOtherRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public void setIsVoiceRead(int isVoiceRead) {
        this.isVoiceRead = isVoiceRead;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReplyObj(String replyObj) {
        this.replyObj = replyObj;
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

    public void setWidth(int width) {
        this.width = width;
    }
}
