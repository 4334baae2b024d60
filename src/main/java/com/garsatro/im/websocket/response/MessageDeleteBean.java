/*
 * Flat record with action, opcode and type codes, sender and receiver ids, image size, a nickname
 * and a list of content strings. Every accessor reads or writes one public field and none checks
 * or derives a value, so callers must set related fields together.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class MessageDeleteBean {

    public String action;
    /**
     * An int here, while MemberMsgBean keeps isReTry as a boolean, so code moving values between
     * them must convert.
     */
    public int isReTry;
    /**
     * A 32-bit int, limiting values to 2147483647, unlike the long fromTime of MemberMsgBean.
     */
    public int fromTime;
    public String uniqueId;
    public String opcode;
    public int type;
    /**
     * type and typeid are separate ints, and setting one never updates the other.
     */
    public int typeid;
    public int noticeSwitch;
    /**
     * The id fields fromUid, toUid, targetUid and uid are Strings here but ints in MemberMsgBean,
     * so copying between the two needs parsing, which fails on non-numeric text.
     */
    public String fromUid;
    public String toUid;
    public String targetUid;
    public String uid;
    public int width;
    public int height;
    public String nickname;
    /**
     * Stored by reference through setContent, and null when never set.
     */
    public List<String> content;

    public String getAction() {
        return action;
    }

    public List<String> getContent() {
        return content;
    }

    public int getFromTime() {
        return fromTime;
    }

    public String getFromUid() {
        return fromUid;
    }

    public int getHeight() {
        return height;
    }

    public int getIsReTry() {
        return isReTry;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public String getOpcode() {
        return opcode;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public String getToUid() {
        return toUid;
    }

    public int getType() {
        return type;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getWidth() {
        return width;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setFromTime(int fromTime) {
        this.fromTime = fromTime;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsReTry(int isReTry) {
        this.isReTry = isReTry;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
