/*
 * Maps each server message kind to the integer code carried in value and returned by getValue.
 * Each code is used once, but the codes are neither contiguous nor in declaration order: 14 is
 * declared after 15, 31 sits between 22 and 23, and 24, 29 to 49, 55 to 58 and 60 are unused. No
 * lookup from a code back to its constant is defined here.
 */
package unnamed;

public enum  ServerMessageType {
    /**
     * 文本消息
     */
    type_text(1),
    /**
     * 图片
     */
    type_img(2),
    /**
     * 好友请求
     */
    type_friendRequest(3),
    /**
     * 系统通知
     */
    type_systemNotice(4),
    /**
     * 群组管理
     */
    type_groupManage(5),
    /**
     * 接受好友请求的消息
     */
    type_friendAccept(6),
    /**
     * 语音
     */
    type_voice(7),

    /**
     * 已读通知
     */
    type_readNotify(8),

    /**
     * 版本更新
     */
    type_versionUpdate(9),

    /**
     * 好友名片
     */
    type_card(10),
    /**
     *全双工语音 -- 通知
     */
    type_audioPhoneCall(11),
    /**
     *全双工语音 -- 取消
     */
    type_audioPhoneCancel(12),
    /**
     * excel
     */
    type_fileExcel(13),
    /**
     * word
     */
    type_fileWord(15),
    /**
     * video
     */
    type_video(14),
    /**
     * 删除消息
     */
    type_delete_msg(16),
    type_delete_all_msg(17),
    /**
     * 清除单个会话消息
     */
    type_delete_conversation(18),
    /**
     * 群组管理员改变
     */
    type_group_admin(19),
    /**
     * file
     */
    type_file(20),
    /**
     * 原图
     */
    type_originImg(21),
    /**
     *未读消息数清除
     */
    type_clearUnReadNum(22),
    /**
     * 删除好友
     */
    type_deleteFriend(31),
    /**
     * 已读全部消息
     */
    type_friendReadAllMessage(23),
    type_deleteFriendGroupAdmin(25),
    /**
     * 群组新通知
     */
    type_groupNewNotice(26),

    type_friendRecordThatBurn(27),

    type_friendCallRecordThatBurn(28),

    /**
     * 解散群
     */
    type_dissolution_group(50),
    /**
     * 踢出群
     */
    type_kick_group(51),
    /**
     * 邀请入群
     */
    type_add_group(52),
    /**
     * 退群
     */
    type_exit_group(53),
    /**
     * 创建群聊
     */
    type_create_group(54),

    /**
     * 群转让
     */
    type_admin_transfer_group(59),
    /**
     * 好友之间回复表情
     */
    type_emotion_friend(61),
    /**
     * 群组回复表情
     */
    type_emotion_group(62),
    /**
     * 多人全双工语音通知
     */
    type_groupPhoneCall(63),

    /**
     * 多人全双工语音通知取消
     */
    type_groupPhoneCallCancel(64),

    /**
     * The lone semicolon ends the constant list so the field and constructor can follow, and it
     * lets constants be added above it without changing the last entry's punctuation.
     */
    ;

    public int value;
    private ServerMessageType(int value) {
        this.value = value;
    }
    /**
     * Returns the code passed to the constructor. For example, type_video gives 14 even though it
     * is declared after type_fileWord, which gives 15.
     */
    public int getValue() {
        return value;
    }
}
