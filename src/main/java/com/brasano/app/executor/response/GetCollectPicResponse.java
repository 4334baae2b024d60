/*
 * Holds a list of collected EmotionInfoBean entries and an int lastId. The list is null until set
 * and is returned as stored, without a copy.
 */
package com.brasano.app.executor.response;

import java.util.List;

public class GetCollectPicResponse {
    public int lastId;
    public List<EmotionInfoBean> list ;

    public int getLastId() {
        return lastId;
    }

    public List<EmotionInfoBean> getList() {
        return list;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setList(List<EmotionInfoBean> list) {
        this.list = list;
    }
}
