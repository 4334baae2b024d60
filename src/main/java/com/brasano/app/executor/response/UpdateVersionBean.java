package com.brasano.app.executor.response;

/**
 * Reply of the version check: action (none, forceLogout, forceUpgrade, remindUpgrade), the text
 * shown and the download address.
 */
public class UpdateVersionBean {
    public String action;
    public String content;
    public String downloadurl;

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
