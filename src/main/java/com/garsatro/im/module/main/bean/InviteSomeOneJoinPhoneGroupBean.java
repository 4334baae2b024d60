/*
 * Mutable record combining a gid, the int flags beInvited, creator and isNew, the booleans
 * allCloseMai and reAdd, a gCallUniqueid, a nickname and a list of JoinPhoneGroupMemberBean. There
 * is no constructor, so ints start at 0, booleans at false and references at null until set.
 */
package com.garsatro.im.module.main.bean;

import java.util.List;

public class InviteSomeOneJoinPhoneGroupBean {

    public int beInvited; // 0为不被邀请，1为被邀请
    public int creator; //0  为不是自己创建， 1为是自己创建
    public int gid;
    /**
     * isNew has no documented range, and nothing in this class checks its value.
     */
    public int isNew;
    public boolean allCloseMai; // false为都没开，true为至少一个开了麦
    public boolean reAdd; // false为第一次建群，true为再次加人再次建群
    public String gCallUniqueid;

    /**
     * Null until set. setMembers keeps the caller's list reference, so later edits the caller
     * makes to that list show through getMembers.
     */
    public List<JoinPhoneGroupMemberBean> members;
    public String nickName;

    public int getBeInvited() {
        return beInvited;
    }

    public int getCreator() {
        return creator;
    }

    public int getGid() {
        return gid;
    }

    public int getIsNew() {
        return isNew;
    }

    public List<JoinPhoneGroupMemberBean> getMembers() {
        return members;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The accessors for gCallUniqueid keep its lowercase g prefix: getgCallUniqueid and
     * setgCallUniqueid.
     */
    public String getgCallUniqueid() {
        return gCallUniqueid;
    }

    public boolean isAllCloseMai() {
        return allCloseMai;
    }

    public boolean isReAdd() {
        return reAdd;
    }

    public void setAllCloseMai(boolean allCloseMai) {
        this.allCloseMai = allCloseMai;
    }

    public void setBeInvited(int beInvited) {
        this.beInvited = beInvited;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setMembers(List<JoinPhoneGroupMemberBean> members) {
        this.members = members;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReAdd(boolean reAdd) {
        this.reAdd = reAdd;
    }

    public void setgCallUniqueid(String gCallUniqueid) {
        this.gCallUniqueid = gCallUniqueid;
    }
}
