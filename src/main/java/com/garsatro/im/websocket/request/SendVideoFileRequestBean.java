/*
 * Collects the values of a video file request extending WebSocketRequestBean: both gid and uid,
 * lcid, msg, replyObj, width, height, fileSize, fileTime, fileType and copy. Each accessor reads
 * or writes exactly one public field, with no checks and no derived values.
 */
package com.garsatro.im.websocket.request;

public class SendVideoFileRequestBean extends WebSocketRequestBean {

    /**
     * Here copy is a boolean read through isCopy, whereas the image and voice beans declare copy
     * as an int. Code moving values between those beans must convert between the two types.
     */
    public boolean copy;
    /**
     * fileSize is a long, while fileTime, width and height are ints.
     */
    public long fileSize;
    public int fileTime;
    public String fileType;
    /**
     * Both gid and uid are present. The class does not require either one, and each defaults to 0.
     */
    public int gid;
    public int height;
    public String lcid;
    public String msg;
    public String replyObj;
    public int uid;
    public int width;

    /**
     * The empty constructor leaves copy false, the numbers 0 and the Strings null.
     */
    public SendVideoFileRequestBean() {
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileTime() {
        return fileTime;
    }

    public String getFileType() {
        return fileType;
    }

    public int getGid() {
        return gid;
    }

    public int getHeight() {
        return height;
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

    public int getWidth() {
        return width;
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public void setWidth(int width) {
        this.width = width;
    }
}
