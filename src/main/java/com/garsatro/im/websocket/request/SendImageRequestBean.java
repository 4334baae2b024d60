/*
 * Mirrors SendGroupImageRequestBean field for field, except that uid takes the place of gid.
 * Values travel as public fields with matching getters and setters that do no checks. Values can
 * therefore be copied between the two image beans one field at a time, apart from that single id.
 */
package com.garsatro.im.websocket.request;

public class SendImageRequestBean extends WebSocketRequestBean {
    /**
     * copy and hasSource are ints accepted without any range check.
     */
    public int copy;
    /**
     * fileSize is a long, so values above 2147483647 are held exactly. width and height stay
     * within the int range.
     */
    public long fileSize;
    public String fileType;
    public int hasSource;
    public int height;
    public String lcid;
    public String replyObj;
    public int uid;
    public String url;
    public int width;

    /**
     * The empty constructor leaves every number at 0 and every String at null.
     */
    public SendImageRequestBean() {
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

    public int getUid() {
        return this.uid;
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

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
