/*
 * Holds the paths and message identity for one image in a preview as a Serializable value, so it
 * can travel whole through Java serialization. Three constructors fill different subsets of fields
 * and leave the rest null or false.
 */
package com.garsatro.im.module.main.bean;

import java.io.Serializable;

public class PreviewImgBean implements Serializable {
    public String prePath, originPath, thumbPath, msg, msgId;
    public boolean isSend;

    /**
     * Takes thumbPath first in the argument list, ahead of prePath and originPath, so callers must
     * pass the paths in that order.
     */
    public PreviewImgBean(String thumbPath, String prePath, String originPath, String msgId, String msg, boolean isSend) {
        this.prePath = prePath;
        this.originPath = originPath;
        this.thumbPath = thumbPath;
        this.msgId = msgId;
        this.msg = msg;
        this.isSend = isSend;
    }

    /**
     * Leaves originPath and msg null.
     */
    public PreviewImgBean(String thumbPath, String prePath, String msgId, boolean isSend) {
        this.prePath = prePath;
        this.thumbPath = thumbPath;
        this.msgId = msgId;
        this.isSend = isSend;
        this.isSend = isSend;
    }

    /**
     * Leaves thumbPath and prePath null and isSend false.
     */
    public PreviewImgBean(String originPath, String msgId, String msg) {
        this.originPath = originPath;
        this.msgId = msgId;
        this.msg = msg;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getPrePath() {
        return prePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setPrePath(String prePath) {
        this.prePath = prePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
