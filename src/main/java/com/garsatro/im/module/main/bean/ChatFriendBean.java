package com.garsatro.im.module.main.bean;

/**
 * A user as the group-creation request and the avatar long-press name him: uid and nickname.
 */
public class ChatFriendBean {
    public int uid;
    public String nickname;

    public ChatFriendBean() {
    }

    public ChatFriendBean(int uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
