/*
 * Wraps one FriendInfo reference. It can be given in the constructor or set later, and it stays
 * null with the no-argument constructor.
 */
package com.brasano.app.executor.response;

public class FriendListMassage {
    public FriendInfo frienduid;



    public FriendListMassage() {
    }
    public FriendInfo getFrienduid() {
        return frienduid;
    }

    public void setFrienduid(FriendInfo frienduid) {
        this.frienduid = frienduid;
    }

    public FriendListMassage(FriendInfo frienduid) {
        this.frienduid = frienduid;
    }
}
