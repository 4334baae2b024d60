package com.garsatro.im.module.main.bean;

/**
 * Reply of app/Upload/sendVoice (in msg): the stored voice's url and type.
 */
public class UploadVoiceResponseBean {
    public String url;
    public String fileType;

    public String getUrl() {
        return url;
    }

    public String getFileType() {
        return fileType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
