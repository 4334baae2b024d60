package com.brasano.app.executor.response;

/**
 * Reply of app/Group/getNoticeSwitch: the group's do-not-disturb switch (1 on).
 */
public class NoticeSwitchResponseBean {
    public int noticeSwitch;

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }
}
