/*
 * Turns server replies and pushed events, delivered as Android Bundles, into local database
 * changes and UI notifications for a chat client. handleResult reads either a request reply keyed
 * by an api code or a pushed action, parses the JSON payload with fastjson and branches on the
 * action. Each branch first writes to SQLiteOpenManager, UserPrefs or ImCacheManager and only then
 * calls the MessageCallback, so listeners that reload see the new data. Helper methods wipe a
 * friend's or group's local state, delete single messages and rebuild the chat-list preview from
 * the newest surviving message. The static factories build the system messages that the branches
 * insert.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.DeleteMsgOfGroupAdmin;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.app.executor.request.GroupMemberAdminSettingBean;
import com.brasano.app.executor.request.SettingMsgNotifyBean;
import com.brasano.app.executor.response.DeleteMsgInfo;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.AcceptFriendRequestEnum;
import com.garsatro.im.module.main.bean.InviteSomeOneJoinPhoneGroupBean;
import com.garsatro.im.module.main.bean.JoinPhoneGroupMemberBean;
import com.garsatro.im.module.main.bean.MessageTypeEnum;
import com.garsatro.im.module.main.bean.NotifyUserMsgDarBean;
import com.garsatro.im.module.main.chat.group.ChatGroupAdminActivity;
import com.garsatro.im.websocket.request.ClearNumRequestBean;
import com.garsatro.im.websocket.request.FriendSetAllReadBean;
import com.garsatro.im.websocket.request.ReleasePhoneGroupBean;
import com.garsatro.im.websocket.response.ActionGroupChangeFriendBean;
import com.garsatro.im.websocket.response.GroupChangeBean;

import java.io.File;
import java.util.List;

public class MemberMessageProxy {
    /**
     * Used only to load string resources for toast and system-message texts, so it must be set
     * before any group-quit, group-call-invite or call-release event arrives.
     */
    public Context mContext;
    /**
     * Receiver of every change notification; most call sites check it for null and then skip the
     * notification while still writing to the database.
     */
    public MessageCallback mCallback;

    /**
     * Notifications raised after local storage has been updated; chats are addressed either by a
     * numeric uid/gid or by a key built as "u" or "g" followed by the id.
     */
    public interface MessageCallback {
        void onMessagesChanged();
        void onChatRemoved(int targetId);
        void onUnreadChanged(int chatId, int count);
        void onGroupCallInvite(InviteSomeOneJoinPhoneGroupBean bean);
        void showToast(String msg);
        void onOnlineStatusChanged(boolean isOnline);
        void onListRefresh();
        void onChatCleared(String chatKey);
        void onRefreshRequested();
        void onChatRemovedByKey(String chatKey);
        void onNoReadCleared();
        void onGroupCallOngoing(int gid);
        void onNewFriendChanged();
        void onDataChanged();
    }

    /**
     * Both references are stored as given; the callback may be null, in which case most branches
     * still update storage but notify nobody.
     */
    public MemberMessageProxy(Context context, MessageCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Entry point for one delivered result: a non-empty "result_apicode" marks the reply to an
     * earlier request, otherwise "result_action" names a pushed event. Any exception thrown while
     * parsing or writing ends processing of that bundle inside the trailing catch, so a partly
     * handled event produces no callback.
     */
    public void handleResult(Bundle bundle) {
        if (bundle == null) {
            LogUtil.warn("HandleMemberMessageProxy"," WebSocket消息主动推送，信息传递出现异常!!!");
            return;
        }
        try {
            String apiCode = bundle.getString("result_apicode");
            LogUtil.warn("HandleMemberMessageProxy","apiCode = " + apiCode);
            //请求
            if (!TextUtils.isEmpty(apiCode)) {
                // Only this api code is acted on; replies with any other code are logged above and
                // otherwise ignored.
                if ("c2m15".equals(apiCode)){
                    // A status other than 1 leaves local data untouched, so the uniqueId stays in
                    // the pending-delete list.
                    int status = bundle.getInt("result_status");
                    if (1 == status){
                        //请求成功
                        String data = bundle.getString("result_data");
                        DeleteMsgInfo msgInfo = JSON.parseObject(data, DeleteMsgInfo.class);
                        // The uniqueId ties this reply to an entry queued in the suspend-delete
                        // list before the request was sent; removing it marks that queued deletion
                        // as confirmed.
                        String uniqueId = msgInfo.getUniqueId();
                        if (!TextUtils.isEmpty(uniqueId)) {
                            //删除压入栈的uniqueId
                            SQLiteOpenManager.getInstance().deleteDataFromSuspendDeleteList(uniqueId);
                        }
                        List<String> responseDelId = msgInfo.getResponseDelId();
                        List<String> clearReplyMsgIds = msgInfo.getClearReplyMsgIds();
                        // Reply markers on other messages are cleared before the listed messages
                        // are deleted, so messages that quoted a deleted one no longer point at
                        // it.
                        if (clearReplyMsgIds != null && !clearReplyMsgIds.isEmpty()) {
                            for (String msgId : clearReplyMsgIds) {
                                clearReplyFlag(msgId);
                            }
                        }
                        // Each confirmed id is deleted one by one through deleteMessageById, which
                        // only logs failures and carries on with the next id.
                        for (String itemMsgId : responseDelId) {
                            deleteMessageById(itemMsgId);
                        }
                    }
                }
            } else {
                //主动推送
                String action = bundle.getString("result_action");
                // Without an action there is nothing to dispatch, so the bundle is dropped
                // silently.
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                String msg = bundle.getString("result_data");
                // The push time acts as the cut-off for the "delete all messages" branches, so
                // messages stored after the event was issued survive.
                long time = bundle.getLong("result_time");

                // On a friend being added, the matching new-friend request is marked accepted, the
                // existing chat-list row for that uid is dropped and the cached friend list is
                // flagged stale so it is reloaded.
                if ("add_friend".equals(action)) {
                    //添加好友 成功
                    DeleteMsgInfo delMsgInfo = JSON.parseObject(msg, DeleteMsgInfo.class);
                    int uid = delMsgInfo.getToUid();
                    // A uid of 0 or less means the payload had no target, and nothing is changed
                    // or notified.
                    if (uid > 0) {
                        SQLiteOpenManager.getInstance().updateAcceptDataToNewFriendRequest(uid,
                                AcceptFriendRequestEnum.accept.getValue());
                        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(uid);
                        ImCacheManager.getInstance().setFriendListChanged(true);
                        if (mCallback != null) {
                            mCallback.onChatRemoved(uid);
                            mCallback.onChatRemoved(-100);
                            mCallback.onListRefresh();
                            //更新新朋友角标
                            mCallback.onNewFriendChanged();
                            //更新界面
                            mCallback.onDataChanged();
                        }
                    }
                } else if ("del_friend_all_msg".equals(action)) {
                    //删除单聊消息
                    DeleteMsgInfo delMsgInfo = JSON.parseObject(msg, DeleteMsgInfo.class);
                    int uid = delMsgInfo.getToUid();
                    if (uid > 0) {
                        //删除指定uid好友的所有聊天记录
                        SQLiteOpenManager.getInstance().deleteDataForMessageByUid(uid, time);
                        SQLiteOpenManager.getInstance().updateMsgToSingleChatListByUid(uid, "", MessageType.text.getValue());
                        if (mCallback != null) {
                            mCallback.onChatRemoved(uid);
                            mCallback.onChatCleared("u" + uid);
                        }
                    }
                } else if ("del_group_all_msg".equals(action)) {
                    //删除群聊消息
                    DeleteMsgInfo delMsgInfo = JSON.parseObject(msg, DeleteMsgInfo.class);
                    int gid = delMsgInfo.getGid();
                    if (gid > 0) {
                        //删除指定gid群聊的所有聊天记录
                        SQLiteOpenManager.getInstance().deleteDataForMessageByGid(gid, time);
                        SQLiteOpenManager.getInstance().updateMsgToSingleChatListByGid(gid, "", MessageType.text.getValue());
                        if (mCallback != null) {
                            mCallback.onChatRemoved(gid);
                            mCallback.onChatCleared("g" + gid);
                        }
                    }
                } else if ("remove_friend_pannel".equals(action)) {
                    //删除好友时，同时删除聊天界面
                    DeleteMsgInfo delMsgInfo = JSON.parseObject(msg, DeleteMsgInfo.class);
                    int uid = delMsgInfo.getToUid();
                    if (uid > 0) {
                        // Here both the history and the chat-list row are deleted, so the
                        // conversation disappears from the list rather than just being emptied.
                        SQLiteOpenManager.getInstance().deleteDataForMessageByUid(uid, time);
                        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(uid);
                        if (mCallback != null) {
                            mCallback.onChatRemoved(uid);
                            mCallback.onChatRemovedByKey("u" + uid);
                        }
                    }
                } else if ("remove_group_pannel".equals(action)) {
                    //删除群时，同时删除聊天界面
                    DeleteMsgInfo delMsgInfo = JSON.parseObject(msg, DeleteMsgInfo.class);
                    int gid = delMsgInfo.getGid();
                    if (gid > 0) {
                        SQLiteOpenManager.getInstance().deleteDataForMessageByGid(gid, time);
                        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByGid(gid);
                        // Per-group preferences are cleared only when the group is no longer in
                        // ImCacheManager, so a member who still belongs to the group keeps its
                        // settings.
                        if (ImCacheManager.getInstance().getGroupById(gid) == null) {
                            UserPrefs.clearUser(gid);
                        }
                        if (mCallback != null) {
                            mCallback.onChatRemoved(gid);
                            mCallback.onChatRemovedByKey("g" + gid);
                        }
                    }
                } else if ("del_friend_msg".equals(action)
                        || "del_group_msg".equals(action)) {
                    //删除聊天消息
                    DeleteMsgInfo del = JSON.parseObject(msg, DeleteMsgInfo.class);
                    // The heavy work of deleting messages and rebuilding the preview is queued on
                    // ThreadPoolManager, so it may finish after handleResult has returned.
                    if (del != null) {
                        /**
                         * 为了性能更耗时任务放到另外线程
                         */
                        ThreadPoolManager.getInstance().execute(new DeleteMsgTask(del));
                    }
                    if (mCallback != null) {
                        // The unread count is pushed to the UI right away, before the queued
                        // deletion runs. The id prefers toUid and falls back to gid, e.g. toUid 0
                        // and gid 42 give chatId 42.
                        int chatId = del.getToUid() > 0 ? del.getToUid() : del.getGid();
                        if (mCallback != null) {
                            mCallback.onUnreadChanged(chatId, del.getNoReadNum());
                        }
                    }
                } else if ("del_friend".equals(action)) {
                    //删除好友
                    DeleteMsgInfo delMsgInfo = JSON.parseObject(msg, DeleteMsgInfo.class);
                    // The friend's local data is removed only when a callback is present; with a
                    // null callback this event changes nothing.
                    if (delMsgInfo != null && mCallback != null) {
                        int uid = delMsgInfo.getToUid();
                        // removeFriend wipes everything for the uid at once, without the push-time
                        // cut-off used by remove_friend_pannel.
                        removeFriend(uid);
                        if (mCallback != null) {
                            mCallback.onChatRemoved(uid);
                            mCallback.onChatRemovedByKey("u" + uid);
                        }
                    }
                } else if ("quit_group".equals(action)
                        || "del_group".equals(action)) {
                    //群主解散群 或者 主动退群
                    GidBean gidBean = JSON.parseObject(msg, GidBean.class);
                    if (gidBean != null) {
                        int gid = gidBean.getGid();
                        if (gid > 0) {
                            // removeGroupChat deletes messages up to now, removes the row and
                            // itself notifies the callback, including a refresh request.
                            removeGroupChat(gid);
                            if ("quit_group".equals(action)
                                    || "del_group".equals(action)) {
                                // The toast needs the group name, which is read from
                                // ImCacheManager; removeGroupChat as shown does not touch that
                                // cache, so a cached group still yields its name. When the group
                                // is not cached, no toast is shown.
                                GroupInfoDataBean groupInfo = ImCacheManager.getInstance().getGroupById(gid);
                                if (groupInfo != null) {
                                    String contentSb = groupInfo.getName()
                                            + " "
                                            + mContext.getResources().getString(R.string.group_disbanded);
                                    mCallback.showToast(contentSb);
                                }
                            }
                        }
                    }
                } else if ("group_quit_member".equals(action)) {
                    //群成员退群通知
                    GidBean gidBean = JSON.parseObject(msg, GidBean.class);
                    if (gidBean != null) {
                        int gid = gidBean.getGid();
                        if (gid > 0) {
                            // The quitting member's uid arrives as a long and is compared with the
                            // current user's int uid after widening. Only the current user's own
                            // exit removes the local chat; other members leaving are ignored here.
                            long quitMemberUid = gidBean.getQuitMemberUid();
                            int uid = UserPrefs.getUid();
                            if (uid == quitMemberUid) {
                                removeGroupChat(gid);
                            }
                        }
                    }
                } else if ("group_manage_setting".equals(action)) {
                    /**
                     * 群后台设置改变通知
                     */
                    GroupMemberAdminSettingBean adminSettingBean = JSON.parseObject(msg,
                            new TypeReference<GroupMemberAdminSettingBean>() {
                            }.getType());
                    if (adminSettingBean != null) {
                        GroupMemberAdminBean groupMemberAdminBean = adminSettingBean.getSettingInfo();
                        if (groupMemberAdminBean != null) {
                            // The edit attribute comes on the outer bean, so it is copied into the
                            // inner admin bean before serializing; otherwise the cached JSON would
                            // lack it.
                            groupMemberAdminBean.setEditAttr(adminSettingBean.getEditAttr());
                            final String objStr = JSON.toJSONString(groupMemberAdminBean);

                            /**
                             * 群设置变更，缓存管理员实体
                             */
                            UserPrefs.setGroupMemberAdmin(adminSettingBean.getGid(), objStr);

                            //保存消息
                            final MessageDBBean dbBean = ChatGroupAdminActivity.buildMessageBean(
                                    adminSettingBean.getGid(), groupMemberAdminBean, adminSettingBean.getUniqueId());
                            // The message is inserted before the chat-list row is updated so the
                            // row's preview refers to a stored message; the message time is passed
                            // for both time arguments.
                            SQLiteOpenManager.getInstance().insertDataToMessage(dbBean);
                            //更新单聊列表
                            SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByGid(
                                    dbBean.getGid(),
                                    UserPrefs.getUid(),
                                    dbBean.getMsg(),
                                    dbBean.getTalker(),
                                    dbBean.getType(),
                                    MessageTypeEnum.message.getType(),
                                    MessageStatus.success.getValue(),
                                    dbBean.getTime(),
                                    dbBean.getTime(),
                                    dbBean.getMsgId());

                            //回调聊天系统
                            if (mCallback != null) {
                                mCallback.onDataChanged();
                            }
                        }
                    }
                } else if ("group_add_member".equals(action)
                        || "createGroup".equals(action)) {
                    /**
                     * 加群成员或建群，刷新
                     */
                    if (mCallback != null) {
                        // No local data is changed for added members or a new group; listeners are
                        // just asked to reload.
                        mCallback.onRefreshRequested();
                    }
                } else if ("group_kick_member".equals(action)) {
                    /**
                     * 群主踢人,或管理员踢人
                     */
                    GroupChangeBean changeBean = JSON.parseObject(msg, GroupChangeBean.class);
                    // A payload that fails to parse leaves changeBean null, and the exception is
                    // absorbed by the outer catch, so nothing is refreshed.
                    int gid = changeBean.getGid();

                    // Set when the current user is among the kicked members; an empty or missing
                    // member list leaves it false and leads only to a refresh.
                    boolean isFind = false;
                    List<ActionGroupChangeFriendBean> mChangeFriendBeans = changeBean.getMembers();
                    if (mChangeFriendBeans != null && !mChangeFriendBeans.isEmpty()) {
                        for (ActionGroupChangeFriendBean friendBean : mChangeFriendBeans) {
                            if (friendBean.getUid() == UserPrefs.getUid()) {
                                isFind = true;
                                break;
                            }
                        }
                    }

                    if (isFind) {
                        /**
                         * 如果被踢删除聊天记录
                         */
                        removeGroupChat(gid);
                    } else {
                        if (mCallback != null) {
                            mCallback.onRefreshRequested();
                        }
                    }

                } else if ("clear_no_read_num".equals(action)) {
                    if (!TextUtils.isEmpty(msg)) {
                        /**
                         * 清除指定会话的未读
                         */
                        ClearNumRequestBean responseBean = JSON.parseObject(msg, ClearNumRequestBean.class);
                        // The sid is passed to onChatRemoved as given, with no uid/gid
                        // distinction, followed by a general unread-cleared notice.
                        int sid = responseBean.getSid();
                        if (mCallback != null) {
                            // 移动端清除指定sid
                            mCallback.onChatRemoved(sid);
                            mCallback.onNoReadCleared();
                        }
                    }
                } else if ("friend_set_all_read".equals(action)) {
                    if (!TextUtils.isEmpty(msg)) {
                        /**
                         * 单聊全部设置已读
                         */
                        FriendSetAllReadBean setReadBean = JSON.parseObject(msg, FriendSetAllReadBean.class);
                        int toUid = setReadBean.getToUid();
                        // Marking a single chat read is handed to a FriendReadTask on the pool;
                        // false is passed because this read state was not set by the local user
                        // sending.
                        postFriendStatus(toUid, false);
                    }
                } else if ("web_online".equals(action)) {
                    /**
                     * 网页版上线
                     */
                    if (mCallback != null) {
                        // Only the flag is forwarded; no storage is changed for the online and
                        // offline events.
                        mCallback.onOnlineStatusChanged(true);
                    }
                } else if ("web_offline".equals(action)) {
                    /**
                     * 网页版退出
                     */
                    if (mCallback != null) {
                        mCallback.onOnlineStatusChanged(false);
                    }
                } else if ("send_no_read_num".equals(action)) {
                    //有消息，更新指定未读
                    DeleteMsgInfo delMsgInfo = JSON.parseObject(msg, DeleteMsgInfo.class);
                    // Unlike the del_*_msg branch, this one prefers the gid and falls back to
                    // friendUid, e.g. gid 7 and friendUid 3 give 7, while gid 0 and friendUid 3
                    // give 3.
                    int chatId = delMsgInfo.getGid() > 0 ? delMsgInfo.getGid() : delMsgInfo.getFriendUid();
                    if (mCallback != null) {
                        mCallback.onUnreadChanged(chatId, delMsgInfo.getNoReadNum());
                    }
                } else if ("changeGroupAdminNotify".equals(action)) {
                    //群转让通知
                    GidBean gidBean = JSON.parseObject(msg, GidBean.class);
                    if (gidBean != null) {
                        int gid = gidBean.getGid();
                        if (gid > 0) {
                            // The displayed transfer text comes from "result_msg" in the bundle,
                            // not from the JSON payload.
                            String content = bundle.getString("result_msg");
                            //保存聊天信息
                            final MessageDBBean messageDBBean = createGroupAdminTransferMessage(gid, content);
                            SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
                            //更新单聊列表
                            SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByGid(
                                    messageDBBean.getGid(),
                                    UserPrefs.getUid(),
                                    messageDBBean.getMsg(),
                                    messageDBBean.getTalker(),
                                    messageDBBean.getType(),
                                    MessageTypeEnum.message.getType(),
                                    MessageStatus.success.getValue(),
                                    messageDBBean.getTime(),
                                    messageDBBean.getTime(),
                                    messageDBBean.getMsgId());
                            //回调聊天系统
                            if (mCallback != null) {
                                mCallback.onDataChanged();
                            }
                        }
                    }
                } else if ("recall_group_msg".equals(action)) {
                    /**
                     * 群主，和群管理员操作撤回群消息
                     */
                    DeleteMsgOfGroupAdmin delAdmin = JSON.parseObject(msg, DeleteMsgOfGroupAdmin.class);
                    if (delAdmin != null) {
                        int gid = delAdmin.getGid();
                        if (gid > 0) {
                            // delId names the single recalled message; noReadNum is the group's
                            // unread count after the recall and is sent to the UI below.
                            final String delId = delAdmin.getDelId();
                            int noReadNum = delAdmin.getNoReadNum();
                            List<String> clearReplyMsgIds = delAdmin.getClearReplyMsgIds();
                            if (clearReplyMsgIds != null && !clearReplyMsgIds.isEmpty()) {
                                for (String msgId : clearReplyMsgIds) {
                                    clearReplyFlag(msgId);
                                }
                            }

                            /**
                             * 创建消息实体，msgId 使用当前时间戳
                             */
                            MessageDBBean dbBean = createFriendDeleteNotice(gid, bundle.getString("result_msg"));

                            // The recalled message is deleted before the notice is inserted, so
                            // the preview rebuilt from the notice never points at the removed
                            // message.
                            SQLiteOpenManager.getInstance().deleteDataForMessageByMsgIdAndGid(delId, gid);
                            SQLiteOpenManager.getInstance().insertDataToMessage(dbBean);
                            //更新单聊列表
                            SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByGid(
                                    dbBean.getGid(),
                                    UserPrefs.getUid(),
                                    dbBean.getMsg(),
                                    dbBean.getTalker(),
                                    dbBean.getType(),
                                    MessageTypeEnum.message.getType(),
                                    MessageStatus.success.getValue(),
                                    dbBean.getTime(),
                                    dbBean.getTime(),
                                    dbBean.getMsgId());

                            if (mCallback != null) {
                                mCallback.onUnreadChanged(gid, noReadNum);
                                mCallback.onDataChanged();
                            }

                        }
                    }
                } else if ("newGroupGonggaoNotify".equals(action)) {
                    //群发公告
                    GidBean gidBean = JSON.parseObject(msg, GidBean.class);
                    if (gidBean != null) {
                        int gid = gidBean.getGid();
                        if (gid > 0) {
                            // Unlike the transfer notice, the announcement text comes from the
                            // parsed payload rather than from "result_msg".
                            String content = gidBean.getContent();
                            //保存聊天信息
                            final MessageDBBean messageDBBean = createGroupNoticeMessage(gid, content);
                            SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
                            //更新单聊列表
                            SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByGid(
                                    messageDBBean.getGid(),
                                    UserPrefs.getUid(),
                                    messageDBBean.getMsg(),
                                    messageDBBean.getTalker(),
                                    messageDBBean.getType(),
                                    MessageTypeEnum.message.getType(),
                                    MessageStatus.success.getValue(),
                                    messageDBBean.getTime(),
                                    messageDBBean.getTime(),
                                    messageDBBean.getMsgId());
                            //回调聊天系统
                            if (mCallback != null) {
                                mCallback.onDataChanged();
                            }
                        }
                    }
                } else if ("userSettingMsgNotify".equals(action)) {
                    //延时删除设置变更
                    SettingMsgNotifyBean settingMsgNotifyBean = JSON.parseObject(msg, SettingMsgNotifyBean.class);
                    if (settingMsgNotifyBean != null) {
                        //新的状态， 0=关闭，1=开启
                        int uid = settingMsgNotifyBean.getUid();
                        int newSwitch = settingMsgNotifyBean.getNewSwitch();
                        int seconds = settingMsgNotifyBean.getSeconds();
                        // The delay time is stored globally whatever the switch value, while the
                        // per-chat status below depends on the switch.
                        UserPrefs.getInstance().setChatMsgDarDelayTime(seconds);
                        //生成 设置消息
                        final MessageDBBean messageDBBean = createBurnRecordMessage(uid, 0, settingMsgNotifyBean.getContent());
                        SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
                        // The NotTime variant refreshes the row's preview and read flag; the
                        // message time is passed but no separate sort time, unlike the group
                        // branches above.
                        SQLiteOpenManager.getInstance().updateMsgDataNotTimeToSingleChatListByUid(
                                uid,
                                messageDBBean.getMsg(),
                                messageDBBean.getType(),
                                MessageTypeEnum.message.getType(),
                                MessageStatus.success.getValue(),
                                messageDBBean.getTime(),
                                ReadFlag.read.getValue(),
                                messageDBBean.getMsgId());
                        //更新UI和本地变量
                        if (newSwitch == 1) {
                            // When switched on, the per-chat delay is stored under the "u" key for
                            // that friend; any other value resets that chat to no delay.
                            UserPrefs.setChatRecordStatus("u" + uid,
                                    seconds);
                        } else {
                            UserPrefs.resetChatRecordStatus("u" + uid);
                        }
                        if (mCallback != null) {
                            mCallback.onDataChanged();
                        }

                    }
                } else if ("notifyUserMsgDar".equals(action)) {
                    //延时删除消息
                    if (!TextUtils.isEmpty(msg)) {
                        NotifyUserMsgDarBean chatStateChangeBean = JSON.parseObject(msg, NotifyUserMsgDarBean.class);
                        // The bean is stamped with the local receipt time before it is queued, so
                        // the task works from when the event arrived here.
                        chatStateChangeBean.setTime(System.currentTimeMillis());
                        if (chatStateChangeBean != null) {
                            ThreadPoolManager.getInstance().execute(new NotifyUserEvent(chatStateChangeBean));
                        }
                    }

                    if (mCallback != null) {
                        // This notice is sent even when the payload was empty and no task was
                        // queued.
                        mCallback.onMessagesChanged();
                    }
                } else if ("inviteSomeOneJoinPhoneGroup".equals(action)) {
                    //群组电话，发起通知
                    if (!TextUtils.isEmpty(msg)) {
                        final InviteSomeOneJoinPhoneGroupBean callGroup = JSON.parseObject(msg, InviteSomeOneJoinPhoneGroupBean.class);
                        if (callGroup != null
                                && mCallback != null
                                && callGroup.getMembers() != null) {
                            // Only reached when a callback exists and the member list is present;
                            // otherwise the invite is dropped entirely.
                            int gid = callGroup.getGid();
                            int isNew = callGroup.getIsNew();
                            // isNew equal to 1 marks the start of a call, which records the
                            // inviter for this group and writes a system message; other values
                            // skip straight to the membership check.
                            if (isNew == 1) {
                                int inviterUid = callGroup.getCreator();
                                String inviterName = callGroup.getNickName();
                                ImCacheManager.getInstance().putGroupLimit(gid, inviterUid);

                                boolean containGroup = ImCacheManager.getInstance().containsGroupLimit(gid);
                                // When the group is recorded in the limit cache and the user is
                                // logged in, handling stops here, before the call message is
                                // written and before any invite callback.
                                if (containGroup && ImCacheManager.getInstance().isLogged()) {
                                    return;
                                }
                                String content = inviterName
                                        + mContext.getResources().getString(R.string.launch_group_call_phone_hint);
                                //生成 群组电话消息
                                final MessageDBBean messageDBBean = createGroupCallMessage(0, gid, content,
                                        String.valueOf(System.currentTimeMillis()));
                                //保存聊天系统消息
                                SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
                                SQLiteOpenManager.getInstance().updateMsgDataNotTimeToSingleChatListByGid(
                                        gid,
                                        0,
                                        messageDBBean.getMsg(),
                                        messageDBBean.getTalker(),
                                        messageDBBean.getType(),
                                        MessageTypeEnum.message.getType(),
                                        MessageStatus.success.getValue(),
                                        messageDBBean.getTime(),
                                        messageDBBean.getMsgId());
                                if (mCallback != null) {
                                    mCallback.onDataChanged();
                                }
                            }
                            // Set when the current user appears among the call members; null
                            // entries in the list are skipped rather than failing the loop.
                            boolean isFind = false;
                            List<JoinPhoneGroupMemberBean> mChangeFriendBeans = callGroup.getMembers();
                            if (mChangeFriendBeans != null && !mChangeFriendBeans.isEmpty()) {
                                for (JoinPhoneGroupMemberBean joinPhoneGroup : mChangeFriendBeans) {
                                    if (joinPhoneGroup != null) {
                                        if (joinPhoneGroup.getUid() == UserPrefs.getUid()) {
                                            isFind = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if(isFind){
                                //在群组中
                                boolean isLogged = ImCacheManager.getInstance().isLogged();
                                // Not logged in leads to a ringing invite; logged in only reports
                                // that a call is running in the group.
                                if(!isLogged){
                                    mCallback.onGroupCallInvite(callGroup);
                                }else{
                                    mCallback.onGroupCallOngoing(gid);
                                }
                            }
                        }
                    }
                } else if ("releasePhoneGroup".equals(action)) {
                    //释放群组电话
                    final ReleasePhoneGroupBean releasePhoneGroupBean = JSON.parseObject(msg, ReleasePhoneGroupBean.class);
                    if (releasePhoneGroupBean != null) {
                        int gid = releasePhoneGroupBean.getGid();
                        // The group's call limit is lifted first, so a later invite for the gid is
                        // treated as new even if the end notice below is skipped.
                        ImCacheManager.getInstance().removeGroupLimit(gid);
                        String msgId = releasePhoneGroupBean.getgCallUniqueid();
                        // The call's unique id doubles as the end-notice msgId; if a message with
                        // that id already exists in the group, a repeated release event inserts
                        // nothing.
                        boolean result = SQLiteOpenManager.getInstance().selectForMessageByMsgIdAndGid(gid, msgId);
                        if (result) {
                            return;
                        }
                        String content = mContext.getResources().getString(R.string.end_group_call_phone_hint);        //生成 群组电话消息
                        // Using msgId here is what lets the check above find this notice when the
                        // same release arrives again.
                        final MessageDBBean messageDBBean = createGroupCallMessage(0, gid, content, msgId);
                        //保存聊天系统消息
                        SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
                        SQLiteOpenManager.getInstance().updateMsgDataNotTimeToSingleChatListByGid(
                                gid,
                                0,
                                messageDBBean.getMsg(),
                                messageDBBean.getTalker(),
                                messageDBBean.getType(),
                                MessageTypeEnum.message.getType(),
                                MessageStatus.success.getValue(),
                                messageDBBean.getTime(),
                                messageDBBean.getMsgId());

                        if (mCallback != null) {
                            mCallback.onDataChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes every local trace of a friend: the cached friend list is dropped so it is reloaded,
     * do-not-disturb is turned off, the chat row, all messages, the pending request and background
     * settings are deleted. The chat background image named "u" plus uid plus ".jpg" in the image
     * directory is removed, along with its cache entry and the stored unread count.
     */
    public final void removeFriend(int uid) {
        ImCacheManager.getInstance().setFriends(null);
        UserPrefs.setChatFreeDisturb(uid, false);
        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(uid);
        SQLiteOpenManager.getInstance().deleteDataForMessageByUid(uid);
        SQLiteOpenManager.getInstance().deleteNewFriendRequestDataById(uid);
        SQLiteOpenManager.getInstance().deleteAllSetForChatBg(uid, 0);
        File file = new File(ImageCacheManager.getInstance().getImageDir(), "u" + uid + ".jpg");
        // The boolean from File.delete is ignored, so a missing file leaves the rest of the
        // cleanup unaffected.
        file.delete();
        ImCacheManager.getInstance().removeChatBackgroundByUid(uid);
        UserPrefs.removeUnReadMessage(uid);
    }

    /**
     * Clears group preferences and deletes all messages older than now plus the chat row, then
     * sends id, key and refresh notices; callers such as the kick and quit branches rely on this
     * refresh.
     */
    public final void removeGroupChat(int gid) {
        UserPrefs.clearUser(gid);
        SQLiteOpenManager.getInstance().deleteDataForMessageByGid(gid, System.currentTimeMillis());
        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByGid(gid);
        if (mCallback != null) {
            mCallback.onChatRemoved(gid);
            mCallback.onChatRemovedByKey("g" + gid);
            mCallback.onRefreshRequested();
        }
    }

    /**
     * 清除回复标记
     * @param msgId
     */
    public final void clearReplyFlag(String msgId) {
        boolean isSuccess = SQLiteOpenManager.getInstance().updateMessageTableSetReplyByMsgId(msgId,
                0, "");
        if (isSuccess) {
            LogUtil.warn("HandleMemberMessageProxy", "删除 回复 消息成功!");
        } else {
            LogUtil.warn("HandleMemberMessageProxy", "删除 回复 消息失敗!");
        }
    }

    /**
     * Deletes one message by id regardless of chat; failure is logged and not reported to the
     * caller.
     */
    public final void deleteMessageById(String msgId) {
        boolean isSuccess = SQLiteOpenManager.getInstance().deleteDataForMessageByMsgId(msgId);
        if (isSuccess) {
            LogUtil.warn("HandleMemberMessageProxy", "删除消息成功!");
        } else {
            LogUtil.warn("HandleMemberMessageProxy", "删除消息失敗!");
        }
    }

    /**
     * Returns early for a null or empty id list or a non-positive uid. After deleting, the newest
     * remaining message becomes the chat row's preview, so deleting the latest message shows the
     * previous one.
     */
    public final void deleteFriendMessages(int friendUid, List<String> msgIdList) {
        if (msgIdList == null || msgIdList.isEmpty() || friendUid <= 0) {
            return;
        }

        for (String msgId : msgIdList) {
            SQLiteOpenManager.getInstance()
                    .deleteDataForMessageByMsgIdAndFriendUid(msgId, friendUid);
        }
        //查询最后一条消息
        MessageDBBean lastChat
                = SQLiteOpenManager.getInstance().selectForLastMessageByFriendUid(friendUid);
        // The row is updated only if one exists for the friend, so deleting messages never creates
        // a new chat-list entry.
        boolean isExisted
                = SQLiteOpenManager.getInstance().selectDataToSingleChatExistByUid(friendUid) > 0;
        if (isExisted) {
            long chatTime = lastChat.getTime();
            // A non-positive last-message time is replaced by now, e.g. time 0 becomes the current
            // millis, so the row keeps a usable sort time.
            if (chatTime <= 0) {
                chatTime = System.currentTimeMillis();
            }
            // The current time and the message time are passed as separate arguments, and the
            // preview is marked read.
            SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByUid(
                    friendUid,
                    lastChat.getMsg(),
                    lastChat.getType(),
                    MessageTypeEnum.message.getType(),
                    MessageStatus.success.getValue(),
                    System.currentTimeMillis(),
                    chatTime,
                    ReadFlag.read.getValue(),
                    lastChat.getMsgId());
        }
    }

    /**
     * Group version of deleteFriendMessages with the same guards: delete each id, then rebuild the
     * preview from the newest remaining group message if the row exists.
     */
    public final void deleteGroupMessages(int gid, List<String> msgIdList) {
        if (msgIdList == null || msgIdList.isEmpty() || gid <= 0) {
            return;
        }
        for (String msgId : msgIdList) {
            SQLiteOpenManager.getInstance().deleteDataForMessageByMsgIdAndGid(msgId, gid);
        }
        MessageDBBean lastChat = SQLiteOpenManager.getInstance().selectForLastMessageByGid(gid);
        if (SQLiteOpenManager.getInstance().selectDataToSingleChatExistByGid(gid) > 0) {
            // The sender shown in the preview is friendUid when positive, otherwise uid, e.g.
            // friendUid 0 and uid 15 give 15.
            int uid = lastChat.getFriendUid();
            if (uid <= 0) {
                uid = lastChat.getUid();
            }
            long chatTime = lastChat.getTime();
            if (chatTime <= 0) {
                chatTime = System.currentTimeMillis();
            }
            SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByGid(
                    gid,
                    uid,
                    lastChat.getMsg(),
                    lastChat.getTalker(),
                    lastChat.getType(),
                    MessageTypeEnum.message.getType(),
                    MessageStatus.success.getValue(),
                    System.currentTimeMillis(),
                    chatTime,
                    lastChat.getMsgId());
        }
    }

    /**
     * Only queues the work and returns, so the read state is updated after this call has finished.
     */
    public final void postFriendStatus(int toUid, boolean isMeSend) {
        final FriendReadTask friendReadTask = new FriendReadTask(toUid, isMeSend);
        ThreadPoolManager.getInstance().execute(friendReadTask);
    }

    /**
     * 用于将耗时任务放到另外线程去执行
     */
    public class DeleteMsgTask implements Runnable {
        public DeleteMsgInfo info;

        public DeleteMsgTask(DeleteMsgInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            if (info == null) {
                return;
            }
            int uid = info.getToUid();
            int gid = info.getGid();
            List<String> responseDelId = info.getResponseDelId();
            // toUid wins over gid: a payload with both set is treated as a friend chat; with
            // neither set, only reply flags are cleared.
            if (uid > 0) {
                //撤回或批量删除单聊消息
                deleteFriendMessages(uid, responseDelId);
            } else if (gid > 0) {
                //撤回或批量删除群聊消息
                deleteGroupMessages(gid, responseDelId);
            }
            //如果有 回复标记清楚的消息，单独提出来做处理
            List<String> clearReplyMsgIds = info.getClearReplyMsgIds();
            if (clearReplyMsgIds != null && !clearReplyMsgIds.isEmpty()) {
                for (String msgId : clearReplyMsgIds) {
                    clearReplyFlag(msgId);
                }
            }
            //更新界面
            if (mCallback != null) {
                // Sent after both deletions and reply clearing, so listeners reload once all
                // changes are stored.
                mCallback.onDataChanged();
            }
        }
    }

    /**
     * A positive chatGid yields a group message carrying only the gid; otherwise the current user
     * is the owner and chatUid the friend with gid 0. The message is stored as read, successful
     * and sent by the local user, and its msgId is the current time, read separately from the time
     * field so the two may differ by a millisecond.
     */
    public static MessageDBBean createBurnRecordMessage(int chatUid, int chatGid, String msgContent) {
        MessageDBBean messageDBBean = new MessageDBBean();
        if (chatGid > 0) {
            messageDBBean.setGid(chatGid);
        } else {
            messageDBBean.setUid(UserPrefs.getUid());
            messageDBBean.setFriendUid(chatUid);
            messageDBBean.setGid(0);
        }

        messageDBBean.setType(MessageType.chatRecordThatBurn.getValue());
        messageDBBean.setIsRead(ReadFlag.read.getValue());
        messageDBBean.setIsOtherRead(ReadFlag.read.getValue());
        messageDBBean.setTime(System.currentTimeMillis());
        messageDBBean.setStatus(MessageStatus.success.getValue());
        messageDBBean.setIsSend(SenderType.me.getValue());
        messageDBBean.setEffective(EffectiveFlag.yes.getValue());
        messageDBBean.setMsg(msgContent);
        messageDBBean.setMsgId(String.valueOf(System.currentTimeMillis()));
        return messageDBBean;
    }

    /**
     * Builds the group notice stored after an admin recall; owner is the current user, msgId the
     * current time, and it is marked read so it adds no unread count.
     */
    public static MessageDBBean createFriendDeleteNotice(int gid, String msgContent) {
        MessageDBBean messageDBBean = new MessageDBBean();
        messageDBBean.setGid(gid);
        messageDBBean.setUid(UserPrefs.getUid());
        messageDBBean.setType(MessageType.deleteFriendMsgOfGroup.getValue());
        messageDBBean.setIsRead(ReadFlag.read.getValue());
        messageDBBean.setIsOtherRead(ReadFlag.read.getValue());
        messageDBBean.setTime(System.currentTimeMillis());
        messageDBBean.setStatus(MessageStatus.success.getValue());
        messageDBBean.setIsSend(SenderType.me.getValue());
        messageDBBean.setEffective(EffectiveFlag.yes.getValue());
        messageDBBean.setMsg(msgContent);
        messageDBBean.setMsgId(String.valueOf(System.currentTimeMillis()));
        return messageDBBean;
    }

    /**
     * Same shape as the other factories, but the msgId is supplied by the caller, which the
     * release branch needs to detect duplicates by call id.
     */
    public static MessageDBBean createGroupCallMessage(int chatUid, int chatGid, String msgContent, String msgId) {
        MessageDBBean messageDBBean = new MessageDBBean();
        if (chatGid > 0) {
            messageDBBean.setGid(chatGid);
        } else {
            messageDBBean.setUid(UserPrefs.getUid());
            messageDBBean.setFriendUid(chatUid);
            messageDBBean.setGid(0);
        }

        messageDBBean.setType(MessageType.groupCallPhone.getValue());
        messageDBBean.setIsRead(ReadFlag.read.getValue());
        messageDBBean.setIsOtherRead(ReadFlag.read.getValue());
        messageDBBean.setTime(System.currentTimeMillis());
        messageDBBean.setStatus(MessageStatus.success.getValue());
        messageDBBean.setIsSend(SenderType.me.getValue());
        messageDBBean.setEffective(EffectiveFlag.yes.getValue());
        messageDBBean.setMsg(msgContent);
        messageDBBean.setMsgId(msgId);
        return messageDBBean;
    }

    /**
     * Builds the group-owner transfer notice with the current user as owner and the current time
     * as msgId, marked read and successful.
     */
    public static MessageDBBean createGroupAdminTransferMessage(int gid, String msgContent) {
        MessageDBBean messageDBBean = new MessageDBBean();
        messageDBBean.setGid(gid);
        messageDBBean.setUid(UserPrefs.getUid());

        messageDBBean.setType(MessageType.transferGroupAdmin.getValue());
        messageDBBean.setIsRead(ReadFlag.read.getValue());
        messageDBBean.setIsOtherRead(ReadFlag.read.getValue());
        messageDBBean.setTime(System.currentTimeMillis());
        messageDBBean.setStatus(MessageStatus.success.getValue());
        messageDBBean.setIsSend(SenderType.me.getValue());
        messageDBBean.setEffective(EffectiveFlag.yes.getValue());
        messageDBBean.setMsg(msgContent);
        messageDBBean.setMsgId(String.valueOf(System.currentTimeMillis()));

        return messageDBBean;
    }

    /**
     * Builds the group announcement message; only the type differs from the transfer notice, with
     * the same read, status and time-based msgId fields.
     */
    public static MessageDBBean createGroupNoticeMessage(int gid, String msgContent) {
        MessageDBBean messageDBBean = new MessageDBBean();
        messageDBBean.setGid(gid);
        messageDBBean.setUid(UserPrefs.getUid());

        messageDBBean.setType(MessageType.groupNewNotice.getValue());
        messageDBBean.setIsRead(ReadFlag.read.getValue());
        messageDBBean.setIsOtherRead(ReadFlag.read.getValue());
        messageDBBean.setTime(System.currentTimeMillis());
        messageDBBean.setStatus(MessageStatus.success.getValue());
        messageDBBean.setIsSend(SenderType.me.getValue());
        messageDBBean.setEffective(EffectiveFlag.yes.getValue());
        messageDBBean.setMsg(msgContent);
        messageDBBean.setMsgId(String.valueOf(System.currentTimeMillis()));

        return messageDBBean;
    }
}
