/*
 * Wraps a single fastjson JSONObject, uniqueIds, as the body of a request extending
 * WebSocketRequestBean. The object is stored and returned by reference, not copied.
 */
package com.garsatro.im.websocket.request;

import com.alibaba.fastjson.JSONObject;

public class SendUnReadMessageOfReceiptBean extends WebSocketRequestBean {
    public JSONObject uniqueIds;

    public JSONObject getUniqueIds() {
        return uniqueIds;
    }

    public void setUniqueIds(JSONObject uniqueIds) {
        this.uniqueIds = uniqueIds;
    }
}
