package com.brasano.app.communication;

/**
 * The reply of an HTTP request: {"state":int, "msg":string, "data":...}. The request executors
 * fill data with the decrypted payload parsed to T.
 */
public class ResponseDataBean<T> {

    public int state;
    public String msg;
    public T data;
    public long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only state 0 counts as success.
     */
    public boolean isSuccess() {
        return state == 0;
    }
}
