/*
 * Carries a group's integer id, name, integer subtype and member list; every accessor reads or
 * writes a public field directly, with no validation or copying.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class ActionGroupChangePayloadBean {

    public int gid;
    public String gname;
    public int subtype;
    public List<ActionGroupChangeFriendBean> members;

    public int getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public List<ActionGroupChangeFriendBean> getMembers() {
        return members;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getMembers; a null argument is kept and returned as is.
     */
    public void setMembers(List<ActionGroupChangeFriendBean> members) {
        this.members = members;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }
}
