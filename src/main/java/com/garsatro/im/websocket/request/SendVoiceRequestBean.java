/*
 * Carries a voice request on top of WebSocketRequestBean: the voice String with fileType and
 * fileTime, plus uid, lcid, replyObj, copy and a long now. It matches SendGroupVoiceRequestBean
 * field for field, with uid in place of gid. The accessors do no checking.
 */
package com.garsatro.im.websocket.request;

public class SendVoiceRequestBean extends WebSocketRequestBean {
    public int copy;
    public int fileTime;
    public String fileType;
    public String lcid;
    /**
     * now is a long, while fileTime and copy are ints. All of them stay 0 until set.
     */
    public long now;
    public String replyObj;
    public int uid;
    public String voice;

    /**
     * Leaves voice, fileType, lcid and replyObj null.
     */
    public SendVoiceRequestBean() {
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

    public String getLcid() {
        return this.lcid;
    }

    public long getNow() {
        return this.now;
    }

    public String getReplyObj() {
        return this.replyObj;
    }

    public int getUid() {
        return this.uid;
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

    public void setLcid(String lcid) {
        this.lcid = lcid;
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

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
