/*
 * Pairs a ChatMessageBean with the ImageView that displays it, so code handling that message can
 * reach its view. The constructor sets both, the setters replace either, and the public fields can
 * also be written directly, with no null checks.
 */
package com.garsatro.im.module.main.bean;

import android.widget.ImageView;

//聊天界面的语音bean
public class ChatVoiceBean {
    public ImageView imageView;
    public ChatMessageBean chatMessageBean;

    public ChatVoiceBean(ImageView imageView, ChatMessageBean chatMessageBean) {
        this.imageView = imageView;
        this.chatMessageBean = chatMessageBean;
    }

    public ChatMessageBean getChatMessageBean() {
        return chatMessageBean;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setChatMessageBean(ChatMessageBean chatMessageBean) {
        this.chatMessageBean = chatMessageBean;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
