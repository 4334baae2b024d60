/*
 * Generic envelope that pairs a method name with a message of any type T and an integer v; the
 * accessors only pass these through.
 */
package com.garsatro.im.websocket.response;

public class ResponseMsgWebSocket<T> {

    public String method;
    public T msg;
    public int v;

    public String getMethod() {
        return method;
    }

    public T getMsg() {
        return msg;
    }

    public int getV() {
        return v;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public void setV(int v) {
        this.v = v;
    }
}
