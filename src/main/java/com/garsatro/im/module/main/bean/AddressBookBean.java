package com.garsatro.im.module.main.bean;

/**
 * One address-book contact matched against the server: name in the phone book, the user's
 * nickname and uid, and whether that user is registered and already a friend (1 or 0).
 */
public class AddressBookBean {
    public int uid;
    public String name;
    public String nickname;
    public String phone;
    public int isFriend;
    public int isRegister;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }
}
