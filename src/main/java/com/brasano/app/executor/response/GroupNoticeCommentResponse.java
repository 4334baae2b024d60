package com.brasano.app.executor.response;

/**
 * Reply of app/GroupGG/submitComment: the new comment's id.
 */
public class GroupNoticeCommentResponse {
    public String newCommentid;

    public String getNewCommentid() {
        return newCommentid;
    }

    public void setNewCommentid(String newCommentid) {
        this.newCommentid = newCommentid;
    }
}
