/*
 * Mutable holder for a video message's width, height, fileTime, cover and msg. Nothing is
 * validated, so unset ints read as 0 and strings as null.
 */
package com.garsatro.im.module.main.bean;

public class ChatFriendVideoFileBean {

    private int width;
    private int height;
    private int fileTime;
    /**
     * Kept as a String alongside msg; the bean does not tie the two together.
     */
    private String cover;

    private String msg;

    public String getCover() {
        return cover;
    }

    public int getFileTime() {
        return fileTime;
    }

    public int getHeight() {
        return height;
    }

    public String getMsg() {
        return msg;
    }

    public int getWidth() {
        return width;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
