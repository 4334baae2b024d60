package com.garsatro.im.websocket.response;

/**
 * An upload reply whose result sits in data: {state, msg, data}.
 */
public class ResponseWebSocketNew<T> {

    public int state = 100;
    public String msg;
    public T data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
