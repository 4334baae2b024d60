/*
 * Describes one message for a collect request: text content, a sender uid, a type code, a long
 * timestamp, a string unique id and three more integer attributes. Fields are public, and each has
 * a getter and setter that store and return the value with no checks or conversion.
 */
package com.brasano.app.executor.request.collect;

public class CollectRequestBean {
    public int fileSize;
    public int fileTime;
    /**
     * The string fields msgContent and uniqueid stay null until set, while the numeric fields
     * start at zero.
     */
    public String msgContent;
    /**
     * msgFromTime is a long while the other numbers are int, so values beyond the int range, such
     * as epoch milliseconds, fit here without overflow.
     */
    public long msgFromTime;
    public int msgType;
    public int msgUid;
    public String uniqueid;
    public int urlIsNew;

    public int getFileSize() {
        return fileSize;
    }

    public int getFileTime() {
        return fileTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getMsgFromTime() {
        return msgFromTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMsgUid() {
        return msgUid;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public int getUrlIsNew() {
        return urlIsNew;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgFromTime(long msgFromTime) {
        this.msgFromTime = msgFromTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgUid(int msgUid) {
        this.msgUid = msgUid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public void setUrlIsNew(int urlIsNew) {
        this.urlIsNew = urlIsNew;
    }
}
