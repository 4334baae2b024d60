/*
 * Extends WebSocketRequestBean with a file message's name, type, size, msg, lcid, replyObj, a long
 * now, int gid and uid, and a copy flag. Unlike SendExcelFileDataBean it has no uniqId or isGroup
 * field and adds lcid, replyObj and copy. All accessors pass values through unchanged.
 */
package com.garsatro.im.websocket.request;

public class SendExcelFileRequestBean extends WebSocketRequestBean {

    /**
     * Read through isCopy, the JavaBeans boolean form; false until set.
     */
    public boolean copy;
    public String fileName;
    /**
     * An int, so it holds at most 2147483647 whatever its unit.
     */
    public int fileSize;
    public String fileType;
    public int gid;
    public String lcid;
    public String msg;
    public long now;
    /**
     * Kept as a string here, not as a ReplyObjRequestBean.
     */
    public String replyObj;
    public int uid;

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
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

    public long getNow() {
        return now;
    }

    public String getReplyObj() {
        return replyObj;
    }

    public int getUid() {
        return uid;
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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

    public void setNow(long now) {
        this.now = now;
    }

    public void setReplyObj(String replyObj) {
        this.replyObj = replyObj;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
