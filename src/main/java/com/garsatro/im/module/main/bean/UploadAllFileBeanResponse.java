/*
 * Describes one uploaded file by its fileAppli, url, fileID, type and name, plus a finish flag.
 * Plain fields with getters and setters; nothing is checked, so the strings stay null until
 * assigned.
 */
package com.garsatro.im.module.main.bean;

public class UploadAllFileBeanResponse {

    public String fileAppli;
    public String url;
    public String fileID;
    public String fileType;
    public String filename;
    /**
     * finish stays false until something sets it.
     */
    public boolean finish;

    public String getFileAppli() {
        return fileAppli;
    }

    public String getFileID() {
        return fileID;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFileAppli(String fileAppli) {
        this.fileAppli = fileAppli;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
