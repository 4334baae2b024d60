package com.brasano.app.executor.request;

/**
 * Request body of the password set and change calls.
 */
public class UpdatePasswordBean {
    public String phoneNumber;
    public String code;
    public String serial;
    public String new_pwd;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCode() {
        return code;
    }

    public String getSerial() {
        return serial;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }
}
