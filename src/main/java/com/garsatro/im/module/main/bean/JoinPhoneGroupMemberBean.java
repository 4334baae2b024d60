/*
 * Per-member state: an int uid, an avatar String and four booleans (closeMai, agree, leave,
 * handle). There is no constructor, so every flag starts false, which for agree is the initial
 * state.
 */
package com.garsatro.im.module.main.bean;

public class JoinPhoneGroupMemberBean {

    public int uid;
    public String avatar;
    public boolean closeMai;

    public boolean agree; // 加入指定群聊的相关状态属性  false=初始状态、true 同意或拒绝
    public boolean leave; // 是否离开了加入小组
    public boolean handle; // 当前是否操作中


    public String getAvatar() {
        return avatar;
    }

    public int getUid() {
        return uid;
    }

    public boolean isAgree() {
        return agree;
    }

    public boolean isCloseMai() {
        return closeMai;
    }

    public boolean isHandle() {
        return handle;
    }

    public boolean isLeave() {
        return leave;
    }

    /**
     * Setters write straight through with no checks, so agree, leave and handle can all be true at
     * once.
     */
    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCloseMai(boolean closeMai) {
        this.closeMai = closeMai;
    }

    public void setHandle(boolean handle) {
        this.handle = handle;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
