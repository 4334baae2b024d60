package com.garsatro.im.module.main.bean;

/**
 * Content of a collected file or video message.
 */
public class FileInfoBean {
    public String url;
    public String fileName;
    public String fileType;
    public String filesize;
    public int fileTime;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFilesize() {
        return filesize;
    }

    public int getFileTime() {
        return fileTime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
