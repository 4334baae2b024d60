package com.brasano.app.executor.response;

/**
 * A QR code made by the server (c8m0, c8m3, group QR calls): the method and the code.
 */
public class GetQRCodeBean {
    public String method;
    public String code;

    public String getMethod() {
        return method;
    }

    public String getCode() {
        return code;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
