/*
 * Two int codes for friend-request actions, read back through getValue: add is 10 and accept is
 * 11.
 */
package com.garsatro.im.module.main.bean;

public enum AcceptFriendRequestEnum {


    add(10),

    accept(11);



    private int value;

    AcceptFriendRequestEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
