/*
 * Plain holder of four String fields for one contact: first letter, friend uid, nickname and
 * remark name. With no constructor all four start null, so any read before a setter returns null.
 */
package com.garsatro.im.module.main.bean;

public class ContactBean {

    public String firstLetter;
    /**
     * friendUid is a String here, while ContactInfo.InfoBean keeps its uid as an int.
     */
    public String friendUid;
    public String nickname;
    public String remarkName;

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getFriendUid() {
        return friendUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setFriendUid(String friendUid) {
        this.friendUid = friendUid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
