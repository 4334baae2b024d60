package com.garsatro.im.websocket.response;

/**
 * The receipt of a sent message (action sendStatus): type is the message action (v1...v14 sent, v4i pending, else failed), content the client id (lcid), name the server id.
 */
public class SendMessageReceiptDataBean {

    public String type;
    public String content;
    public String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
