/*
 * Extends WebSocketRequestBean with an int gid, a long now and a ticket string; each accessor
 * reads or assigns its public field without checks, so unset values stay 0 or null.
 */
package com.garsatro.im.websocket.request;

public class AddGroupRequestBean extends WebSocketRequestBean {
    public int gid;
    public long now;
    public String ticket;

    public int getGid() {
        return gid;
    }

    public long getNow() {
        return now;
    }

    public String getTicket() {
        return ticket;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
