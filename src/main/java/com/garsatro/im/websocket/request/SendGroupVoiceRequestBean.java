/*
 * Holds the values of a group voice request extending WebSocketRequestBean: the voice String with
 * its fileType and fileTime, plus gid, lcid, replyObj, copy and a long now. Each getter returns
 * its field and each setter overwrites it, with no validation. The fields match
 * SendVoiceRequestBean except that gid takes the place of uid.
 */
package com.garsatro.im.websocket.request;

public class SendGroupVoiceRequestBean extends WebSocketRequestBean {
    public int copy;
    public int fileTime;
    public String fileType;
    public int gid;
    public String lcid;
    /**
     * now is a long, wider than the int fields beside it. Nothing here fills it in, so it stays 0
     * unless a caller sets it.
     */
    public long now;
    public String replyObj;
    public String voice;

    /**
     * Leaves the String fields null and the numeric ones 0.
     */
    public SendGroupVoiceRequestBean() {
    }

    public int getCopy() {
        return this.copy;
    }

    public int getFileTime() {
        return this.fileTime;
    }

    public String getFileType() {
        return this.fileType;
    }

    public int getGid() {
        return this.gid;
    }

    public String getLcid() {
        return this.lcid;
    }

    public long getNow() {
        return this.now;
    }

    public String getReplyObj() {
        return this.replyObj;
    }

    public String getVoice() {
        return this.voice;
    }

    public void setCopy(int copy) {
        this.copy = copy;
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

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setReplyObj(String replyObj) {
        this.replyObj = replyObj;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
