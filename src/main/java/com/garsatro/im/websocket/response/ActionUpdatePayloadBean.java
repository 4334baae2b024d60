/*
 * Holds an integer platform code, a version string, a list of content strings and an integer
 * priority, all as public fields with pass-through accessors.
 */
package com.garsatro.im.websocket.response;

import java.util.List;

public class ActionUpdatePayloadBean {

    public int platform;
    public String version;
    public List<String> content;
    public int priority;

    public List<String> getContent() {
        return content;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPriority() {
        return priority;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Keeps the given list reference, so the caller and this object share one list; a null
     * argument leaves getContent returning null.
     */
    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
