/*
 * Carries the values of a group image request on top of WebSocketRequestBean: width and height,
 * fileSize, fileType, url, replyObj, gid, lcid and two further ints, copy and hasSource. Each
 * getter returns its field and each setter overwrites it, so writing a public field directly has
 * the same effect as calling its setter. Nothing is validated or derived.
 */
package com.garsatro.im.websocket.request;

public class SendGroupImageRequestBean extends WebSocketRequestBean {
    /**
     * copy and hasSource are plain ints with no range check, so any int value is stored as given.
     */
    public int copy;
    /**
     * fileSize is a long, so sizes above Integer.MAX_VALUE (2147483647) fit, while width and
     * height are limited to int.
     */
    public long fileSize;
    public String fileType;
    public int gid;
    public int hasSource;
    public int height;
    public String lcid;
    public String replyObj;
    public String url;
    public int width;

    /**
     * The empty constructor sets nothing: the ints read 0, fileSize reads 0L and every String
     * reads null until assigned.
     */
    public SendGroupImageRequestBean() {
    }

    public int getCopy() {
        return this.copy;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFileType() {
        return this.fileType;
    }

    public int getGid() {
        return this.gid;
    }

    public int getHasSource() {
        return this.hasSource;
    }

    public int getHeight() {
        return this.height;
    }

    public String getLcid() {
        return this.lcid;
    }

    public String getReplyObj() {
        return this.replyObj;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCopy(int copy) {
        this.copy = copy;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setHasSource(int hasSource) {
        this.hasSource = hasSource;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public void setReplyObj(String replyObj) {
        this.replyObj = replyObj;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
