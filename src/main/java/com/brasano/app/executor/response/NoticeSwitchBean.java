package com.brasano.app.executor.response;

/**
 * Do-not-disturb switches: messages (noticeSwitch) and calls (phoneCallSwitch).
 */
public class NoticeSwitchBean {
    public int noticeSwitch;
    public int phoneCallSwitch;

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public int getPhoneCallSwitch() {
        return phoneCallSwitch;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public void setPhoneCallSwitch(int phoneCallSwitch) {
        this.phoneCallSwitch = phoneCallSwitch;
    }
}
