package com.garsatro.im.websocket.response;

/**
 * Only the state of a reply, read before the typed parse; 0 is success.
 */
public class ResponseState {

    public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
