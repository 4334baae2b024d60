/*
 * Mutable record of one group, holding a gid, names, an avatar url, a description, a member-like
 * count and two role flags for the owner and manager. Getters and setters wrap the public fields.
 */
package com.brasano.sqlitedatabuffer.bean;

public class ContactGroupDBBean {

    public String nickName;
    public String remarks;
    public int gid;
    public String avatarUrl;
    /**
     * Both flags default to false.
     */
    public boolean isOwner;
    public boolean isManage;
    public String desc;
    /**
     * An int that defaults to 0; nothing here keeps it in step with any list.
     */
    public int count;

    public ContactGroupDBBean() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public int getGid() {
        return gid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Under JavaBeans naming, isManage and setManage expose a property called manage, and isOwner
     * and setOwner one called owner, not isManage or isOwner; reflection-based mappers see those
     * names.
     */
    public boolean isManage() {
        return isManage;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
