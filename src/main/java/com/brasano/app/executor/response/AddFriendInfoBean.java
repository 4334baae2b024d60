package com.brasano.app.executor.response;

/**
 * What a scanned QR code names (c8m1 and App/group/checkGroupQRCode): a user (method checkQRCode)
 * or a group (method checkGroupQRCode).
 */
public class AddFriendInfoBean {
    public String method;
    public int uid;
    public String nickname;
    public boolean friend;
    public int gid;
    public String gname;

    public String getMethod() {
        return method;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isFriend() {
        return friend;
    }

    public int getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
