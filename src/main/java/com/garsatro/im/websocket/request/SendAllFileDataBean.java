/*
 * Standalone holder, not a WebSocketRequestBean subclass, for one file message: the file's appli,
 * ID, name, type and size, a msg, a long now, int gid and uid, a uniqId and an isGroup flag. Every
 * setter only assigns its field and every getter only returns it.
 */
package com.garsatro.im.websocket.request;

public class SendAllFileDataBean {

    public String fileAppli;
    public String fileID;
    public String fileName;
    /**
     * An int, so whatever unit it counts in, it holds at most 2147483647; the default is 0.
     */
    public int fileSize;
    public String fileType;
    public int gid;
    /**
     * Read through isGroup() and written through setGroup, so JavaBeans tools see this as property
     * group, not isGroup.
     */
    public boolean isGroup;
    public String msg;
    public long now;
    public int uid;
    public String uniqId;

    public String getFileAppli() {
        return fileAppli;
    }

    public String getFileID() {
        return fileID;
    }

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

    public void setFileAppli(String fileAppli) {
        this.fileAppli = fileAppli;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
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

    /**
     * The parameter is named group, so a plain assignment reaches the field without this.
     */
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
