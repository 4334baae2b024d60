package com.brasano.app.executor.request;

/**
 * Request body of /app/userin/getSmsToEditPhone: the new phone's country code and number.
 */
public class UpdatePhoneNumberBean {
    public String countryCode;
    public String phone;

    public UpdatePhoneNumberBean() {
    }

    public UpdatePhoneNumberBean(String countryCode, String phone) {
        this.countryCode = countryCode;
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
