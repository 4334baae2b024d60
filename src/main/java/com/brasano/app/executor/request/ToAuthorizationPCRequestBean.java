package com.brasano.app.executor.request;

/**
 * Request body of the web/PC login authorisation: the session key handed to the web client, the
 * time and the web session id from the QR code.
 */
public class ToAuthorizationPCRequestBean {
    public String aesKey;
    public long now;
    public String sid;

    public String getAesKey() {
        return aesKey;
    }

    public long getNow() {
        return now;
    }

    public String getSid() {
        return sid;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
