/*
 * Holds one chat message: content, timestamp, sender and receiver uids, type, id, unique id,
 * receive state, a retry value and a target uid. fromUid, toUid and id are strings while targetUid
 * is an int, so comparing them needs a conversion. The int isReTry has getIsReTry and setIsReTry,
 * and isReTry() derives a boolean from it.
 */
package com.brasano.app.executor.response;

public class FriendMessageDataBean {
    /**
     * 消息的属性值
     * content消息内容
     * fromTime消息时间戳
     * fromUid消息发送者uid
     * msgType消息类型
     * id消息id
     * receiveState接收状态
     * toUid消息接收者uid
     * uniqueId消息唯一的ID
     * isReTry大于0时为重试
     */
    public String content;
    /**
     * fromTime is a long, so epoch milliseconds fit without overflow.
     */
    public long fromTime;
    public String fromUid;
    public int msgType;
    public String id;
    public int isReTry;
    public String toUid;
    public String uniqueId;
    public String receiveState;
    /**
     * targetUid is not listed in the field comment above; it defaults to 0.
     */
    public int targetUid;

    public String getContent() {
        return content;
    }

    public long getFromTime() {
        return fromTime;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getId() {
        return id;
    }

    public int getIsReTry() {
        return isReTry;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getReceiveState() {
        return receiveState;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Treats any positive value as a retry: 0 or a negative value gives false, while 1 or 3 gives
     * true.
     */
    public boolean isReTry() {
        if (isReTry >0){
            return true;
        }else{
            return false;
        }

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsReTry(int reTry) {
        isReTry = reTry;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReceiveState(String receiveState) {
        this.receiveState = receiveState;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
