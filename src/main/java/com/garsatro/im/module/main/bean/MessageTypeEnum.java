/*
 * Numeric kinds of list entries, 10 to 12; the converters store these type values through
 * setMessageType on MessageBean and SingleChatListDBBean.
 */
package com.garsatro.im.module.main.bean;

/**
 * 消息类型
 *
 */
public enum MessageTypeEnum {
    message(10),//普通消息
    addYouAsFriend(11),//有人想加你为好友
    acceptAddFriendRequested(12), //有人接受了你的好友请求
    ;
    public int type;

    MessageTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
