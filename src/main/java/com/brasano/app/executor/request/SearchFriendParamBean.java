package com.brasano.app.executor.request;

/**
 * Request body of app/friend/findUser: the phone number or user name searched for.
 */
public class SearchFriendParamBean {
    public String searchParam;

    public SearchFriendParamBean() {
    }

    public SearchFriendParamBean(String searchParam) {
        this.searchParam = searchParam;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
