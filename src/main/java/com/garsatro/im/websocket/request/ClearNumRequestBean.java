/*
 * Extends WebSocketRequestBean with message fields: a list of reply message ids, content, msgId,
 * nickName, platform, a long now, an int sid and an int isGroup. The isGroup number is exposed
 * twice, once raw through getIsGroup and once as a boolean through isGroup(), and both read the
 * same field, so setting one value updates both views.
 */
package com.garsatro.im.websocket.request;

import java.util.List;

public class ClearNumRequestBean extends WebSocketRequestBean {
    /**
     * setClearReplyMsgIds keeps the given list itself, not a copy; the field is null until set.
     */
    public List<String> clearReplyMsgIds;
    public String content;
    /**
     * Raw marker behind both getIsGroup and isGroup(); it defaults to 0, which isGroup() reports
     * as false.
     */
    public int isGroup;
    public String msgId;
    public String nickName;
    public long now;
    public String platform;
    public int sid;

    public List<String> getClearReplyMsgIds() {
        return clearReplyMsgIds;
    }

    public String getContent() {
        return content;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickName() {
        return nickName;
    }

    public long getNow() {
        return now;
    }

    public String getPlatform() {
        return platform;
    }

    public int getSid() {
        return sid;
    }

    /**
     * True only for exactly 1: a value of 1 gives true, while 0, 2 or -1 all give false even
     * though they are nonzero. Under JavaBeans naming this read-only boolean appears as property
     * group, apart from the int property isGroup.
     */
    public boolean isGroup() {
        return isGroup == 1;
    }

    public void setClearReplyMsgIds(List<String> clearReplyMsgIds) {
        this.clearReplyMsgIds = clearReplyMsgIds;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
