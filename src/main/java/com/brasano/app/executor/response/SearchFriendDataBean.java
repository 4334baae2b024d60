package com.brasano.app.executor.response;

/**
 * Reply of app/friend/findUser: the user found.
 */
public class SearchFriendDataBean {
    public long uid;
    public String nickName;
    public boolean friend;

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
