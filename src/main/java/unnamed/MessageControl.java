/*
 * Turns incoming websocket payloads, already tagged with an action type string, into local
 * effects: it parses the JSON, writes to the SQLite store through SQLiteOpenManager, pushes
 * display beans to the message list fragment and calls back a listener. Chat messages are shown at
 * once, but their database work is deferred. They go into msgQueue, and a pooled worker
 * (processQueueTask, then runProcessQueue) drains the queue: it inserts, deletes or applies group
 * notices by message type, then fires listener callbacks once per drain. Read receipts take a
 * similar path through readQueue and flushReadQueue. Most enqueue sites offer to the queue and
 * then start a worker if the queue was empty or no worker is flagged as running.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.call.bean.FriendCallResponseBean;
import com.garsatro.im.module.main.bean.AcceptFriendRequestEnum;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.MessageTypeEnum;
import com.garsatro.im.module.main.bean.NotifyUserMsgDarBean;
import com.garsatro.im.module.main.chat.ChatBaseActivity;
import com.garsatro.im.module.main.contacts.ContactsFragment;
import com.garsatro.im.module.main.message.MessageFragment;
import com.garsatro.im.websocket.response.AcceptAddFriendRequestedBean;
import com.garsatro.im.websocket.response.ActionGroupChangeBean;
import com.garsatro.im.websocket.response.ActionGroupChangeFriendBean;
import com.garsatro.im.websocket.response.ActionGroupChangePayloadBean;
import com.garsatro.im.websocket.response.ActionUpdateBean;
import com.garsatro.im.websocket.response.ActionUpdatePayloadBean;
import com.garsatro.im.websocket.response.AddYouAsFriendBean;
import com.garsatro.im.websocket.response.CreateGroupBean;
import com.garsatro.im.websocket.response.GroupChangeBean;
import com.garsatro.im.websocket.response.MemberContentBean;
import com.garsatro.im.websocket.response.MemberDataBean;
import com.garsatro.im.websocket.response.MemberMsgBean;
import com.garsatro.im.websocket.response.MessageReadNotifyBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.websocket.response.SendMessageReceiptDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the fragments and context it was built with and shares its queues and flags between the
 * calling thread and the workers that ThreadPoolManager runs.
 */
public class MessageControl {

    /**
     * FIFO of messages waiting for database work. The drain peeks the head, handles it and only
     * then removes it, so a message being handled still counts as present when an enqueue site
     * checks isEmpty. The queue object is also the monitor that processQueueTask locks.
     */
    public LinkedBlockingQueue<MemberMsgBean> msgQueue;

    /**
     * Passed to refreshMessages at the end of a drain when needRefresh is true; a null or empty
     * map makes that call return without touching the fragment.
     */
    public Map<Integer, MessageBean> messageMap;

    /**
     * Receives the queue-side bean built by addLocalMessage when isInter is true, instead of
     * msgQueue; runProcessQueue does not read this list.
     */
    public List<MemberMsgBean> pendingMsgs;

    public MessageFragment messageFragment;

    public ContactsFragment contactsFragment;

    /**
     * Last image message seen on the v2 or v4 path in handleMemberMessage. Both paths share it, so
     * a message whose uniqueId matches the previous one returns early whichever of the two action
     * types it arrives with.
     */
    public MemberMsgBean lastMemberMsg;

    /**
     * May be null; every callback site checks it first.
     */
    public MessageCallback messageListener;

    /**
     * Batches of message ids that the other side has read, one list per notification, applied to
     * the database by flushReadQueue.
     */
    public LinkedBlockingQueue<List<String>> readQueue;

    /**
     * isProcessing brackets the whole drain so that dispatchers skip starting another worker while
     * this one runs. A worker started before the flag was set waits for the running one, so no
     * message is taken twice.
     */
    public Runnable processQueueTask = new Runnable() {
        @Override
        public void run() {
            // The queue doubles as the lock. LinkedBlockingQueue guards its own operations with
            // internal locks, not with this monitor, so enqueue sites can still offer while a
            // drain holds it.
            synchronized (msgQueue) {
                isProcessing = true;
                try {
                    runProcessQueue();
                } catch (RuntimeException e) {
                    LogUtil.warnWithTag("MessageControl", "runProcessQueue error = " + e);
                    if (processingMsg != null) {
                        msgQueue.remove(processingMsg);
                    }
                    // The rest of the queue is handed to a new worker. That worker blocks on the
                    // monitor until this one leaves the finally block.
                    if (!msgQueue.isEmpty()) {
                        ThreadPoolManager.getInstance().execute(processQueueTask);
                    }
                } finally {
                    // Cleared so that a later failure cannot remove a message this drain already
                    // finished.
                    processingMsg = null;
                    isProcessing = false;
                }
            }
        }
    };

    /**
     * Not synchronized. dispatchMessage schedules it only when readQueue was empty before its
     * offer, and relies on a running flush to loop over later batches.
     */
    public Runnable flushReadTask = new Runnable() {
        @Override
        public void run() {
            flushReadQueue();
        }
    };

    /**
     * Reset at the start of dispatchMessage, handleMemberMessage, handleSendReceipt and
     * handleSystemError, and after a refresh. When it is true at the end of runProcessQueue, the
     * drain refreshes the map, flushes otherReadIds and fires onVoiceChanged/onShow.
     */
    public boolean needRefresh;

    /**
     * True only while a worker holds the msgQueue monitor; enqueue sites read it without the lock
     * to decide whether another worker is needed.
     */
    public boolean isProcessing;

    /**
     * The head message runProcessQueue is currently handling, kept so the catch block in
     * processQueueTask can remove it.
     */
    private MemberMsgBean processingMsg;

    /**
     * Ids the other party has read that may not yet have rows. When a matching message is
     * processed, the id is removed from this list and the row is marked read. Whatever is left is
     * written in one batch at the end of a drain when needRefresh is set.
     */
    public ArrayList<String> otherReadIds = null;

    /**
     * Used for string resources, toasts, image preloading and avatar downloads.
     */
    public Context context;

    /**
     * Only the two queues are created here; pendingMsgs, messageMap, otherReadIds and the listener
     * are not set by the constructor.
     */
    public MessageControl(MessageFragment messageFragment, ContactsFragment contactsFragment, Context context) {
        this.messageFragment = messageFragment;
        this.contactsFragment = contactsFragment;
        this.msgQueue = new LinkedBlockingQueue<MemberMsgBean>();
        this.readQueue = new LinkedBlockingQueue<List<String>>();
        this.context = context;
    }

    public void setIMessageControlListener(MessageCallback listener) {
        this.messageListener = listener;
    }

    /**
     * 分发并处理消息相关
     */
    public void dispatchMessage(String result, String actionType) {
        // Compares actionType against each CommandType value in turn and runs the first branch
        // that matches; an action type that matches none does nothing.
        needRefresh = false;

        // The stored request is deleted before it is inserted, so a repeated request from the same
        // uid leaves one row carrying the newest key, nickname and source.
        if (CommandType.addYouAsFriend.getValue().equals(actionType)) {
            LogUtil.warnWithTag("MessageControl", "addYouAsFriend");
            AddFriendParser reader = new AddFriendParser(result);
            ResponseWebSocket<ResponseMsgWebSocket<AddYouAsFriendBean>> response = reader.parseResponse();
            ResponseMsgWebSocket<AddYouAsFriendBean> responseMsgWebSocket = response.getMsg();
            AddYouAsFriendBean msgBean = responseMsgWebSocket.getMsg();
            if (msgBean != null) {
                MessageBean messageBean = MessageBeanConvertUtil.convertAddYouAsFriendBean(msgBean);

                // 删除该记录
                SQLiteOpenManager.getInstance().deleteNewFriendRequestDataById(msgBean.getUid());

                // 添加内容到表中（新的好友申请通知）
                SQLiteOpenManager.getInstance().insertDataToNewFriendRequest(msgBean.getUid(), msgBean.getKey(), msgBean.getNickname(), AcceptFriendRequestEnum.add.getValue(), msgBean.getFromWayString());

                messageFragment.addIncomingMessage(messageBean);

                // onClear fires only after the notice is stored and shown; if the payload is
                // empty, neither happens.
                if (messageListener != null) {
                    messageListener.onClear();
                }
            }
        } else if (CommandType.acceptAddFriendRequested.getValue().equals(actionType)) {
            // Marks the stored friend request as accepted, shows a notice and also queues a chat
            // message built from the same bean, so that the drain writes it to the database.
            LogUtil.warnWithTag("MessageControl", "acceptAddFriendRequested");
            RequestedFriendResponseRequest reader = new RequestedFriendResponseRequest(result);
            ResponseWebSocket<ResponseMsgWebSocket<AcceptAddFriendRequestedBean>> response = reader.parseResponse();
            ResponseMsgWebSocket<AcceptAddFriendRequestedBean> responseMsgWebSocket = response.getMsg();
            AcceptAddFriendRequestedBean msgBean = responseMsgWebSocket.getMsg();
            if (msgBean != null) {
                // 更新表中内容（通过好友申请通知）
                SQLiteOpenManager.getInstance().updateAcceptDataToNewFriendRequest(msgBean.getUid(), AcceptFriendRequestEnum.accept.getValue());

                MessageBean messageBean = MessageBeanConvertUtil.convertAcceptAddFriendRequestedBean(msgBean);

                messageFragment.addIncomingMessage(messageBean);

                MemberMsgBean msg = MessageBeanConvertUtil.convertAcceptAddFriendRequestedBean2MemberMsgBean(msgBean);
                // The converter may return null, and then nothing is queued.
                if (msg != null) {
                    // If the queue was empty, a worker is always started. Otherwise a worker
                    // starts only when none is flagged as running. For example, if a drain is
                    // handling one message, the queue is non-empty and isProcessing is true, so
                    // the message is only offered and the running loop picks it up on its next
                    // isEmpty check.
                    if (msgQueue.isEmpty()) {
                        msgQueue.offer(msg);
                        ThreadPoolManager.getInstance().execute(processQueueTask);
                    } else {
                        msgQueue.offer(msg);
                        if (!isProcessing) {
                            ThreadPoolManager.getInstance().execute(processQueueTask);
                        }
                    }
                }
            }
        } else if (CommandType.createGroup.getValue().equals(actionType)) {
            CreateGroupParser reader = new CreateGroupParser(result);
            ResponseWebSocket<ResponseMsgWebSocket<MemberDataBean<CreateGroupBean>>> response = reader.parseResponse();
            // Acts only on a non-null, successful response with a message body; the new group id
            // is turned into a local message bean for the list.
            if (response != null) {
                if (response.isSuccess()) {
                    ResponseMsgWebSocket<MemberDataBean<CreateGroupBean>> responseMsgWebSocket = response.getMsg();
                    MemberDataBean<CreateGroupBean> msgDataBean = responseMsgWebSocket.getMsg();
                    if (msgDataBean != null) {
                        CreateGroupBean dataBean = msgDataBean.getData();
                        int groupId = dataBean.getGroupId();
                        MessageBean messageBean = MessageBeanConvertUtil.createGroupMessageBean(groupId);
                        messageFragment.addIncomingMessage(messageBean);
                    }
                }
            }
        } else if (CommandType.joinNewGroup.getValue().equals(actionType)) {
            // Refreshes the contacts group list; nothing is stored here.
            contactsFragment.refreshGroups();
        } else if (CommandType.joinInGroup.getValue().equals(actionType)) {
            // nothing to do
        } else if (CommandType.dissolveGroup.getValue().equals(actionType)) {
            LogUtil.warnWithTag("MessageControl", "dissolveGroup");
            contactsFragment.refreshGroups();
        } else if (CommandType.v0.getValue().equals(actionType)) {
            // v0 payloads carry a list of message ids and the uid of the reader.
            LogUtil.warnWithTag("MessageControl", "v0");
            ReadNotifyParser reader = new ReadNotifyParser(result);
            ResponseWebSocket<ResponseMsgWebSocket<MessageReadNotifyBean>> response = reader.parseResponse();
            ResponseMsgWebSocket<MessageReadNotifyBean> responseMsgWebSocket = response.getMsg();
            MessageReadNotifyBean messageReadNotifyBean = responseMsgWebSocket.getMsg();
            if (messageReadNotifyBean != null) {
                List<String> ids = messageReadNotifyBean.getId();
                // With no ids there is nothing to mark, so the method returns before touching
                // readQueue or the listener.
                if (ids == null || ids.isEmpty()) {
                    return;
                }
                // The chat-record preference key is "u" plus the uid, for example "u42" for uid
                // 42. Only when that key is present is a NotifyUserMsgDarBean with a freshly
                // generated local id sent to NotifyUserEvent on the pool, followed by onRefresh.
                if (UserPrefs.hasChatRecordStatus("u" + messageReadNotifyBean.getUid())) {
                    NotifyUserMsgDarBean notifyUserMsgDarBean = new NotifyUserMsgDarBean();
                    notifyUserMsgDarBean.setTime(System.currentTimeMillis());
                    notifyUserMsgDarBean.setUid(messageReadNotifyBean.getUid());
                    notifyUserMsgDarBean.setMsgDarIdList(ids);
                    notifyUserMsgDarBean.setLcid(ChatBaseActivity.generateMessageId());
                    ThreadPoolManager.getInstance().execute(new NotifyUserEvent(notifyUserMsgDarBean));
                    if (messageListener != null) {
                        messageListener.onRefresh();
                    }
                }
                // The flush task is started only by the batch that finds readQueue empty; later
                // batches are offered for that flush loop to drain.
                if (readQueue.isEmpty()) {
                    readQueue.offer(ids);
                    ThreadPoolManager.getInstance().execute(flushReadTask);
                } else {
                    readQueue.offer(ids);
                }
            }
        }

    }

    /**
     * Returns the converted display bean, or null when the action matches no branch, when the
     * payload is missing, or for groupChange, update and callboard, which are handled by other
     * methods. The first action list (which includes deletePersonMsg) is treated as one-to-one
     * messages; the second (which includes deleteGroupMsg) also refreshes the group name.
     */
    public MessageBean handleMemberMessage(String result, String actionType) {
        needRefresh = false;

        MessageBean messageBean = null;
        if (CommandType.v1.getValue().equals(actionType)
                || CommandType.v2.getValue().equals(actionType)
                || CommandType.v5.getValue().equals(actionType)
                || CommandType.v7.getValue().equals(actionType)
                || CommandType.v9.getValue().equals(actionType)
                || CommandType.v11.getValue().equals(actionType)
                || CommandType.deletePersonMsg.getValue().equals(actionType)
                || CommandType.v13.getValue().equals(actionType)) {
            LogUtil.warnWithTag("MessageControl", " action = " + actionType);
            MemberMsgParser reader = new MemberMsgParser(result);
            ResponseWebSocket<ResponseMsgWebSocket<MemberMsgBean>> response = reader.parseResponse();
            ResponseMsgWebSocket<MemberMsgBean> responseMsgWebSocket = response.getMsg();
            MemberMsgBean memberMsgBean = responseMsgWebSocket.getMsg();
            if (memberMsgBean != null) {
                messageBean = MessageBeanConvertUtil.convertMemberMsgBean(memberMsgBean);

                // Skips a v2 push repeated back to back. If two pushes with uniqueId "abc" arrive
                // in a row, the second returns its bean without preloading, showing or queueing
                // it. With ids A, B, A, the third is processed again, because lastMemberMsg then
                // holds B.
                if (CommandType.v2.getValue().equals(actionType)) {
                    if (lastMemberMsg != null && lastMemberMsg.getUniqueId().equals(memberMsgBean.getUniqueId())) {
                        lastMemberMsg = memberMsgBean;
                        return messageBean;
                    } else {
                        lastMemberMsg = memberMsgBean;
                    }

                    // Content of type origin_Img is preloaded as a full-size image; every other v2
                    // image is preloaded without that flag.
                    boolean isOriginImg = false;
                    if (messageBean.getContentType() == MessageType.origin_Img.getValue()) {
                        isOriginImg = true;
                    }
                    GlideImageUtil.preloadImage(context, messageBean.getContent(), isOriginImg, messageBean.getFileType());
                }

                LogUtil.warnWithTag("MessageControl", "fromUid = " + memberMsgBean.getFromUid());
                // When the sender uid equals the current user's uid and the message has no group
                // (gid <= 0), the cached remark name for messageBean's uid is replaced with the
                // payload's toRemarkName.
                if (memberMsgBean.getFromUid() == UserPrefs.getUid()) {
                    String remarksName = memberMsgBean.getToRemarkName();
                    if (messageBean.getGid() <= 0) {
                        int fromUid = messageBean.getUid();
                        ImCacheManager.getInstance().updateRemarkName(String.valueOf(fromUid), remarksName);
                    }
                }

                messageFragment.addIncomingMessage(messageBean);

                if (memberMsgBean != null) {
                    // Same enqueue rule as in dispatchMessage: the queue write happens after the
                    // bean is already shown in the list.
                    if (msgQueue.isEmpty()) {
                        msgQueue.offer(memberMsgBean);
                        ThreadPoolManager.getInstance().execute(processQueueTask);
                    } else {
                        msgQueue.offer(memberMsgBean);
                        if (!isProcessing) {
                            ThreadPoolManager.getInstance().execute(processQueueTask);
                        }
                    }
                }
            }
        } else if (CommandType.v3.getValue().equals(actionType)
                || CommandType.v4.getValue().equals(actionType)
                || CommandType.v6.getValue().equals(actionType)
                || CommandType.v8.getValue().equals(actionType)
                || CommandType.v10.getValue().equals(actionType)
                || CommandType.v12.getValue().equals(actionType)
                || CommandType.deleteGroupMsg.getValue().equals(actionType)
                || CommandType.v14.getValue().equals(actionType)) {
            LogUtil.warnWithTag("MessageControl", " action = " + actionType);
            MemberMsgParser reader = new MemberMsgParser(result);
            ResponseWebSocket<ResponseMsgWebSocket<MemberMsgBean>> response = reader.parseResponse();
            ResponseMsgWebSocket<MemberMsgBean> responseMsgWebSocket = response.getMsg();

            MemberMsgBean memberMsgBean = responseMsgWebSocket.getMsg();
            // A missing payload returns null here, before any group name or cache work.
            if (memberMsgBean == null) {
                return messageBean;
            }
            int gid = memberMsgBean.getGid();
            String groupName = memberMsgBean.getGname();
            // Stored for the gid on every group message. handleGroupChange and handleGroupNotice
            // read it back when their own payload has no name.
            UserPrefs.setGroupName(gid, groupName);
            GroupInfoDataBean groupInfoDataBean = ImCacheManager.getInstance().getGroupById(gid);
            // The cache changes only if the group is cached, the new name is non-empty and it
            // differs from the cached one; only then is onHide called so the list can redraw the
            // name.
            if (groupInfoDataBean != null && !TextUtils.isEmpty(groupName) && !groupName.equals(groupInfoDataBean.getName())) {
                groupInfoDataBean.setName(memberMsgBean.getGname());
                ImCacheManager.getInstance().updateGroup(gid, groupInfoDataBean);
                // 通知刷新消息列表中的群聊名称
                if (messageListener != null) {
                    messageListener.onHide();
                }
            }

            String uniqueId = memberMsgBean.getUniqueId();
            // A missing uniqueId is replaced by the current time in milliseconds as a string, so
            // the v4 duplicate check and the database row have an id to use.
            if (uniqueId == null || uniqueId.isEmpty()) {
                memberMsgBean.setUniqueId(String.valueOf(System.currentTimeMillis()));
            }

            if (memberMsgBean != null) {
                messageBean = MessageBeanConvertUtil.convertMemberMsgBean(memberMsgBean);
                // The same back-to-back duplicate check and image preload as the v2 path, sharing
                // lastMemberMsg with it.
                if (CommandType.v4.getValue().equals(actionType)) {
                    if (lastMemberMsg != null && lastMemberMsg.getUniqueId().equals(memberMsgBean.getUniqueId())) {
                        lastMemberMsg = memberMsgBean;
                        return messageBean;
                    } else {
                        lastMemberMsg = memberMsgBean;
                    }

                    boolean isOriginImg = false;
                    if (messageBean.getContentType() == MessageType.origin_Img.getValue()) {
                        isOriginImg = true;
                    }
                    GlideImageUtil.preloadImage(context, messageBean.getContent(), isOriginImg, messageBean.getFileType());
                }
                messageFragment.addIncomingMessage(messageBean);
                if (memberMsgBean != null) {
                    if (msgQueue.isEmpty()) {
                        msgQueue.offer(memberMsgBean);
                        ThreadPoolManager.getInstance().execute(processQueueTask);
                    } else {
                        msgQueue.offer(memberMsgBean);
                        if (!isProcessing) {
                            ThreadPoolManager.getInstance().execute(processQueueTask);
                        }
                    }
                }
            }
        } else if (CommandType.v0.getValue().equals(actionType)) {
            // read notifications are handled in dispatchMessage
        } else if (CommandType.groupChange.getValue().equals(actionType)) {
            handleGroupChange(result);
        } else if (CommandType.update.getValue().equals(actionType)) {
            handleUpdateMessage(result);
        } else if (CommandType.callboard.getValue().equals(actionType)) {
            handleCallboardUpdate(result);
        }

        return messageBean;
    }

    /**
     * The envelope's content field is itself a JSON string, so it is parsed a second time into
     * ActionGroupChangeBean; the payload's subtype then selects disband, member-list or other
     * handling.
     */
    public void handleGroupChange(String result) {
        MemberMsgResponseParser reader = new MemberMsgResponseParser(result);
        ResponseWebSocket<ResponseMsgWebSocket<MemberContentBean>> response = (ResponseWebSocket) reader.parseResponse();
        ResponseMsgWebSocket<MemberContentBean> responseMsgWebSocket = response.getMsg();
        MemberContentBean memberContentBean = responseMsgWebSocket.getMsg();
        String content = (String) memberContentBean.getContent();
        LogUtil.warnWithTag("MessageControl", " groupChange content  = " + content);
        ActionGroupChangeBean bean = JSON.parseObject(content,
                new TypeReference<ActionGroupChangeBean>() {
                }.getType());
        if (bean != null) {
            if (null == bean.getPayload()) {
                return;
            }
            ActionGroupChangePayloadBean actionBean = bean.getPayload();
            if (actionBean == null) {
                return;
            }

            int subType = actionBean.getSubtype();
            int gid = actionBean.getGid();
            String groupName = actionBean.getGname();

            // For a disband, the local notice reads the group name, a space and the
            // group_disbanded string; for a group named "Team" it starts with "Team ". The gid's
            // chat background rows and cache entry are also removed.
            if (subType == GroupChangeTypeEnum.GroupChangeType0.getValue()) {
                // 解散群组
                if (groupName == null || groupName.isEmpty()) {
                    // Falls back to the name saved by handleMemberMessage when the payload has
                    // none.
                    groupName = UserPrefs.getGroupName(gid);
                }
                StringBuilder contentBuilder = new StringBuilder();
                contentBuilder.append(groupName).append(" ")
                        .append(context.getResources().getString(R.string.group_disbanded));
                addLocalNotice(System.currentTimeMillis(), contentBuilder.toString(), "", 1);

                // 相应的聊天背景图需要删除
                SQLiteOpenManager.getInstance().deleteAllSetForChatBg(0, gid);
                ImCacheManager.getInstance().removeChatBackgroundByGid(gid);
            } else if (subType == GroupChangeTypeEnum.GroupChangeType1.getValue()) {
                // member list
                boolean needExitGroup = false;
                List<ActionGroupChangeFriendBean> groupFriendList = actionBean.getMembers();
                // The current user is looked for among the listed members. If found, the gid's
                // messages, chat list entry and stored preferences are cleared, the badge is
                // recomputed and onLoading fires. An empty or missing list changes nothing.
                if (groupFriendList != null && !groupFriendList.isEmpty()) {
                    for (ActionGroupChangeFriendBean friend : groupFriendList) {
                        if (friend.getUid() == UserPrefs.getUid()) {
                            needExitGroup = true;
                            break;
                        }
                    }
                    if (needExitGroup) {
                        SQLiteOpenManager.getInstance().deleteDataForMessageByGid(gid);
                        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByGid(gid);
                        UserPrefs.clearUser(gid);
                        if (messageFragment != null) {
                            messageFragment.updateBadgeCount();
                        }
                        if (messageListener != null) {
                            messageListener.onLoading();
                        }
                    }
                }
            } else {
                // group
                List<Integer> gidList = new ArrayList<Integer>();
                // Every other subtype schedules an avatar download for this one gid.
                gidList.add(gid);
                ThreadPoolManager.getInstance().execute(new AvatarDownloadTask(context, gidList, 4));
            }

            // Fires after each subtype branch, as long as the payload was present.
            if (messageListener != null) {
                messageListener.onLoadMore();
            }

            LogUtil.warnWithTag("MessageControl", " groupChange subType  = " + subType);
        }
    }


    /**
     * 消息回执
     */
    public void handleSendReceipt(Bundle data) {
        // The raw JSON is read from the "result_data" bundle key. In the receipt, the type field
        // is a version tag, content holds the message id and name holds the text passed on to the
        // status update.
        needRefresh = false;

        String result = data.getString("result_data");
        ReceiptJsonReader mapJsonReader = new ReceiptJsonReader(result);
        ResponseWebSocket<ResponseMsgWebSocket<SendMessageReceiptDataBean>> response = mapJsonReader.parseResponse();
        ResponseMsgWebSocket<SendMessageReceiptDataBean> responseMsgWebSocket = response.getMsg();
        SendMessageReceiptDataBean bean = responseMsgWebSocket.getMsg();
        if (bean != null) {
            String version = bean.getType();
            String msgId = bean.getContent();
            String content = bean.getName();
            // Tags listed in ChatBaseMessageDataProxy.versionTags mark the row as sent, "v4i" is
            // ignored, and any other value, null included, marks the row failed.
            if (Arrays.asList(ChatBaseMessageDataProxy.versionTags).contains(version)) {
                // 聊天消息发送成功
                LogUtil.warnWithTag("MessageControl", "聊天信息发送成功!!!");
                updateSendingStatus(MessageStatus.success.getCode(), msgId, content);
            } else if ("v4i".equals(version)) {

            } else {
                // 聊天消息发送失败
                LogUtil.warnWithTag("MessageControl", "聊天信息发送失败!!! ");
                updateSendingStatus(MessageStatus.failed.getCode(), msgId, content);
            }
        }
    }

    /**
     * 根据消息ID更新本地存储消息状态
     */
    public final void updateSendingStatus(int msgSendStatus, String msgId, String msg) {
        // Without an id there is no row to match, so the database is not touched.
        if (msgId == null || msgId.isEmpty()) {
            return;
        } else {
            boolean result = SQLiteOpenManager.getInstance().updateMessageSetStatusByMsgId(msgSendStatus, msgId, msg);
            LogUtil.warnWithTag("MessageControl", " updateSendingMessageStatus() update : "
                    + result);
        }
    }

    /**
     * 处理系统错误报文
     */
    public void handleSystemError(Bundle data) {
        // Only state 416 produces an effect: the listener gets the message text through onDelete,
        // or a toast shows it when no listener is set. Other states, a null parse and a null
        // bundle only return or log.
        needRefresh = false;
        LogUtil.warnWithTag("MessageControl", "processSystemError()");

        if (data != null) {
            String result = data.getString("result_data");
            LogUtil.warnWithTag("MessageControl", " processSystemError result = " + result);

            ResponseWebSocket<String> responseWebSocket = JSON.parseObject(result, new TypeReference<ResponseWebSocket<String>>() {
            }.getType());

            if (responseWebSocket != null) {
                int state = responseWebSocket.getState();
                if (state == 416) {
                    if (messageListener != null) {
                        messageListener.onDelete(responseWebSocket.getMsg());
                    } else {
                        ToastUtil.showToast(context, responseWebSocket.getMsg());
                    }
                }
            } else {
                return;
            }
        } else {
            LogUtil.warnWithTag("MessageControl", " WebSocket消息主动推送，信息传递出现异常!!!");
            return;
        }
    }

    /**
     * 添加通话相关通知
     */
    public void addFriendCallMessage(FriendCallResponseBean msgBean, String version, String content) {

        // Builds a one-to-one queue message from a call response, with the current user as
        // recipient and the caller as both uid and fromUid.
        MemberMsgBean memberMsgBean = new MemberMsgBean();

        memberMsgBean.setUniqueId(msgBean.getUniqueId());
        memberMsgBean.setAction(version);

        String typeString = msgBean.getType();
        if (TextUtils.isEmpty(typeString)) {
            return;
        } else {
            // The type must parse as an int. For example "3" gives 3, while an empty or
            // non-numeric string makes the method return without showing or queueing anything.
            int type;
            try {
                type = Integer.parseInt(typeString);
            } catch (Exception e) {
                return;
            }
            memberMsgBean.setMsgType(type);
            memberMsgBean.setFromUid(msgBean.getUid());
            memberMsgBean.setFromTime(msgBean.getFromTime());
            memberMsgBean.setContent(content);
            memberMsgBean.setNickname(msgBean.getNickname());
            memberMsgBean.setUid(msgBean.getUid());
            memberMsgBean.setToUid(UserPrefs.getUid());
            memberMsgBean.setNoticeSwitch(msgBean.getNoticeSwitch());

            // Calls whose sender is the current user are neither shown nor queued.
            if (memberMsgBean.getFromUid() != UserPrefs.getUid()) {
                MessageBean messageBean = MessageBeanConvertUtil.convertMemberMsgBean(memberMsgBean);

                messageFragment.addIncomingMessage(messageBean);
                if (msgQueue.isEmpty()) {
                    msgQueue.offer(memberMsgBean);
                    ThreadPoolManager.getInstance().execute(processQueueTask);
                } else {
                    msgQueue.offer(memberMsgBean);
                    if (!isProcessing) {
                        ThreadPoolManager.getInstance().execute(processQueueTask);
                    }
                }
            }
        }
    }

    /**
     * Each polled batch becomes one database update that marks all of its ids as read by the other
     * side; the loop ends when a check finds the queue empty.
     */
    public final void flushReadQueue() {
        while (!readQueue.isEmpty()) {
            List<String> ids = readQueue.poll();
            LogUtil.warnWithTag("MessageControl", "updateMessageSetReadByMsgIdList start");
            SQLiteOpenManager.getInstance().updateMessageSetIsOtherReadByMsgIdList(ids, ReadFlag.read.getValue());
            LogUtil.warnWithTag("MessageControl", "updateMessageSetReadByMsgIdList end");
        }
    }

    /**
     * Each message is peeked, handled by type and then removed, so it stays visible to enqueue
     * sites and to the error handler until its work is done. The flags collect across the whole
     * drain, so the listener callbacks at the end fire at most once per drain, however many
     * messages were handled.
     */
    public final void runProcessQueue() {
        boolean needNotify = false;
        boolean needNotifyGroup = false;
        boolean isShowCurrent = false;
        while (!msgQueue.isEmpty()) {
            LogUtil.warnWithTag("MessageControl", "Thread = " + Thread.currentThread() + " , size = " + msgQueue.size());
            MemberMsgBean bean = msgQueue.peek();
            processingMsg = bean;
            String msgId = bean.getUniqueId();
            int gid = bean.getGid();
            int targetId;
            boolean isGroup;
            // Group messages are keyed by gid and one-to-one messages by the sender uid; targetId
            // and isGroup also choose the voice file path further down.
            if (gid > 0) {
                targetId = gid;
                isGroup = true;
            } else {
                targetId = bean.getFromUid();
                isGroup = false;
            }
            // Once set, this stays true for the rest of the drain, except that the group notice
            // branch overwrites it with handleGroupNotice's result.
            if (ImCacheManager.getInstance().getPageSize() == targetId) {
                isShowCurrent = true;
            }
            int type = bean.getMsgType();

            // Runs FriendReadTask synchronously on this thread and sets none of the notify flags.
            if (type == ServerMessageType.type_friendReadAllMessage.getValue()) {
                FriendReadTask task = new FriendReadTask(targetId, isGroup);
                task.call();
                msgQueue.remove(bean);
                continue;
            }

            if (type == ServerMessageType.type_delete_msg.getValue()) {
                handleDeleteMessage(bean);
                msgQueue.remove(bean);
                needNotify = true;
                continue;
            } else if (type == ServerMessageType.type_delete_all_msg.getValue() || type == ServerMessageType.type_delete_conversation.getValue()) {
                deleteConversationMessages(type, bean);
                msgQueue.remove(bean);
                needNotify = true;
                continue;
            } else if (type == ServerMessageType.type_dissolution_group.getValue()
                    || type == ServerMessageType.type_kick_group.getValue()
                    || type == ServerMessageType.type_add_group.getValue()
                    || type == ServerMessageType.type_exit_group.getValue()
                    || type == ServerMessageType.type_create_group.getValue()) {
                isShowCurrent = handleGroupNotice(type, bean);
                msgQueue.remove(bean);
                needNotify = true;
                needNotifyGroup = true;
                continue;
            } else {
                // Despite the name, this holds the gid and selects the group lookup when it is
                // positive.
                int uid = bean.getGid();
                boolean isInsert = false;
                // Only retried messages are checked for an existing row; first deliveries are
                // inserted without a lookup.
                if (bean.isReTry()) {
                    if (uid > 0) {
                        isInsert = SQLiteOpenManager.getInstance().selectForMessageByMsgIdAndGid(uid, msgId);
                    } else {
                        isInsert = SQLiteOpenManager.getInstance().selectForMessageByMsgIdAndUid(bean.getUid(), msgId);
                    }
                }
                LogUtil.warnWithTag("MessageControl", " memberMsgBean.isReTry() = " + bean.isReTry()
                        + " , isInsert = " + isInsert
                        + " , msgId = " + bean.getUniqueId()
                        + " , Content = " + bean.getContent());
                // An already stored message is not inserted again. If the other side read it
                // earlier, its existing row is marked read now and the id is dropped from
                // otherReadIds.
                if (isInsert) {
                    if (otherReadIds != null && !otherReadIds.isEmpty()) {
                        int index = otherReadIds.indexOf(msgId);
                        if (index >= 0) {
                            otherReadIds.remove(msgId);
                            List<String> singleIds = new ArrayList<String>();
                            singleIds.add(msgId);
                            SQLiteOpenManager.getInstance().updateMessageSetIsOtherReadByMsgIdList(singleIds, ReadFlag.read.getValue());
                        }
                    }
                    // 已插入DB直接出队列
                    msgQueue.remove(bean);
                    continue;
                }
                MessageDBBean messageDBBean = ChatMessageBeanConvertUtil.convertMemberMsgBean2MessageDBBean(bean);
                // A new row whose id is in otherReadIds is inserted already marked read, and the
                // id is removed so it is not written again at the end of the drain.
                if (otherReadIds != null && !otherReadIds.isEmpty()) {
                    int index = otherReadIds.indexOf(msgId);
                    if (index >= 0) {
                        otherReadIds.remove(msgId);
                        messageDBBean.setIsOtherRead(ReadFlag.read.getValue());
                    }
                }

                LogUtil.warnWithTag("MessageControl", "insertSQLDataToMessage start Content = " + bean.getContent());
                SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
                LogUtil.warnWithTag("MessageControl", "insertSQLDataToMessage end Content = " + bean.getContent());
                msgQueue.remove(bean);

                // Messages with action v5 or v6 also start a media download into the voice file
                // for this target and message id, run on the pool rather than in this loop.
                if (messageDBBean != null && (CommandType.v5.getValue().equals(bean.getAction()) || CommandType.v6.getValue().equals(bean.getAction()))) {
                    String filePath = AppFileManager.getInstance().getVoiceFile(isGroup, targetId, messageDBBean.getMsgId()).getAbsolutePath();
                    MediaDownloadEvent event = new MediaDownloadEvent(messageDBBean.getMsgId(), messageDBBean.getMsg(), filePath, false);
                    ThreadPoolManager.getInstance().execute(event);
                }
            }
        }

        if (needRefresh) {
            refreshMessages(messageMap);
            // Ids still in the list belong to messages not seen in this drain and are marked read
            // in one batch.
            if (otherReadIds != null && !otherReadIds.isEmpty()) {
                SQLiteOpenManager.getInstance().updateMessageSetIsOtherReadByMsgIdList(otherReadIds, ReadFlag.read.getValue());
            }
            // onVoiceChanged is called only when a message in this drain matched the value from
            // getPageSize().
            if (messageListener != null && isShowCurrent) {
                messageListener.onVoiceChanged();
            }
            if (messageListener != null) {
                messageListener.onShow();
            }
            needRefresh = false;
        }

        if (needNotify) {
            if (messageListener != null) {
                messageListener.onLoading();
            }
        }

        if (needNotifyGroup) {
            if (messageListener != null) {
                messageListener.onLoadMore();
            }
        }

    }

    /**
     * 处理相关的群聊消息
     */
    public final boolean handleGroupNotice(int type, MemberMsgBean bean) {
        // Returns true only for a kick or exit notice that lists the current user; every other
        // case, including unparsable content, returns false.
        String content = bean.getContent();
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        GroupChangeBean info = JSON.parseObject(content, GroupChangeBean.class);
        if (info == null) {
            return false;
        }

        int gid = info.getGid();
        if (type == ServerMessageType.type_dissolution_group.getValue()) {
            // Dissolution removes all stored messages for the gid (time argument 0L) and its chat
            // list entry, then queues a local notice sent from uid 1 under the assistant's name
            // with action v1.
            SQLiteOpenManager.getInstance().deleteDataForMessageByGid(gid, 0L);
            SQLiteOpenManager.getInstance().deleteDataToSingleChatListByGid(gid);

            // 插入群已解散的本地提示消息
            String groupName = info.getGname();
            // Uses the payload's group name, or the one saved earlier for this gid when the
            // payload's name is empty.
            String notice = (TextUtils.isEmpty(groupName) ? UserPrefs.getGroupName(gid) : groupName) + " "
                    + context.getResources().getString(R.string.group_disbanded);
            MemberMsgBean noticeMsg = new MemberMsgBean();
            long fromTime = bean.getFromTime();
            noticeMsg.setUid(1);
            noticeMsg.setToUid(UserPrefs.getUid());
            noticeMsg.setFromTime(fromTime);
            noticeMsg.setContent(notice);
            noticeMsg.setAction(CommandType.v1.getValue());
            noticeMsg.setNickname(ChatUtils.smallAssistantName);
            noticeMsg.setFromUid(1);
            noticeMsg.setUniqueId("" + System.currentTimeMillis());
            // Added without starting a worker, because this method runs inside runProcessQueue,
            // whose loop continues until the queue is empty.
            msgQueue.add(noticeMsg);
        } else if (type == ServerMessageType.type_kick_group.getValue() || type == ServerMessageType.type_exit_group.getValue()) {
            List<ActionGroupChangeFriendBean> list = info.getMembers();
            if (list == null || list.isEmpty()) {
                return false;
            }

            boolean isKick = false;
            for (ActionGroupChangeFriendBean user : list) {
                if (user.getUid() == UserPrefs.getUid()) {
                    isKick = true;
                    break;
                }
            }

            // A kick or exit that includes the current user deletes only the group's messages; the
            // chat list entry is left in place.
            if (isKick) {
                SQLiteOpenManager.getInstance().deleteDataForMessageByGid(gid, 0L);
                return true;
            }

            return false;
        }

        // Add-group and create-group notices reach this line without any database work.
        return false;
    }

    public final void refreshMessages(Map<Integer, MessageBean> map) {
        if (map == null || map.isEmpty()) {
            return;
        }

        // Hands the map to the message fragment only when it has entries.
        messageFragment.handleUnreadMessages(map);
    }

    public final void deleteConversationMessages(int type, MemberMsgBean bean) {
        int gid = bean.getGid();
        // Both branches pass the message's fromTime to the delete call. A delete_conversation
        // notice also removes the chat list entry; a delete-all notice keeps the entry but blanks
        // its last message as text.
        if (gid > 0) {
            SQLiteOpenManager.getInstance().deleteDataForMessageByGid(gid, bean.getFromTime());
            if (type == ServerMessageType.type_delete_conversation.getValue()) {
                SQLiteOpenManager.getInstance().deleteDataToSingleChatListByGid(gid);
            } else {
                SQLiteOpenManager.getInstance().updateMsgToSingleChatListByGid(gid, "", MessageType.text.getValue());
            }
        } else {
            int uid = bean.getTargetUid();
            // The peer is targetUid unless that is 0 or the current user, in which case it is the
            // bean's uid. For example, with current user 10, targetUid 10 and uid 20, the peer is
            // 20.
            if (uid == 0 || uid == UserPrefs.getUid()) {
                uid = bean.getUid();
            }
            SQLiteOpenManager.getInstance().deleteDataForMessageByUid(uid, bean.getFromTime());
            if (type == ServerMessageType.type_delete_conversation.getValue()) {
                SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(uid);
            } else {
                SQLiteOpenManager.getInstance().updateMsgToSingleChatListByUid(uid, "", MessageType.text.getValue());
            }
        }
    }

    public final void handleDeleteMessage(MemberMsgBean bean) {
        // The content is a JSON array of message ids; a parse error is swallowed and then handled
        // as an empty list, so nothing is deleted.
        String content = bean.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        int gid = bean.getGid();
        List<String> ids = null;
        try {
            ids = JSON.parseObject(content, new TypeReference<List<String>>() {
            }.getType());
        } catch (Exception e) {

        }

        if (ids == null || ids.isEmpty()) {
            return;
        }

        long time = bean.getFromTime();
        String timeStr = String.valueOf(time);
        // A timestamp of 10 digits or fewer is treated as seconds and converted to milliseconds:
        // 1700000000 becomes 1700000000000, while a 13-digit value is left as is.
        if (timeStr.length() <= 10) {
            time = time * 1000;
        }

        if (gid > 0) {
            // After deleting each id, the newest remaining message is read back and copied into
            // the chat list entry, but only if an entry exists for the gid.
            for (String msgId : ids) {
                SQLiteOpenManager.getInstance().deleteDataForMessageByMsgIdAndGid(msgId, gid);
            }
            MessageDBBean info = SQLiteOpenManager.getInstance().selectForLastMessageByGid(gid);
            if (SQLiteOpenManager.getInstance().selectDataToSingleChatExistByGid(gid) > 0) {
                // The list entry records the friend uid, falling back to the message's uid when
                // the friend uid is not positive.
                int uid = info.getFriendUid();
                if (uid <= 0) {
                    uid = info.getUid();
                }
                SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByGid(gid, uid, info.getMsg(), info.getTalker(), info.getType(), MessageTypeEnum.message.getType(), MessageStatus.success.getCode(), time, info.getTime(), info.getMsgId());
            }
        } else {
            // Same peer resolution as in deleteConversationMessages.
            int uid = bean.getTargetUid();
            if (uid == 0 || uid == UserPrefs.getUid()) {
                uid = bean.getUid();
            }

            for (String msgId : ids) {
                SQLiteOpenManager.getInstance().deleteDataForMessageByMsgIdAndFriendUid(msgId, uid);
            }
            MessageDBBean info = SQLiteOpenManager.getInstance().selectForLastMessageByFriendUid(uid);
            if (SQLiteOpenManager.getInstance().selectDataToSingleChatExistByUid(uid) > 0) {
                // The one-to-one entry is also marked read as it is refreshed with the newest
                // remaining message.
                SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByUid(uid, info.getMsg(), info.getType(), MessageTypeEnum.message.getType(), MessageStatus.success.getCode(), time, info.getTime(), ReadFlag.read.getValue(), info.getMsgId());
            }
        }
    }

    public final void addLocalNotice(long fromTime, String msg, String name, int isOtherRead) {
        // A notice is never an inter message, so it always goes through msgQueue rather than
        // pendingMsgs.
        addLocalMessage(fromTime, msg, name, false, isOtherRead);
    }

    /**
     * Builds two beans for the same text from uid 1 under the assistant's name: a display bean
     * that goes straight to the fragment, and a queue bean that is stored later. isOtherRead only
     * sets the display bean's unread count; isInter chooses pendingMsgs or msgQueue and is also
     * passed to setData2.
     */
    public final void addLocalMessage(long fromTime, String msg, String name, boolean isInter, int isOtherRead) {
        MessageBean messageBean = new MessageBean();
        messageBean.setUid(1);
        messageBean.setNickname(ChatUtils.smallAssistantName);
        messageBean.setFromTime(fromTime);
        messageBean.setContent(msg);
        messageBean.setContentType(MessageType.text.getValue());
        messageBean.setRemarks(name);
        messageBean.setMessageType(MessageTypeEnum.message.getType());
        messageBean.setStatus(MessageStatus.success.getCode());
        messageBean.setNoReadNum(isOtherRead);
        messageFragment.setData2(messageBean, isInter);

        MemberMsgBean memberMsgBean = new MemberMsgBean();
        memberMsgBean.setUid(1);
        memberMsgBean.setToUid(UserPrefs.getUid());
        memberMsgBean.setFromTime(fromTime);
        memberMsgBean.setContent(msg);
        memberMsgBean.setAction(CommandType.v1.getValue());
        memberMsgBean.setNickname(ChatUtils.smallAssistantName);
        memberMsgBean.setRemarks(name);
        memberMsgBean.setFromUid(1);
        // The queue bean's uniqueId is the current time in milliseconds as a string.
        memberMsgBean.setUniqueId("" + System.currentTimeMillis());

        if (isInter) {
            pendingMsgs.add(memberMsgBean);
        } else {
            if (msgQueue.isEmpty()) {
                msgQueue.offer(memberMsgBean);
                ThreadPoolManager.getInstance().execute(processQueueTask);
            } else {
                msgQueue.offer(memberMsgBean);
                if (!isProcessing) {
                    ThreadPoolManager.getInstance().execute(processQueueTask);
                }
            }
        }
    }

    public void handleUpdateMessage(String result) {
        MemberMessageRequest reader = new MemberMessageRequest(result);
        ResponseWebSocket<ResponseMsgWebSocket<MemberContentBean>> response = (ResponseWebSocket) reader.parseResponse();
        ResponseMsgWebSocket<MemberContentBean> responseMsgWebSocket = response.getMsg();
        MemberContentBean memberContentBean = responseMsgWebSocket.getMsg();
        if (memberContentBean == null) {
            return;
        }
        ActionUpdateBean bean = JSON.parseObject((String)memberContentBean.getContent(),
                new TypeReference<ActionUpdateBean>() {
                }.getType());
        // A payload with platform 1 is logged and not shown, the same as a missing bean or
        // payload.
        if (bean == null || bean.getPayload() == null || bean.getPayload().getPlatform() == 1) {
            LogUtil.warnWithTag("MessageControl", " WebSocket消息主动推送，信息传递出现异常!!!");
        } else {
            ActionUpdatePayloadBean payload = bean.getPayload();
            // The content list is joined into the notice text and then cleared before the payload
            // is serialized into remarks, so the text is not stored twice.
            String content = ChatUtils.joinWithDelimiter(payload.getContent());
            payload.setContent(null);
            String remarks = JSON.toJSONString(payload);
            addLocalNotice(memberContentBean.getFromTime(), content, remarks, 1);
        }
    }

    /**
     * Follows the same steps as handleUpdateMessage for callboard payloads: parse the inner JSON,
     * skip platform 1, join the content into the notice and keep the rest of the payload as
     * remarks.
     */
    public void handleCallboardUpdate(String result) {
        MemberMessageRequest reader = new MemberMessageRequest(result);
        ResponseWebSocket<ResponseMsgWebSocket<MemberContentBean>> response = (ResponseWebSocket) reader.parseResponse();
        ResponseMsgWebSocket<MemberContentBean> responseMsgWebSocket = response.getMsg();
        MemberContentBean memberContentBean = responseMsgWebSocket.getMsg();
        if (memberContentBean == null) {
            return;
        }
        ActionUpdateBean bean = JSON.parseObject((String)memberContentBean.getContent(),
                new TypeReference<ActionUpdateBean>() {
                }.getType());
        if (bean == null || bean.getPayload() == null || bean.getPayload().getPlatform() == 1) {
            LogUtil.warnWithTag("MessageControl", " WebSocket 消息主动推送，信息传递出现异常!!!");
        } else {
            ActionUpdatePayloadBean payload = bean.getPayload();
            String content = ChatUtils.joinWithDelimiter(payload.getContent());
            payload.setContent(null);
            String remarks = JSON.toJSONString(payload);
            addLocalNotice(memberContentBean.getFromTime(), content, remarks, 1);
        }
    }

    public void release() {
    }

    /**
     * Maps a server message type to its CommandType action string by checking each case in order
     * and stopping at the first match; unknown types return "". Several types share one action:
     * text and card give v1, both image types give v2, and the five group change types give
     * groupChangeNew.
     */
    public static String getActionByType(int type) {
        String actionType = "";
        if (ServerMessageType.type_text.getValue() == type || ServerMessageType.type_card.getValue() == type) {
            actionType = CommandType.v1.getValue();
        } else if (ServerMessageType.type_img.getValue() == type || ServerMessageType.type_originImg.getValue() == type) {
            actionType = CommandType.v2.getValue();
        } else if (ServerMessageType.type_voice.getValue() == type) {
            actionType = CommandType.v5.getValue();
        } else if (ServerMessageType.type_audioPhoneCancel.getValue() == type || ServerMessageType.type_audioPhoneCall.getValue() == type) {
            actionType = CommandType.audioPhone.getValue();
        } else if (ServerMessageType.type_fileExcel.getValue() == type || ServerMessageType.type_file.getValue() == type) {
            actionType = CommandType.v7.getValue();
        } else if (ServerMessageType.type_fileWord.getValue() == type) {
            actionType = CommandType.v11.getValue();
        } else if (ServerMessageType.type_video.getValue() == type) {
            actionType = CommandType.v9.getValue();
        } else if (ServerMessageType.type_delete_msg.getValue() == type) {
            actionType = CommandType.deletePersonMsg.getValue();
        } else if (ServerMessageType.type_delete_all_msg.getValue() == type) {
            actionType = CommandType.deleteAllMsg.getValue();
        } else if (ServerMessageType.type_delete_conversation.getValue() == type) {
            actionType = CommandType.deleteConversation.getValue();
        } else if (ServerMessageType.type_group_admin.getValue() == type) {
            actionType = CommandType.groupAdmin.getValue();
        } else if (type == ServerMessageType.type_dissolution_group.getValue()
                || type == ServerMessageType.type_kick_group.getValue()
                || type == ServerMessageType.type_add_group.getValue()
                || type == ServerMessageType.type_exit_group.getValue()
                || type == ServerMessageType.type_create_group.getValue()) {
            actionType = CommandType.groupChangeNew.getValue();
        } else if (type == ServerMessageType.type_admin_transfer_group.getValue()) {
            actionType = CommandType.admin_transfer_group.getValue();
        } else if (type == ServerMessageType.type_deleteFriendGroupAdmin.getValue()) {
            actionType = CommandType.admin_delete_PersonMsg_group.getValue();
        } else if (type == ServerMessageType.type_emotion_friend.getValue()) {
            actionType = CommandType.v13.getValue();
        } else if (type == ServerMessageType.type_emotion_group.getValue()) {
            actionType = CommandType.v14.getValue();
        } else if (type == ServerMessageType.type_groupNewNotice.getValue()) {
            actionType = CommandType.admin_group_new_notice.getValue();
        } else if (type == ServerMessageType.type_friendRecordThatBurn.getValue()) {
            actionType = CommandType.friend_record_thatBurn.getValue();
        } else if (ServerMessageType.type_groupPhoneCall.getValue() == type) {
            actionType = CommandType.group_phone_call.getValue();
        } else if (ServerMessageType.type_groupPhoneCallCancel.getValue() == type) {
            actionType = CommandType.group_phone_call_end.getValue();
        }
        return actionType;
    }
}
