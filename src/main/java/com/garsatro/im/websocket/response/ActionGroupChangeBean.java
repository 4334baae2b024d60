/*
 * Pairs an integer type code with one payload object; the fields are public, so the getters and
 * setters add no checks.
 */
package com.garsatro.im.websocket.response;

public class ActionGroupChangeBean {

    public ActionGroupChangePayloadBean payload;
    public int type;

    public ActionGroupChangePayloadBean getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public void setPayload(ActionGroupChangePayloadBean payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }
}
