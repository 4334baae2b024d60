package com.garsatro.im.websocket.response;

/**
 * Pushed when a friend request was accepted (action acceptAddFriendRequested); targetUid is the other side.
 */
public class AcceptAddFriendRequestedBean {

    public int uid;
    public int targetUid;
    public String nickname;
    public String action;
    public String content;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
