/*
 * Holds a status pair of an int switch value and a seconds count, both public with plain
 * accessors. Unlike the seconds list bean, the switch here is an int rather than a boolean.
 */
package com.brasano.app.executor.response;

public class ChatRecordThatBurnStatusResponseBean {
    public int msgDarSwitch;
    public int seconds;

    public int getMsgDarSwitch() {
        return msgDarSwitch;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setMsgDarSwitch(int msgDarSwitch) {
        this.msgDarSwitch = msgDarSwitch;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
