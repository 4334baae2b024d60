/*
 * Maps each chat command to the string that identifies it, held in value. Most strings equal the
 * constant's own name, but several differ: deletePersonMsg uses "del_friend_msg",
 * admin_transfer_group uses "transferGroup" and friend_record_thatBurn uses
 * "userSettingMsgNotify".
 */
package unnamed;

public enum CommandType {

    addYouAsFriend("addYouAsFriend"),
    acceptAddFriendRequested("acceptAddFriendRequested"),

    // 创建并邀请好友群成员
    createGroup("createGroup"),
    // 邀请好友加入群聊
    joinInGroup("joinInGroup"),
    // 被邀请且同意加入群聊
    joinNewGroup("joinNewGroup"),
    // 解散群
    dissolveGroup("dissolveGroup"),

    v1("v1"),
    v0("v0"),
    v2("v2"),
    v3("v3"),
    v4("v4"),
    v5("v5"),
    v6("v6"),
    v7("v7"),
    v8("v8"),
    v9("v9"),
    v10("v10"),
    v11("v11"),
    v12("v12"),
    v13("v13"),
    v14("v14"),
    groupChange("groupChange"),
    callboard("callboard"),
    update("update"),
    audioPhone("audioPhone"),

    /**
     * 各端删除好友消息
     */
    deletePersonMsg("del_friend_msg"),
    /**
     * 各端删除群消息
     */
    deleteGroupMsg("del_group_msg"),
    /**
     * 各端清空聊天记录
     */
    deleteAllMsg("deleteAllMsg"),
    /**
     * 各端删除一个会话
     */
    deleteConversation("deleteConversation"),
    /**
     * 管理员提醒
     */
    groupAdmin("groupAdmin"),

    /**
     * 群成员变化通知
     */
    groupChangeNew("groupChangeNew"),

    /**
     * 好友清除未读数
     */
    clearUnReadNum("clearUnReadNum"),

    /**
     * 转让群聊
     */
    admin_transfer_group("transferGroup"),

    /**
     * 管理员删除成员的消息
     */
    admin_delete_PersonMsg_group("deleteFriendMsgGroupAdmin"),

    /**
     * 新的群公告通知
     */
    admin_group_new_notice("newGroupGonggaoNotify"),

    /**
     * 生阅记录
     */
    friend_record_thatBurn("userSettingMsgNotify"),

    // 多人语音通话
    group_phone_call("groupPhoneCall"),
    /**
     * 多人语音通话结束
     */
    group_phone_call_end("groupPhoneCallEnd");

    /**
     * Set once per constant by the constructor. Match incoming commands against this string rather
     * than name(), since the two differ for the renamed constants above.
     */
    public String value;

    CommandType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
