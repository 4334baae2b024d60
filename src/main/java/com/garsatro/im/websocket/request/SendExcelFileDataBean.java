/*
 * Standalone holder, not a WebSocketRequestBean subclass, for a file message. It has the same
 * fields as SendAllFileDataBean except fileAppli and fileID: name, type, size, msg, a long now,
 * int gid and uid, a uniqId and an isGroup flag. Each accessor only reads or assigns its field.
 */
package com.garsatro.im.websocket.request;

public class SendExcelFileDataBean {
    public String fileName;
    /**
     * An int, so it holds at most 2147483647 whatever its unit; it stays 0 until set.
     */
    public int fileSize;
    public String fileType;
    public int gid;
    /**
     * Exposed as isGroup() and setGroup, so JavaBeans tools name this property group; it defaults
     * to false.
     */
    public boolean isGroup;
    public String msg;
    public long now;
    public int uid;
    public String uniqId;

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

    public String getMsg() {
        return msg;
    }

    public long getNow() {
        return now;
    }

    public int getUid() {
        return uid;
    }

    public String getUniqId() {
        return uniqId;
    }

    public boolean isGroup() {
        return isGroup;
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

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }
}
