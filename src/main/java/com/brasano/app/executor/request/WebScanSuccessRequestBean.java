package com.brasano.app.executor.request;

/**
 * Request body of app/app/receiveAppScanSuccess: the action and the web session id.
 */
public class WebScanSuccessRequestBean {
    public String action;
    public String sid;

    public String getAction() {
        return action;
    }

    public String getSid() {
        return sid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
