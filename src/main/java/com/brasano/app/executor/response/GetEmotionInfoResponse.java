package com.brasano.app.executor.response;

import java.util.List;

/**
 * Reply of App/Emoticon/getEmoticonInfo: one sticker pack with its stickers.
 */
public class GetEmotionInfoResponse {
    public int packetId;
    public String title;
    public boolean hasCollect;
    public List<EmotionInfoBean> list;

    public int getPacketId() {
        return packetId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public List<EmotionInfoBean> getList() {
        return list;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public void setList(List<EmotionInfoBean> list) {
        this.list = list;
    }
}
