/*
 * Mutable holder for a client id, a unique id and a long content value, each a public field with a
 * plain getter and setter; unlike the String content in FriendCallResponseBean, content here is a
 * long.
 */
package com.garsatro.im.module.call.bean;

public class SendCallResponseBean {
    public String clientId;
    public long content;
    public String uniqueId;

    public String getClientId() {
        return clientId;
    }

    public long getContent() {
        return content;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setContent(long content) {
        this.content = content;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
