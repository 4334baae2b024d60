/*
 * Holds six values for one request extending WebSocketRequestBean: four Strings, plus gid and
 * notify as ints. The accessors pass values straight through without checking them.
 */
package com.garsatro.im.websocket.request;

public class SendGroupNoticeRequestBean extends WebSocketRequestBean {
    public String content;
    /**
     * fileIds and imgIds are each kept as a single String rather than a list, and this class does
     * no splitting or joining of them.
     */
    public String fileIds;
    public String ggid;
    public int gid;
    public String imgIds;
    public int notify;

    /**
     * Unset Strings stay null, and gid and notify stay 0.
     */
    public SendGroupNoticeRequestBean() {
    }

    public String getContent() {
        return this.content;
    }

    public String getFileIds() {
        return this.fileIds;
    }

    public String getGgid() {
        return this.ggid;
    }

    public int getGid() {
        return this.gid;
    }

    public String getImgIds() {
        return this.imgIds;
    }

    public int getNotify() {
        return this.notify;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }
}
