package com.brasano.app.executor.request;

/**
 * Request body of the sticker favourite list: the id to start after and the page size.
 */
public class CollectionPicRequestBean {
    public int lastId;
    public int pageSize;

    public int getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
