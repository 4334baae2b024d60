package com.brasano.sqlitedatabuffer.bean;

/**
 * One stored crash log row.
 */
public class CrashLogDBBean {

    private int id;
    private int uid;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
