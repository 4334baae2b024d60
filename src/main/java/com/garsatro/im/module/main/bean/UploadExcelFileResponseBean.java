/*
 * Wraps an upload result: a SendAllFileDataBean payload, an error message and a success flag.
 * Nothing here ties them together, so data may be null whatever successful says.
 */
package com.garsatro.im.module.main.bean;

import com.garsatro.im.websocket.request.SendAllFileDataBean;

public class UploadExcelFileResponseBean {
    public SendAllFileDataBean data;
    public String errorMsg;
    public boolean successful;

    public SendAllFileDataBean getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setData(SendAllFileDataBean data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
