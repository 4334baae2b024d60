/*
 * Holds a long uniqueId, method and action strings, a nested MsgBean and a list of string ids,
 * each behind plain accessors.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class MsgDeleteResultBean {

    public long uniqueId;
    public String method;
    public String action;
    /**
     * Null until setMsg is called; getMsg returns the same instance that was set.
     */
    public MsgBean msg;
    /**
     * Stored by reference through setResponseDelId, and null until set.
     */
    public List<String> responseDelId;

    public String getAction() {
        return action;
    }

    public String getMethod() {
        return method;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public List<String> getResponseDelId() {
        return responseDelId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public void setResponseDelId(List<String> responseDelId) {
        this.responseDelId = responseDelId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Static nested, so it can be created without an outer MsgDeleteResultBean; it holds one
     * string, web, which is null until set.
     */
    public static class MsgBean {

        public String web;

        public String getWeb() {
            return web;
        }

        public void setWeb(String web) {
            this.web = web;
        }
    }
}
