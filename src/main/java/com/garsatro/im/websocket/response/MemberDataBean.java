package com.garsatro.im.websocket.response;

/**
 * A pushed message whose payload sits in data (createGroup: data is a CreateGroupBean).
 */
public class MemberDataBean<T> {

    public String action;
    public T data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
