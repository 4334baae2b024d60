/*
 * Holds one contact's integer uid and two name strings, remarkName and nickname, stored
 * independently; no accessor falls back from one name to the other.
 */
package com.garsatro.im.websocket.response;

public class CreateGroupFriendInfoBean {

    /**
     * Reads 0 when never set, so an unset uid cannot be told apart from a uid of 0.
     */
    public int friendUid;
    public String remarkName;
    public String nickname;

    public int getFriendUid() {
        return friendUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkName() {
        return remarkName;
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
