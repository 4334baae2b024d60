package com.garsatro.im.websocket.request;

/**
 * Base of every request sent over the socket: c and m name the command ("c13m5" is c 13, m 5).
 */
public class WebSocketRequestBean {

    public int c;
    public int m;

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }
}
