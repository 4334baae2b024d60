/*
 * Pairs lcid and uid with a List of Strings, msgIdList, for one request extending
 * WebSocketRequestBean.
 */
package com.garsatro.im.websocket.request;

import java.util.List;

public class SendSingleMsgDarSwitchRequestBean extends WebSocketRequestBean {

    public String lcid;
    public List<String> msgIdList;
    public int uid;

    public String getLcid() {
        return lcid;
    }

    /**
     * Hands out the same list object that setMsgIdList stored, or null if none was set.
     */
    public List<String> getMsgIdList() {
        return msgIdList;
    }

    public int getUid() {
        return uid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public void setMsgIdList(List<String> msgIdList) {
        this.msgIdList = msgIdList;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
