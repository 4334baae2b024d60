package com.garsatro.im.module.main.bean;

/**
 * Reply of the image uploads (in msg): the stored file's url, id, name, type, size and whether
 * the original was kept (hassource 1).
 */
public class UploadSourceImageBeanResponse {
    public String url;
    public String fileID;
    public String filename;
    public String fileType;
    public int width;
    public int height;
    public int hassource;

    public String getUrl() {
        return url;
    }

    public String getFileID() {
        return fileID;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileType() {
        return fileType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHassource() {
        return hassource;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHassource(int hassource) {
        this.hassource = hassource;
    }
}
