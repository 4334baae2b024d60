/*
 * Describes one listed user: an int uid plus avatar, nickname and remark strings. Each is exposed
 * as a public field and through a getter and setter.
 */
package com.brasano.app.executor.response;

public class BlackListInfoBean {
    /**
     *
     * avatar:头像
     * nickname：昵称
     * friendUid：好友的UID
     */
    public String avatar;
    public String nickname;
    public int friendUid;
    /**
     * remarkName is not covered by the field comment above; like the other strings it stays null
     * unless set.
     */
    public String remarkName;

    public String getAvatar() {
        return avatar;
    }

    public int getFriendUid() {
        return friendUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
