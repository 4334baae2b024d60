/*
 * Holds a method String and an int sid. With no constructor, they start as null and 0.
 */
package com.garsatro.im.module.main.bean;

public class FromWayBean {
    public String method; // 添加方式
    public int sid; // 添加方式

    public String getMethod() {
        return method;
    }

    public int getSid() {
        return sid;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
