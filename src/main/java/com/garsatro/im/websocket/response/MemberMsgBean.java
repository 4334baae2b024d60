/*
 * Flat record of a message's sender, receiver, group, timing, file and notice fields, held in
 * public fields with one getter and one setter each. No method depends on another or on call
 * order, and setting one field never changes another, so the caller must keep related values such
 * as fromUid, toUid and targetUid consistent.
 */
package com.garsatro.im.websocket.response;

public class MemberMsgBean {

    public int uid;
    /**
     * A boolean whose accessors are named isReTry and setReTry, so by JavaBeans naming the
     * property is reTry while the field is isReTry; tools that go by fields and tools that go by
     * accessors see different names.
     */
    public boolean isReTry;
    public int fromUid;
    public int targetUid;
    public int toUid;
    public String remarks;
    public String toRemarkName;
    /**
     * A long, so it can hold values beyond the 32-bit range allowed by the int fromTime of
     * MessageDeleteBean.
     */
    public long fromTime;
    /**
     * A String here, while GroupMessageDeleteBean keeps uniqueId as a long, so converting between
     * the two needs parsing.
     */
    public String uniqueId;
    public String content;
    public String fileType;
    public int reply;
    public String replyObj;
    public int noticeSwitch;
    public int msgType;
    /**
     * width, height and fileSize are ints that read 0 when never set; fileSize tops out at
     * 2147483647.
     */
    public int width;
    public int height;
    public int fileSize;
    public String action;
    /**
     * An int flag, not a boolean, and the setter accepts any int value.
     */
    public int isMsgDar;
    /**
     * Follows the same naming pattern as isReTry: the accessors isTalkingWith and setTalkingWith
     * give the bean property talkingWith.
     */
    public boolean isTalkingWith;
    public int fromNoticeSwitch;
    public int gid;
    /**
     * A plain int with no bounds check; the setter accepts negative values.
     */
    public int noReadNum;
    public String nickname;
    public int beenAt;
    public String gname;

    public String getAction() {
        return action;
    }

    public int getBeenAt() {
        return beenAt;
    }

    public String getContent() {
        return content;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFromNoticeSwitch() {
        return fromNoticeSwitch;
    }

    public long getFromTime() {
        return fromTime;
    }

    public int getFromUid() {
        return fromUid;
    }

    public int getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public int getHeight() {
        return height;
    }

    public int getIsMsgDar() {
        return isMsgDar;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getReply() {
        return reply;
    }

    public String getReplyObj() {
        return replyObj;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public String getToRemarkName() {
        return toRemarkName;
    }

    public int getToUid() {
        return toUid;
    }

    public int getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getWidth() {
        return width;
    }

    public boolean isReTry() {
        return isReTry;
    }

    public boolean isTalkingWith() {
        return isTalkingWith;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBeenAt(int beenAt) {
        this.beenAt = beenAt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFromNoticeSwitch(int fromNoticeSwitch) {
        this.fromNoticeSwitch = fromNoticeSwitch;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsMsgDar(int isMsgDar) {
        this.isMsgDar = isMsgDar;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    /**
     * Assigns without this., which works because the parameter is named reTry and so does not
     * shadow the field isReTry.
     */
    public void setReTry(boolean reTry) {
        isReTry = reTry;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReplyObj(String replyObj) {
        this.replyObj = replyObj;
    }

    /**
     * As in setReTry, the parameter name talkingWith differs from the field, so the bare
     * assignment targets the field.
     */
    public void setTalkingWith(boolean talkingWith) {
        isTalkingWith = talkingWith;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public void setToRemarkName(String toRemarkName) {
        this.toRemarkName = toRemarkName;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
