/*
 * Carries one String, sid, in a request extending WebSocketRequestBean. sid is null until setSid
 * is called.
 */
package com.garsatro.im.websocket.request;

public class WebLoginRequestBean extends WebSocketRequestBean {
    public String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
