package com.brasano.app.executor.request;

/**
 * A group id as request body; also the content of group pushes (quit, transfer, admin change,
 * new notice), which carry the member who left and a display text.
 */
public class GidBean {
    public int gid;
    public long quitMemberUid;
    public String content;

    public GidBean() {
    }

    public GidBean(int gid) {
        this.gid = gid;
    }

    public int getGid() {
        return gid;
    }

    public long getQuitMemberUid() {
        return quitMemberUid;
    }

    public String getContent() {
        return content;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setQuitMemberUid(long quitMemberUid) {
        this.quitMemberUid = quitMemberUid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
