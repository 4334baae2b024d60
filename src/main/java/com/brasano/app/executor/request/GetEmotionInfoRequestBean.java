package com.brasano.app.executor.request;

/**
 * Request body of App/Emoticon/getEmoticonInfo: the sticker pack id.
 */
public class GetEmotionInfoRequestBean {
    public int packetId;

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }
}
