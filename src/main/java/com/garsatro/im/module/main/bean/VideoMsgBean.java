/*
 * Pairs an int fileTime with a msg string; the two-argument constructor sets both, and the empty
 * one leaves 0 and null for setters to fill.
 */
package com.garsatro.im.module.main.bean;

public class VideoMsgBean {
    public int fileTime;
    public String msg;

    public VideoMsgBean(int fileTime, String msg) {
        this.fileTime = fileTime;
        this.msg = msg;
    }
    public VideoMsgBean() {
    }

    public int getFileTime() {
        return fileTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
