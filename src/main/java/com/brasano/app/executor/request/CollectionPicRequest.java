package com.brasano.app.executor.request;

/**
 * Request body of the sticker favourite add and remove calls: the sticker's hash, or for a whole
 * sticker pack its packetId.
 */
public class CollectionPicRequest {
    public String hash;
    public int packetId;

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
