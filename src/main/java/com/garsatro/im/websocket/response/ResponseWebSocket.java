/*
 * Generic result envelope with a state code, a message of type T, an error string and an int time.
 */
package com.garsatro.im.websocket.response;

public class ResponseWebSocket<T> {

    /**
     * Starts at 100, so a new instance reports isSuccess false until setState(0) is called.
     */
    public int state = 100;
    public T msg;
    public String errMessage;
    public int time;

    public String getErrMessage() {
        return errMessage;
    }

    public T getMsg() {
        return msg;
    }

    public int getState() {
        return state;
    }

    public int getTime() {
        return time;
    }

    /**
     * Only state 0 counts as success: with the default 100, or any other value such as 1, this
     * returns false, and msg and errMessage are not consulted.
     */
    public boolean isSuccess() {
        return state == 0;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
