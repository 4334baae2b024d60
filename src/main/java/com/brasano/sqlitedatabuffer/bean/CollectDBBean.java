/*
 * Serializable record of one collected item, carrying ids, text, a timestamp, media dimensions,
 * file details and a local path. It also holds transient UI state, namely upload status, download
 * progress and voice playback status, plus a nickname. None of these is marked transient, so all
 * of them are written when the object is serialized. The getters and setters act directly on the
 * public fields.
 */
package com.brasano.sqlitedatabuffer.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and earlier serialized forms no longer read back.
 */
public class CollectDBBean implements Serializable {

    /**
     * rowId, uid, cid and collectId are four separate int ids; nothing here links them or checks
     * that they are unique.
     */
    public int rowId;
    public int uid;
    public int cid;
    public int collectId;
    public String remarks;
    public String msgId;
    public String msg;
    /**
     * A long timestamp, unlike the int size and dimension fields below.
     */
    public long time;
    /**
     * An int flag rather than a boolean, so the type does not restrict it to 0 and 1.
     */
    public int isLink;
    public int width;
    public int height;
    public int length;
    /**
     * An int, so the largest size it can hold is Integer.MAX_VALUE bytes, about 2 GB;
     * MessageDBBean keeps fileSize as a long, so copying from there narrows the value.
     */
    public int fileSize;
    public String fileName;
    public String fileType;
    public int type;
    /**
     * Starts as null until set; nothing here checks that the path exists.
     */
    public String localPath;

    // 上传状态
    public int status;
    // 下载进度
    public int progress;
    // 语音播放状态
    public int playerVoiceStatus;

    /**
     * Defaults to null; no field here fills it in from uid.
     */
    public String nickName;

    public CollectDBBean() {
    }

    public int getCid() {
        return cid;
    }

    public int getCollectId() {
        return collectId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getHeight() {
        return height;
    }

    public int getIsLink() {
        return isLink;
    }

    public int getLength() {
        return length;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPlayerVoiceStatus() {
        return playerVoiceStatus;
    }

    public int getProgress() {
        return progress;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getRowId() {
        return rowId;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public int getWidth() {
        return width;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsLink(int isLink) {
        this.isLink = isLink;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlayerVoiceStatus(int playerVoiceStatus) {
        this.playerVoiceStatus = playerVoiceStatus;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
