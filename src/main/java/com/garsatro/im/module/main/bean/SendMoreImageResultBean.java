/*
 * Holds a list of Long lcid values and a list of request strings; both are stored by reference and
 * stay null until set.
 */
package com.garsatro.im.module.main.bean;

import java.util.List;

public class SendMoreImageResultBean {

    public List<Long> lcid;
    public List<String> request;

    public List<Long> getLcid() {
        return lcid;
    }

    public List<String> getRequest() {
        return request;
    }

    public void setLcid(List<Long> lcid) {
        this.lcid = lcid;
    }

    public void setRequest(List<String> request) {
        this.request = request;
    }
}
