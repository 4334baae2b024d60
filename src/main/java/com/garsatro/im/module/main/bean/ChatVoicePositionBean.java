/*
 * Mutable holder pairing an int position with a ChatVoiceBean; both fields are public, so the
 * accessors are not the only way to reach them.
 */
package com.garsatro.im.module.main.bean;

public class ChatVoicePositionBean {
    public int position;
    public ChatVoiceBean chatVoiceBean;

    /**
     * There is no null check, so a null ChatVoiceBean is stored as given.
     */
    public ChatVoicePositionBean(int position, ChatVoiceBean chatVoiceBean) {
        this.position = position;
        this.chatVoiceBean = chatVoiceBean;
    }

    public ChatVoiceBean getChatVoiceBean() {
        return chatVoiceBean;
    }

    public int getPosition() {
        return position;
    }

    public void setChatVoiceBean(ChatVoiceBean chatVoiceBean) {
        this.chatVoiceBean = chatVoiceBean;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
