/*
 * Pairs an action string with a list of Members objects; the setter stores the list reference as
 * given, and it stays null if never set.
 */
package com.garsatro.im.module.main.bean;

import com.brasano.app.executor.response.Members;

import java.util.List;

public class RemindMembersBean {

    public String action;
    public List<Members> members;

    public String getAction() {
        return action;
    }

    public List<Members> getMembers() {
        return members;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }

}
