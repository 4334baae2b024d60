/*
 * Extends WebSocketRequestBean with a delId string, a long gid, an lcid string and two int
 * markers, ifAll and isGroup.
 */
package com.garsatro.im.websocket.request;

public class DeleteMsgRequestBean extends WebSocketRequestBean {
    public String delId;
    public long gid;
    /**
     * ifAll and isGroup stay plain ints with only get accessors; unlike ClearNumRequestBean there
     * is no boolean helper, so callers decide themselves which numbers count as set.
     */
    public int ifAll;
    public int isGroup;
    public String lcid;

    public String getDelId() {
        return delId;
    }

    public long getGid() {
        return gid;
    }

    public int getIfAll() {
        return ifAll;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public String getLcid() {
        return lcid;
    }

    public void setDelId(String delId) {
        this.delId = delId;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setIfAll(int ifAll) {
        this.ifAll = ifAll;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }
}
