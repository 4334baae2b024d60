package com.garsatro.im.websocket.request;

/**
 * Checks a scanned QR code (c8m1); id is the code.
 */
public class CheckQRCodeRequestBean extends WebSocketRequestBean {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
