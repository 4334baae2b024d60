package com.brasano.app.executor.response;

/**
 * One group of the user's group list (app/Group/groupList).
 */
public class GroupInfoDataBean {
    public String groupId;
    public String name;
    public int count;
    public String avatar;
    public String desc;
    public boolean owner;
    public boolean manage;
    public boolean refreshAvatar;

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isRefreshAvatar() {
        return refreshAvatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    public void setRefreshAvatar(boolean refreshAvatar) {
        this.refreshAvatar = refreshAvatar;
    }
}
