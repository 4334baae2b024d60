package com.brasano.app.executor.request;

/**
 * Request body of app/feedback/feedback.
 */
public class FeedbackBean {
    public String content;
    public String email;
    public String mobile;

    public FeedbackBean() {
    }

    public FeedbackBean(String content, String email, String mobile) {
        this.content = content;
        this.email = email;
        this.mobile = mobile;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
