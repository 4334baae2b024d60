/*
 * Mutable holder for a file message's size, type, dimensions, name, time values and text. It has
 * no constructor logic or checks, so unset ints read as 0 and strings as null.
 */
package com.garsatro.im.module.main.bean;

public class ChatFriendFileBean {

    private int width;
    private int height;
    /**
     * An int, so values above 2,147,483,647 cannot be stored; ChatMessageBean keeps its size as a
     * long.
     */
    private int fileSize;
    private String fileType;
    private String fileAppli;
    /**
     * Stored as an int value, not a boolean, so callers compare it with whatever codes they use.
     */
    private int hasSource;
    /**
     * The only long field, wide enough for epoch-millisecond values.
     */
    private long now;
    private String fileName;
    private int fileTime;
    private String msg;

    public String getFileAppli() {
        return fileAppli;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFileTime() {
        return fileTime;
    }

    public String getFileType() {
        return fileType;
    }

    public int getHasSource() {
        return hasSource;
    }

    public int getHeight() {
        return height;
    }

    public String getMsg() {
        return msg;
    }

    public long getNow() {
        return now;
    }

    public int getWidth() {
        return width;
    }

    public void setFileAppli(String fileAppli) {
        this.fileAppli = fileAppli;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHasSource(int hasSource) {
        this.hasSource = hasSource;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
