/*
 * Wraps one boolean flag, hasset, which stays false unless set.
 */
package com.brasano.app.executor.response;

public class CheckPasswordResponseBean {
    public boolean hasset;

    public boolean isHasset() {
        return hasset;
    }

    public void setHasset(boolean hasset) {
        this.hasset = hasset;
    }
}
