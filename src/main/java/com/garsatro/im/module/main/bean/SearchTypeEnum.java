/*
 * Maps each search kind to an int code: person is 1, group is 2.
 */
package com.garsatro.im.module.main.bean;

/**
 * 搜索内容的传递类型
 */

public enum SearchTypeEnum {
    person(1),
    group(2);

    public int type;
    SearchTypeEnum (int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


}
