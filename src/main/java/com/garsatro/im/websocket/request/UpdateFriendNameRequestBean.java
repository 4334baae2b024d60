/*
 * Holds friendUid and remarkName for one request extending WebSocketRequestBean. remarkName is
 * stored exactly as given, whether null, empty or otherwise.
 */
package com.garsatro.im.websocket.request;

public class UpdateFriendNameRequestBean extends WebSocketRequestBean {
    public int friendUid;
    public String remarkName;

    public int getFriendUid() {
        return friendUid;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
