package com.brasano.app.executor.response;

/**
 * Reply of App/app/getAvatar: the avatar path, relative to the file host.
 */
public class GetAvatarResponseBean {
    public String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
