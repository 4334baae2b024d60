/*
 * Holds a creator int, a String gCallUniqueid and a List of Integer uid values, with no base
 * class.
 */
package com.garsatro.im.websocket.request;

import java.util.List;

public class TimeOutPhoneGroupBean {
    public int creator;
    public String gCallUniqueid;
    public List<Integer> uid;

    public int getCreator() {
        return this.creator;
    }

    /**
     * Returns the stored list itself rather than a copy. The list is null until setUid supplies
     * one.
     */
    public List<Integer> getUid() {
        return this.uid;
    }

    /**
     * The accessor names keep the field's lowercase g (getgCallUniqueid, setgCallUniqueid) instead
     * of capitalising it.
     */
    public String getgCallUniqueid() {
        return this.gCallUniqueid;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setUid(List<Integer> uid) {
        this.uid = uid;
    }

    public void setgCallUniqueid(String gCallUniqueid) {
        this.gCallUniqueid = gCallUniqueid;
    }
}
