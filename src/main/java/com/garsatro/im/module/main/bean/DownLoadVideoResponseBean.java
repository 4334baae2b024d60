/*
 * Pairs a message id with a file path. Both are Strings that stay null until their setters run.
 */
package com.garsatro.im.module.main.bean;

public class DownLoadVideoResponseBean {

    public String filePath;
    public String msgId;

    public String getFilePath() {
        return filePath;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
