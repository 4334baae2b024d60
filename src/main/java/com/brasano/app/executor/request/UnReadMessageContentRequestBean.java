package com.brasano.app.executor.request;

import java.util.List;

/**
 * Request body of the history page: friend chats (a) or group chats (g).
 */
public class UnReadMessageContentRequestBean {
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
