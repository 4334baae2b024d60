/*
 * Serializable holder of a chat's id, type and name, filled through the constructor or the
 * setters.
 */
package com.garsatro.im.module.main.bean;

import java.io.Serializable;

public class CardBean implements Serializable {
    private int chatId;
    private int chatType;
    private String chatNmae;

    /**
     * The arguments come in id, name, type order, unlike the field order, so callers pass the name
     * second.
     */
    public CardBean(int chatId, String chatNmae, int chatType) {
        this.chatId = chatId;
        this.chatType = chatType;
        this.chatNmae = chatNmae;
    }

    public int getChatId() {
        return chatId;
    }

    public String getChatNmae() {
        return chatNmae;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public void setChatNmae(String chatNmae) {
        this.chatNmae = chatNmae;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
