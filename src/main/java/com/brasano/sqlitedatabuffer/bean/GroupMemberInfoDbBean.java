/*
 * Mutable record of one member inside one group, identified by the gid and uid pair, with a remark
 * name, nickname, avatar url and manager flag. It has only getters and setters.
 */
package com.brasano.sqlitedatabuffer.bean;

/**
 * 群聊成员信息
 */
public class GroupMemberInfoDbBean {

    /**
     * The class overrides neither equals nor hashCode, so two beans with the same gid and uid are
     * still different keys in sets and maps.
     */
    public int gid;
    public int uid;

    // 群备注
    public String remarkName;
    // 群昵称
    public String nickName;
    // 用户头像路径
    public String avatarUrl;
    // 是否群管理员
    public boolean isManage;

    public GroupMemberInfoDbBean() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGid() {
        return gid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Following JavaBeans naming, the boolean property is seen as manage; it defaults to false.
     */
    public boolean isManage() {
        return isManage;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setManage(boolean manage) {
        isManage = manage;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
