package com.brasano.app.executor.response;

import java.util.List;

/**
 * Reply of app/Msgapp/getLastUnloadMsgList: the friend chats (a) and group chats (g) with messages
 * to sync.
 */
public class UnReadMessageIdResponse {
    public List<UnReadMessageIdFriendBean> a;
    public List<UnReadMessageIdGroupBean> g;

    public List<UnReadMessageIdFriendBean> getA() {
        return a;
    }

    public List<UnReadMessageIdGroupBean> getG() {
        return g;
    }

    public void setA(List<UnReadMessageIdFriendBean> a) {
        this.a = a;
    }

    public void setG(List<UnReadMessageIdGroupBean> g) {
        this.g = g;
    }
}
