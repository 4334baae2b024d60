package com.brasano.app.executor.request;

/**
 * Crash report sent as plain form fields by CrashReportRequest.
 */
public class CrashBean {
    public String content;
    public String mobile;
    public String os;
    public String type;
    public String uniqId;
    public int uid;
    public String version;

    public String getContent() {
        return content;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOs() {
        return os;
    }

    public String getType() {
        return type;
    }

    public String getUniqId() {
        return uniqId;
    }

    public int getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
