package com.brasano.app.executor.response;

/**
 * Reply of app/Userin/getForbidSmsLogin: whether SMS-code login is forbidden.
 */
public class ProhibitMessageLoginBean {
    public boolean forbidSmsLogin;

    public boolean isForbidSmsLogin() {
        return forbidSmsLogin;
    }

    public void setForbidSmsLogin(boolean forbidSmsLogin) {
        this.forbidSmsLogin = forbidSmsLogin;
    }
}
