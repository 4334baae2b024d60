package com.garsatro.im.module.main.bean;

/**
 * One received friend request: who, the request key, how he found the user, and its state
 * (AcceptFriendRequestEnum).
 */
public class NewFriendRequestBean {
    public int uid;
    public String name;
    public String key;
    public String fromWay;
    public int accept;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getFromWay() {
        return fromWay;
    }

    public int getAccept() {
        return accept;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFromWay(String fromWay) {
        this.fromWay = fromWay;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }
}
