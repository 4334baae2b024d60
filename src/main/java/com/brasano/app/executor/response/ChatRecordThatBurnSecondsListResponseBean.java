/*
 * Holds one entry of a seconds list: an int duration, a title, a switch flag and a selection flag.
 * The selection field isSel shares its name with its getter, and its setter is setSel.
 */
package com.brasano.app.executor.response;

public class ChatRecordThatBurnSecondsListResponseBean {
    public int seconds;
    public String title;

    /**
     * msgDarSwitch is a boolean here but an int in ChatRecordThatBurnStatusResponseBean, so moving
     * the value between the two needs a conversion.
     */
    public boolean msgDarSwitch;
    public boolean isSel;

    public int getSeconds() {
        return seconds;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMsgDarSwitch() {
        return msgDarSwitch;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setMsgDarSwitch(boolean msgDarSwitch) {
        this.msgDarSwitch = msgDarSwitch;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
