package com.brasano.app.communication;

/**
 * The HTTP envelope as it arrives: data is still the (encrypted) string.
 */
public class ResponseDataBeanNew {

    public int state;
    public String msg;
    public String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
