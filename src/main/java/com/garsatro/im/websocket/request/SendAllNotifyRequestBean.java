/*
 * Wraps a single msgData string on top of WebSocketRequestBean, with plain accessors.
 */
package com.garsatro.im.websocket.request;

public class SendAllNotifyRequestBean extends WebSocketRequestBean {
    public String msgData;

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }
}
