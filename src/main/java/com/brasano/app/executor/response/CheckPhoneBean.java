/*
 * Describes the result for one phone number: the number, a uid and nickname, and two int flags
 * named iffriend and ifreg. The flags are ints, not booleans, so callers compare them against
 * numeric codes that this class does not define.
 */
package com.brasano.app.executor.response;

public class CheckPhoneBean {
    public int iffriend;
    public int ifreg;
    public String nickname;
    public String phone;
    public int uid;

    public int getIffriend() {
        return iffriend;
    }

    public int getIfreg() {
        return ifreg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getUid() {
        return uid;
    }

    public void setIffriend(int iffriend) {
        this.iffriend = iffriend;
    }

    public void setIfreg(int ifreg) {
        this.ifreg = ifreg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
