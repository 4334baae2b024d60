package com.brasano.app.executor.request;

/**
 * Form of the pre-login SMS code request: country code, phone and the action (LoginAction).
 */
public class SendVerificationCodeParamBean {
    public String countryCode;
    public String phone;
    public String action;

    public SendVerificationCodeParamBean() {
    }

    public SendVerificationCodeParamBean(String countryCode, String phone, String action) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.action = action;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getAction() {
        return action;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
