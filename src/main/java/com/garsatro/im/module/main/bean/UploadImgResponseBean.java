/*
 * Holds an uploaded image's filename and an int hassource value, both plain fields with getters
 * and setters and no checks.
 */
package com.garsatro.im.module.main.bean;

public class UploadImgResponseBean {

    public String filename;
    public int hassource;

    public String getFilename() {
        return filename;
    }

    public int getHassource() {
        return hassource;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHassource(int hassource) {
        this.hassource = hassource;
    }
}
