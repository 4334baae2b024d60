package com.brasano.app.executor.request;

/**
 * Request body of App/app/getAvatar: a user (uid) or a group (gid).
 */
public class GetSingleAvatarRequestBean {
    public int uid;
    public int gid;

    public int getUid() {
        return uid;
    }

    public int getGid() {
        return gid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
