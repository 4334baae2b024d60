/*
 * Plain record for one entry: a check flag, an avatar URL, a size held as a long, an int chat id,
 * a group flag and a name. There is no constructor, so fields start as false, null or 0 until they
 * are set.
 */
package com.garsatro.im.module.main.bean;

public class ClearCacheBean {

    public boolean isCheck;
    public String avatarUrl;
    public long size;
    public int chatId;
    public boolean isGroup;
    public String name;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getChatId() {
        return chatId;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    /**
     * The boolean setters drop the "is" prefix: setCheck writes isCheck and setGroup writes
     * isGroup.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
