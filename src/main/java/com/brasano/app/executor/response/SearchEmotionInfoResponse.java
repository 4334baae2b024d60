package com.brasano.app.executor.response;

import java.util.List;

/**
 * One sticker pack found by the sticker search.
 */
public class SearchEmotionInfoResponse {
    public int id;
    public String title;
    public int num;
    public List<EmotionInfoBean> picList;
    public boolean collected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public List<EmotionInfoBean> getPicList() {
        return picList;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPicList(List<EmotionInfoBean> picList) {
        this.picList = picList;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
