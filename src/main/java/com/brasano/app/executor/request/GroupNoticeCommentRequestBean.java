package com.brasano.app.executor.request;

/**
 * Request body of app/GroupGG/submitComment: the notice id and the comment.
 */
public class GroupNoticeCommentRequestBean {
    public String ggid;
    public String content;

    public String getGgid() {
        return ggid;
    }

    public String getContent() {
        return content;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
