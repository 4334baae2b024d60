package com.garsatro.im.websocket.response;

/**
 * A friend request pushed to this user (action addYouAsFriend); key is passed back to accept it (c1m3).
 */
public class AddYouAsFriendBean {

    public int uid;
    public String key;
    public String nickname;
    public String fromWayString;
    public String action;
    public String content;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFromWayString() {
        return fromWayString;
    }

    public void setFromWayString(String fromWayString) {
        this.fromWayString = fromWayString;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
