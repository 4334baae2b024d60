/*
 * Holds the five integer parameters of a request for collected items. Each field is public and
 * also has a plain getter and setter, so callers can use either one. Fields that are never set
 * read as zero.
 */
package com.brasano.app.executor.request.collect;

/**
 * 获取收藏列表参数
 */

public class CollectGetBean {
    public int compare;
    public int lastId;
    public int link;
    public int page;
    public int typeId;

    public int getCompare() {
        return compare;
    }

    public int getLastId() {
        return lastId;
    }

    public int getLink() {
        return link;
    }

    public int getPage() {
        return page;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setCompare(int compare) {
        this.compare = compare;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
