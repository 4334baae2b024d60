/*
 * Summarizes one friend's conversation: the friend's name and uid, an unread count, a
 * do-not-disturb switch and a list of the latest FriendMessageDataBean entries. Fields are public
 * with plain accessors. The list is null until set and is returned as stored, without a copy.
 */
package com.brasano.app.executor.response;

import java.util.List;

public class FriendListMessage {
    /**
     * 最新消息
     */
    public List<FriendMessageDataBean> data;
    /**
     * name好友昵称
     * uid好友uid
     * noReadNum未读消息數
     * noticeSwitch是否開起免打扰
     *
     */
    public String name;
    public int uid;
    public int noReadNum;
    /**
     * noticeSwitch is an int rather than a boolean, so on and off are numeric codes that this
     * class does not define.
     */
    public int noticeSwitch;//免打扰

    public List<FriendMessageDataBean> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public int getUid() {
        return uid;
    }

    public void setData(List<FriendMessageDataBean> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
