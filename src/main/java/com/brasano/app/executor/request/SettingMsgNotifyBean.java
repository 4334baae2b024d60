package com.brasano.app.executor.request;

/**
 * Content of the userSettingMsgNotify push: the burn-after-reading switch set by a friend, its
 * seconds and a display text.
 */
public class SettingMsgNotifyBean {
    public int uid;
    public int newSwitch;
    public int seconds;
    public String content;

    public int getUid() {
        return uid;
    }

    public int getNewSwitch() {
        return newSwitch;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getContent() {
        return content;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNewSwitch(int newSwitch) {
        this.newSwitch = newSwitch;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
