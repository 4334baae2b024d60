package com.brasano.app.executor.response;

import java.util.List;

/**
 * One sync page (app/Msgapp/getUnloadMsgMore): the messages and the id to go on from (empty at
 * the end).
 */
public class UnReadMessageMoreDataBean {
    public List<UnReadMessageContentBean> msgData;
    public String startMsgId;

    public List<UnReadMessageContentBean> getMsgData() {
        return msgData;
    }

    public String getStartMsgId() {
        return startMsgId;
    }

    public void setMsgData(List<UnReadMessageContentBean> msgData) {
        this.msgData = msgData;
    }

    public void setStartMsgId(String startMsgId) {
        this.startMsgId = startMsgId;
    }
}
