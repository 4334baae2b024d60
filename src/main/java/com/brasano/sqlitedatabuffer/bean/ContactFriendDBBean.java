/*
 * Plain contact record holding one int uid with nickname, remark-name and remarks strings. It has
 * only getters and setters.
 */
package com.brasano.sqlitedatabuffer.bean;

public class ContactFriendDBBean {

    /**
     * Defaults to 0 and the strings to null when built with the no-argument constructor.
     */
    public int uid;
    public String remarkName;
    public String nickName;
    public String remarks;

    public ContactFriendDBBean() {
    }


    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getUid() {
        return uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
