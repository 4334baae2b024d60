/*
 * Holds one privacy setting as a title and a boolean value, which is false until set.
 */
package com.brasano.app.executor.response;

public class GetAllPrivacySettingBean {
    public String title;
    public boolean val;

    public String getTitle() {
        return title;
    }

    public boolean isVal() {
        return val;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVal(boolean val) {
        this.val = val;
    }
}
