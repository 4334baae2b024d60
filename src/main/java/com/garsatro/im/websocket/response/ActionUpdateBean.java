/*
 * Has the same shape as ActionGroupChangeBean: an integer type code plus a payload, here an
 * ActionUpdatePayloadBean, with plain public accessors.
 */
package com.garsatro.im.websocket.response;

public class ActionUpdateBean {

    public ActionUpdatePayloadBean payload;
    public int type;

    public ActionUpdatePayloadBean getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public void setPayload(ActionUpdatePayloadBean payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }
}
