/*
 * Records an integer group id, a string stored under the name adim, and member ids as a list of
 * Integer, each exposed through plain accessors.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class CreateGroupBean {

    public int groupId;
    public String adim;
    public List<Integer> members;

    public String getAdim() {
        return adim;
    }

    public int getGroupId() {
        return groupId;
    }

    public List<Integer> getMembers() {
        return members;
    }

    public void setAdim(String adim) {
        this.adim = adim;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * The list is stored by reference; its boxed Integer entries may be null, and a null entry
     * throws when unboxed to int.
     */
    public void setMembers(List<Integer> members) {
        this.members = members;
    }
}
