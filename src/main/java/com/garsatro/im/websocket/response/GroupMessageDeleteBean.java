/*
 * Flat record of many fields: integer flags and codes, a long uniqueId, group id and name, sender
 * fields and a list of content strings. Each getter and setter reads or writes its public field
 * directly, so calls need no order and nothing is validated.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class GroupMessageDeleteBean {

    public String action;
    /**
     * An int rather than a boolean, so any int value can be stored; nothing here limits it to 0
     * and 1.
     */
    public int isReTry;
    /**
     * Held as a 32-bit int, so values above 2147483647 cannot be stored here, unlike the long
     * fromTime in MemberMsgBean.
     */
    public int fromTime;
    public long uniqueId;
    public int type;
    /**
     * Typed Object, so any value, null included, can be stored; callers must check its runtime
     * type before casting.
     */
    public Object atAll;
    public int beenAt;
    public int noticeSwitch;
    public String fromUid;
    public String gname;
    public int gid;
    public String nickname;
    /**
     * The setter keeps the caller's list reference; when never set the field is null, not an empty
     * list.
     */
    public List<String> content;

    public String getAction() {
        return action;
    }

    public Object getAtAll() {
        return atAll;
    }

    public int getBeenAt() {
        return beenAt;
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

    public int getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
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

    public int getType() {
        return type;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAtAll(Object atAll) {
        this.atAll = atAll;
    }

    public void setBeenAt(int beenAt) {
        this.beenAt = beenAt;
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

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }
}
