package com.brasano.app.executor.request;

/**
 * Request body of the password login: phone, password and country code (serial).
 */
public class LoginPasswordBean {
    public String phoneNumber;
    public String pwd;
    public String serial;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSerial() {
        return serial;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
