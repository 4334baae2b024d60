/*
 * Gathers the outcome of a video or file upload: size, name, path, type, a fileTime value,
 * dimensions, a unique id, uidOrGid and an isGroup flag, plus success and error fields. Every
 * field is public and unchecked, with defaults of 0, false or null until set.
 */
package com.garsatro.im.module.main.bean;

public class UploadVideoFileResponseBean {

    /**
     * fileSize is a long, so sizes above 2 GiB fit, while width, height and fileTime are ints.
     */
    public long fileSize;
    public String fileName;
    public boolean successful;
    public int fileTime;
    public String errorMsg;
    public String filePath;
    public String fileType;
    public int uidOrGid;
    public int width;
    public int height;
    public String uniqueId;
    public boolean isGroup;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileTime() {
        return fileTime;
    }

    public String getFileType() {
        return fileType;
    }

    public int getHeight() {
        return height;
    }

    public int getUidOrGid() {
        return uidOrGid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getWidth() {
        return width;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * The setter is named setGroup, which alongside isGroup() makes JavaBeans-style tools see a
     * property called group rather than isGroup.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setUidOrGid(int uidOrGid) {
        this.uidOrGid = uidOrGid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
