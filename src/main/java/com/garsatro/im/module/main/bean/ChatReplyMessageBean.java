/*
 * Plain holder for the data of a replied-to message: text, file and sender fields, an id and a
 * url. The fields are public and also exposed through getters and setters that read and write them
 * with no checks, so both access paths share the same values. Unset fields stay null or 0.
 */
package com.garsatro.im.module.main.bean;

public class ChatReplyMessageBean {

    public String content;

    public String fileType;

    public int friendUid;

    //消息id
    public String id;

    public int msgtype;

    public String nickname;

    public String url;

    public String getContent() {
        return content;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFriendUid() {
        return friendUid;
    }

    public String getId() {
        return id;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
