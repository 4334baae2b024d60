/*
 * Extends WebSocketRequestBean with an avatar string, a gname string, a ChatFriendBean info and an
 * untyped uids value.
 */
package com.garsatro.im.websocket.request;

import com.garsatro.im.module.main.bean.ChatFriendBean;

public class CreateGroupRequestBean extends WebSocketRequestBean {
    public String avatar;
    public String gname;
    /**
     * Holds a reference to the given ChatFriendBean, so changes made to that object later are seen
     * through getInfo.
     */
    public ChatFriendBean info;
    /**
     * Typed as Object, so any value is accepted; getUids returns Object and readers must check or
     * cast it themselves.
     */
    public Object uids;

    public String getAvatar() {
        return avatar;
    }

    public String getGname() {
        return gname;
    }

    public ChatFriendBean getInfo() {
        return info;
    }

    public Object getUids() {
        return uids;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setInfo(ChatFriendBean info) {
        this.info = info;
    }

    public void setUids(Object uids) {
        this.uids = uids;
    }
}
