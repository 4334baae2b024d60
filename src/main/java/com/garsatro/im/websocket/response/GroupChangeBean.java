/*
 * Carries a group id, name, member list and one content string; it has the gid, gname and members
 * fields of ActionGroupChangePayloadBean, but a string content in place of the integer subtype.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class GroupChangeBean {
    public int gid;
    public String gname;
    public List<ActionGroupChangeFriendBean> members;
    public String content;

    public String getContent() {
        return content;
    }

    public int getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public List<ActionGroupChangeFriendBean> getMembers() {
        return members;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    /**
     * Stores the list reference as given, with no copy or null check.
     */
    public void setMembers(List<ActionGroupChangeFriendBean> members) {
        this.members = members;
    }
}
