package com.brasano.app.executor.request;

/**
 * Form of /app/user/enSmsCodeToRegist: country code, phone, SMS code and nickname.
 */
public class VerificationCodeLoginParamBean {
    public String countryCode;
    public String phone;
    public String code;
    public String nickname;

    public VerificationCodeLoginParamBean() {
    }

    public VerificationCodeLoginParamBean(String countryCode, String phone, String code, String nickname) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.code = code;
        this.nickname = nickname;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
