package com.garsatro.im.websocket.response;

/**
 * The action of a pushed message ("sendStatus", "v0", "v1"...), read before the typed parse.
 */
public class ResponseAction {

    public String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
