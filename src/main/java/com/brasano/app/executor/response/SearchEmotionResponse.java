package com.brasano.app.executor.response;

import java.util.List;

/**
 * Reply of App/Emoticon/search: the packs found.
 */
public class SearchEmotionResponse {
    public List<SearchEmotionInfoResponse> emoticonList;

    public List<SearchEmotionInfoResponse> getEmoticonList() {
        return emoticonList;
    }

    public void setEmoticonList(List<SearchEmotionInfoResponse> emoticonList) {
        this.emoticonList = emoticonList;
    }
}
