package com.brasano.app.executor.request;

/**
 * Request body of the sticker search: keyword and page.
 */
public class SearchEmotionRequestBean {
    public String keyword;
    public int page;

    public String getKeyword() {
        return keyword;
    }

    public int getPage() {
        return page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
