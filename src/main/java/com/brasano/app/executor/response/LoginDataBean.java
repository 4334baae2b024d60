package com.brasano.app.executor.response;

/**
 * Reply of the login and register calls: the session token, its AES key and the nickname.
 */
public class LoginDataBean {
    public String token;
    public String aesKey;
    public String nickname;

    public String getToken() {
        return token;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
