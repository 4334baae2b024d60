/*
 * Holds an int ask and a String key on top of WebSocketRequestBean, and each accessor only reads
 * or assigns its public field.
 */
package com.garsatro.im.websocket.request;

public class AcceptAddFriendRequestBean extends WebSocketRequestBean {
    public int ask;
    public String key;

    public int getAsk() {
        return ask;
    }

    public String getKey() {
        return key;
    }

    public void setAsk(int ask) {
        this.ask = ask;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
