/*
 * Pairs an int rowId with a local path string. The no-argument constructor leaves rowId at 0 and
 * localPath null; the two-argument one sets both fields.
 */
package com.garsatro.im.module.main.bean;

public class CollectLocalResultBean {

    public int rowId;
    public String localPath;


    public String getLocalPath() {
        return localPath;
    }

    public int getRowId() {
        return rowId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public CollectLocalResultBean(int rowid, String localPath) {
        this.rowId = rowid;
        this.localPath = localPath;
    }

    public CollectLocalResultBean() {

    }
}
