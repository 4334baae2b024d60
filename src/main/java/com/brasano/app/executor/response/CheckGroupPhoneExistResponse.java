/*
 * Wraps a single boolean result, false by default, readable directly or through isExist.
 */
package com.brasano.app.executor.response;

public class CheckGroupPhoneExistResponse {
    public boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }


}
