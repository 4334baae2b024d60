package com.brasano.app.executor.response;

/**
 * The latest group notice (app/GroupGG/getLastGG and the publishGroupGG push): the group, the
 * notice id, its text and the ids of its images and files (comma-separated).
 */
public class GroupNoticeTipsDataBean {
    public int gid;
    public String ggid;
    public String content;
    public String imgIds;
    public String fileIds;

    public int getGid() {
        return gid;
    }

    public String getGgid() {
        return ggid;
    }

    public String getContent() {
        return content;
    }

    public String getImgIds() {
        return imgIds;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
