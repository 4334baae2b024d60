package com.brasano.app.executor.request;

import java.util.List;

/**
 * Request body of app/Msgapp/unreadMsgAck: the last message received per friend chat (a) or group
 * chat (g).
 */
public class UnReadMessageRequestBean {
    public List<UnReadMessageLastIdBean> a;
    public List<UnReadMessageLastIdBean> g;

    public List<UnReadMessageLastIdBean> getA() {
        return a;
    }

    public List<UnReadMessageLastIdBean> getG() {
        return g;
    }

    public void setA(List<UnReadMessageLastIdBean> a) {
        this.a = a;
    }

    public void setG(List<UnReadMessageLastIdBean> g) {
        this.g = g;
    }
}
