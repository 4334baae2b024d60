package com.brasano.app.executor.request;

/**
 * Request body of app/Userin/editUsername.
 */
public class LoginParamBean {
    public String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
