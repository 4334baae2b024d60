package com.brasano.app.executor.request;

/**
 * Request body of one privacy switch change: the user, the field name (PrivacyField) and 1 or 0.
 */
public class EditAllPrivacySettingRequestBean {
    public int uid;
    public String field;
    public int val;

    public int getUid() {
        return uid;
    }

    public String getField() {
        return field;
    }

    public int getVal() {
        return val;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setVal(int val) {
        this.val = val;
    }
}
