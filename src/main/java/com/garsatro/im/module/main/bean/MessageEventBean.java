/*
 * Plain holder for an event about a chat: a user uid, a talker name, a chat display name, a group
 * gid and content text. The fields are public and each has a getter and setter. The empty
 * constructor leaves the numbers at 0 and the strings null.
 */
package com.garsatro.im.module.main.bean;

/**
 * 消息事件对象
 */

public class MessageEventBean {
    public int uid;
    public String talker;
    public String chatName;
    public int gid;
    public String content;
    public MessageEventBean(){

    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
