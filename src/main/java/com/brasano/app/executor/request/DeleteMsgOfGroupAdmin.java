package com.brasano.app.executor.request;

import java.util.List;

/**
 * Content of a group message deleted by an admin (status action recall_group_msg and the admin
 * delete notice): the group, the deleted message id, the unread count left and the ids of the
 * replies that quoted it.
 */
public class DeleteMsgOfGroupAdmin {
    public int gid;
    public String delId;
    public int noReadNum;
    public List<String> clearReplyMsgIds;
    public String content;

    public int getGid() {
        return gid;
    }

    public String getDelId() {
        return delId;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public List<String> getClearReplyMsgIds() {
        return clearReplyMsgIds;
    }

    public String getContent() {
        return content;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setDelId(String delId) {
        this.delId = delId;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public void setClearReplyMsgIds(List<String> clearReplyMsgIds) {
        this.clearReplyMsgIds = clearReplyMsgIds;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
