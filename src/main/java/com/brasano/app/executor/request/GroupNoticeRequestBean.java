package com.brasano.app.executor.request;

/**
 * Request body of the group notice calls: the group (list), the notice (ggid), a comment (id)
 * and the pin flag (zhiding 1 or 0).
 */
public class GroupNoticeRequestBean {
    public int gid;
    public String ggid;
    public String id;
    public int zhiding;

    public int getGid() {
        return gid;
    }

    public String getGgid() {
        return ggid;
    }

    public String getId() {
        return id;
    }

    public int getZhiding() {
        return zhiding;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setZhiding(int zhiding) {
        this.zhiding = zhiding;
    }
}
