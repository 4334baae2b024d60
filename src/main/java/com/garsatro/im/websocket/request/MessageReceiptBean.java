/*
 * Extends WebSocketRequestBean with an int channel and a uniqId string, both passed through
 * unchanged by plain accessors.
 */
package com.garsatro.im.websocket.request;

public class MessageReceiptBean extends WebSocketRequestBean {
    public int channel;
    public String uniqId;

    public int getChannel() {
        return channel;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }
}
