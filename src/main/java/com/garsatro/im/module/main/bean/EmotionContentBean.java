package com.garsatro.im.module.main.bean;

/**
 * Content of a sticker message: the sticker's hash, url, size and pack.
 */
public class EmotionContentBean {
    public String hash;
    public String url;
    public int width;
    public int height;
    public int packetId;

    public String getHash() {
        return hash;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }
}
