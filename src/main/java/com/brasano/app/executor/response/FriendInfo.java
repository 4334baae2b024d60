/*
 * Holds a user's int uid, nickname and avatar plus an isFriend flag that is false by default. The
 * flag's getter is isFriend and its setter is setFriend; the other fields use plain get and set
 * names.
 */
package com.brasano.app.executor.response;

public class FriendInfo {
    /**
     * avatar:好友的头像
     * uid:好友的uid
     *
     */
    public boolean isFriend;

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public String avatar;
    public String nickname;
    public int uid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
