package com.brasano.app.executor.request;

/**
 * Request body of the group QR calls: the time of the request (ms) with the group id
 * (setGroupQRCode) or with the scanned code (checkGroupQRCode).
 */
public class CheckQRCodeRequestBean {
    public long now;
    public int gid;
    public String code;

    public CheckQRCodeRequestBean() {
    }

    public CheckQRCodeRequestBean(long now, int gid) {
        this.now = now;
        this.gid = gid;
    }

    public CheckQRCodeRequestBean(long now, String code) {
        this.now = now;
        this.code = code;
    }

    public long getNow() {
        return now;
    }

    public int getGid() {
        return gid;
    }

    public String getCode() {
        return code;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
