package com.brasano.app.executor.request;

/**
 * One group setting row of the admin screen: field name, title, hint and value (1 on, 0 off).
 */
public class GroupAdminBean {
    public String field;
    public String title;
    public String remark;
    public int value;

    public String getField() {
        return field;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public int getValue() {
        return value;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
