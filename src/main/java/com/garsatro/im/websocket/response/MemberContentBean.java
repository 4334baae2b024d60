/*
 * Generic holder that pairs a content value of any type T with an action string and a long
 * fromTime; T is chosen by the code that creates it.
 */
package com.garsatro.im.websocket.response;

public class MemberContentBean<T> {
    /**
     * Null until set; because of type erasure the object cannot report at run time which type T it
     * holds.
     */
    public T content;
    public String action;
    public long fromTime;

    public String getAction() {
        return action;
    }

    public T getContent() {
        return content;
    }

    public long getFromTime() {
        return fromTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }
}
