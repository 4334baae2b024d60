/*
 * Record of a deletion that is being held back, with int flags for group scope and for deleting
 * everything, a gid, and string ids for the deleted item and the operation. It has only getters
 * and setters.
 */
package com.brasano.sqlitedatabuffer.bean;

public class SuspendDeleteDBBean {

    /**
     * isGroup and ifAll are ints rather than booleans and default to 0.
     */
    public int isGroup;
    public int gid;
    public int ifAll;
    /**
     * Both ids are strings that default to null; nothing here checks that they are set.
     */
    public String delId;
    public String operateId;

    public SuspendDeleteDBBean() {
    }

    public String getDelId() {
        return delId;
    }

    public int getGid() {
        return gid;
    }

    public int getIfAll() {
        return ifAll;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setDelId(String delId) {
        this.delId = delId;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIfAll(int ifAll) {
        this.ifAll = ifAll;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }
}
