package com.brasano.app.executor.response;

/**
 * Reply of app/app/getRegion: the server addresses for this user.
 */
public class RegionDataBean {
    public String http;
    public String socket;
    public String oss;
    public String phoneCall;
    public String upload;
    public String msgsync;

    public String getHttp() {
        return http;
    }

    public String getSocket() {
        return socket;
    }

    public String getOss() {
        return oss;
    }

    public String getPhoneCall() {
        return phoneCall;
    }

    public String getUpload() {
        return upload;
    }

    public String getMsgsync() {
        return msgsync;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public void setOss(String oss) {
        this.oss = oss;
    }

    public void setPhoneCall(String phoneCall) {
        this.phoneCall = phoneCall;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public void setMsgsync(String msgsync) {
        this.msgsync = msgsync;
    }
}
