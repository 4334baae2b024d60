/*
 * Carries one event: an int type that tells receivers what kind it is, plus optional payloads (a
 * Bundle, an EmotionInfoBean and text content). The fields are public and also have accessors. The
 * no-arg constructor leaves type at 0 and every payload null.
 */
package com.garsatro.im.module.main.bean;

import android.os.Bundle;

import com.brasano.app.executor.response.EmotionInfoBean;

public class MessageEvent {
    public int type;
    public Bundle bundle;
    public EmotionInfoBean emotionInfoBean;
    public String content;
    public MessageEvent(){

    }

    public MessageEvent(int type) {
        this.type = type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getType() {
        return type;
    }

    public EmotionInfoBean getEmotionInfoBean() {
        return emotionInfoBean;
    }

    public void setEmotionInfoBean(EmotionInfoBean emotionInfoBean) {
        this.emotionInfoBean = emotionInfoBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
