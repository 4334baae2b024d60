/*
 * Extends WebSocketRequestBean with a mobileName string, a token string, a string r and an int v.
 * Each accessor only reads or assigns its public field, so nothing here checks or changes the
 * token or any other value.
 */
package com.garsatro.im.websocket.request;

public class LoginWebSocketRequestBean extends WebSocketRequestBean {
    public String mobileName;
    public String r;
    public String token;
    public int v;

    public String getMobileName() {
        return mobileName;
    }

    public String getR() {
        return r;
    }

    public String getToken() {
        return token;
    }

    public int getV() {
        return v;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setV(int v) {
        this.v = v;
    }
}
