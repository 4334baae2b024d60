package com.brasano.app.executor.request;

/**
 * Request body of app/Userin/checkPhoneList: the address-book phone numbers as one string.
 */
public class CheckPhoneGetBean {
    public String phones;

    public CheckPhoneGetBean() {
    }

    public CheckPhoneGetBean(String phones) {
        this.phones = phones;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }
}
