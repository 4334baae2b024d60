/*
 * Reports whether a user name is set, in hasset, together with the name itself. username is null
 * and hasset is false until they are assigned.
 */
package com.brasano.app.executor.response;

public class CheckHasSetUserNameResponseBean {
    public String username;
    public boolean hasset;

    public String getUsername() {
        return username;
    }

    public boolean isHasset() {
        return hasset;
    }

    public void setHasset(boolean hasset) {
        this.hasset = hasset;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
