/*
 * Groups friends for a list: a state string, a list of FriendDetailedInfo and a first letter. The
 * two-argument constructor sets only state and list. firstLetter, friendUid, nickname and
 * remarkName stay null, and the last three have no accessors.
 */
package com.brasano.app.executor.response;

import java.util.List;

public class FriendListDataBean {
    public String state;
    public List<FriendDetailedInfo> list;
    public String firstLetter;
    public String friendUid;
    public String nickname;
    public String remarkName;

    public FriendListDataBean() {
    }

    public FriendListDataBean(String state, List<FriendDetailedInfo> list) {
        this.state = state;
        this.list = list;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public List<FriendDetailedInfo> getList() {
        return list;
    }

    public String getState() {
        return state;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setList(List<FriendDetailedInfo> list) {
        this.list = list;
    }

    public void setState(String state) {
        this.state = state;
    }
}
