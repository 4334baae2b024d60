/*
 * Runs a once-a-second sweep over the chat-msg-dar rows in the local database. A Timer started in
 * onCreate hands syncRunnable to TaskExecutor on each tick, and stops the service once the row
 * count reaches zero; onDestroy cancels the timer. Each sweep loads rows up to the current time
 * and deletes the messages each row lists, keeping unread voice messages from friends. It then
 * clears reply links to those messages, refreshes the single-chat entry, and removes the row. When
 * the row's gid, or uid for gid ≤ 0, equals getPageSize, it posts the row with the affected ids on
 * EventBus.
 */
package com.garsatro.im.module.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ChatMsgDarDBBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.module.main.bean.MessageEvent;
import com.garsatro.im.module.main.bean.MessageTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MessageEventType;
import unnamed.MessageStatus;
import unnamed.MessageType;
import unnamed.ServerMessageType;
import unnamed.ReadFlag;
import unnamed.SenderType;
import unnamed.TaskExecutor;

public class BackgroundService extends Service {

    /**
     * Created in onCreate and cancelled in onDestroy; its own background thread runs timerTask.
     */
    private Timer timer;

    /**
     * Runs on the Timer thread. The count is read right after syncRunnable is handed off, so it
     * can reflect the table before that sweep finishes. stopSelf happens only on a tick that sees
     * zero or fewer rows.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            TaskExecutor.getInstance().execute(syncRunnable);
            int selectCount = SQLiteOpenManager.getInstance().selectCountForChatMsgDar();
            if (selectCount <= 0) {
                BackgroundService.this.stopSelf();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // One timestamp per sweep, used both as the select bound and as the time written into
            // the single-chat entry.
            long endTimestamp = System.currentTimeMillis();
            // An exception while handling one row is logged and that row is deleted by lcid, so
            // the pass moves on. Any other exception is logged and ends the pass.
            try {
                List<ChatMsgDarDBBean> chatMsgDarDBBeanList = SQLiteOpenManager.getInstance().selectAllDataForChatMsgDar(endTimestamp);
                if (chatMsgDarDBBeanList != null && !chatMsgDarDBBeanList.isEmpty()) {
                    // Created once per sweep, outside the row loop, so it gathers deleted ids from
                    // every row handled so far in this sweep; that same list is what each posted
                    // row carries.
                    List<String> deleteMsgIdList = new ArrayList<>();
                    for (ChatMsgDarDBBean dbBean : chatMsgDarDBBeanList) {
                        if (dbBean == null) {
                            continue;
                        }
                        try {
                        int gid = dbBean.getGid();
                        int uid = dbBean.getUid();
                        boolean isChat;
                        // For gid of 0 or less the uid is compared with getPageSize, otherwise the
                        // gid is. Example: gid 0, uid 42, getPageSize 42 gives isChat true.
                        if (gid <= 0) {
                            isChat = ImCacheManager.getInstance().getPageSize() == uid;
                        } else {
                            isChat = ImCacheManager.getInstance().getPageSize() == gid;
                        }

                        String lcid = dbBean.getLcid();
                        String content = dbBean.getContent();
                        List<String> relevanceIdList = new ArrayList<>();
                        if (!TextUtils.isEmpty(content)) {
                            // content holds a JSON array of message id strings. A parse error
                            // falls to the row-level catch, which logs it and deletes the row.
                            List<String> msgIdList = JSON.parseArray(content, String.class);
                            if (msgIdList != null && !msgIdList.isEmpty()) {
                                for (String msgId : msgIdList) {
                                    MessageDBBean messageDBBean = SQLiteOpenManager.getInstance().selectMessageByMsgId(msgId);
                                    // 好友发来的未读语音消息暂不删除
                                    if (messageDBBean != null && messageDBBean.getType() == MessageType.voice.getValue() && messageDBBean.getIsSend() == SenderType.friend.getValue() && messageDBBean.getIsRead() == ReadFlag.notRead.getValue()) {
                                        // Skipped ids are neither deleted nor added to
                                        // deleteMsgIdList, and messages linked to them are left
                                        // unchanged.
                                        continue;
                                    }
                                    // Only ids whose delete returns true go into the list sent to
                                    // listeners; the cleanup below runs whatever the result.
                                    boolean success = SQLiteOpenManager.getInstance().deleteDataForMessageByMsgIdIsMsgDar(msgId);
                                    if (success) {
                                        deleteMsgIdList.add(msgId);
                                    }
                                    // Messages matched by uid and this msgId get their reply
                                    // values reset to 0 and an empty string, and their ids are
                                    // added to relevanceIdList.
                                    List<MessageDBBean> messageDBBeanList = SQLiteOpenManager.getInstance().selectMessageDataForMessageLikeUidReplyMsgId(uid, msgId);
                                    if (messageDBBeanList != null && !messageDBBeanList.isEmpty()) {
                                        for (MessageDBBean dBBean : messageDBBeanList) {
                                            String currentMsgId = dBBean.getMsgId();
                                            relevanceIdList.add(currentMsgId);
                                            SQLiteOpenManager.getInstance().updateMessageTableSetReplyByMsgId(currentMsgId, 0, "");
                                        }
                                    }
                                }
                            }
                            // This refresh runs only when content is non-empty, and it looks up
                            // the single-chat entry by uid.
                            int selectCount = SQLiteOpenManager.getInstance().selectDataToSingleChatExistByUid(uid);
                            if (selectCount > 0) {
                                // If a message is left, the entry is rewritten from the last one
                                // and marked read; if none is left, its text is blanked and its
                                // type set to text.
                                MessageDBBean messageDBBean = SQLiteOpenManager.getInstance().selectForLastMessageByFriendUid(uid);
                                if (messageDBBean != null) {
                                    SQLiteOpenManager.getInstance().updateMsgDataToSingleChatListByUid(uid,
                                            messageDBBean.getMsg(),
                                            messageDBBean.getType(),
                                            MessageTypeEnum.message.getType(),
                                            MessageStatus.success.getCode(),
                                            endTimestamp,
                                            messageDBBean.getTime(),
                                            ReadFlag.read.getValue(),
                                            messageDBBean.getMsgId());
                                } else {
                                    SQLiteOpenManager.getInstance().updateMsgToSingleChatListByUid(uid, "",
                                            ServerMessageType.type_text.getValue());
                                }

                                // Posted only when an entry for uid exists, so listeners rebuild
                                // the message list.
                                MessageEvent messageEvent = new MessageEvent(MessageEventType.refresh_message_fragment.getValue());
                                EventBus.getDefault().post(messageEvent);
                            }
                        }
                        String reply = dbBean.getReply();
                        // reply lists further message ids whose reply values are cleared the same
                        // way and reported through relevanceIdList.
                        if (!TextUtils.isEmpty(reply)) {
                            List<String> msgIdList = JSON.parseArray(reply, String.class);
                            if (msgIdList != null && !msgIdList.isEmpty()) {
                                for (String currentMsgId : msgIdList) {
                                    relevanceIdList.add(currentMsgId);
                                    SQLiteOpenManager.getInstance().updateMessageTableSetReplyByMsgId(currentMsgId, 0, "");
                                }
                            }
                        }
                        // The row is removed once its messages are handled, so a later sweep does
                        // not process it again; the timer's count check relies on this shrinking
                        // the table.
                        SQLiteOpenManager.getInstance().deleteChatMsgDarForLcid(lcid);
                        LogUtil.warnWithTag("BackgroundService", " isChat = " + isChat);
                        if (isChat) {
                            // The row itself is the EventBus payload, carrying both the deleted
                            // ids and the reply-cleared ids to subscribers of ChatMsgDarDBBean.
                            ImCacheManager.getInstance().setPlaying(true);
                            dbBean.setMsgIdList(deleteMsgIdList);
                            dbBean.setReplyMsgIdList(relevanceIdList);
                            EventBus.getDefault().post(dbBean);
                        }
                        } catch (Exception e) {
                            LogUtil.warnWithTag("BackgroundService", " sync row failed: " + e);
                            // Deleting on failure keeps the same row from failing again every
                            // second.
                            SQLiteOpenManager.getInstance().deleteChatMsgDarForLcid(dbBean.getLcid());
                        }
                    }
                }

            } catch (Exception e) {
                LogUtil.warnWithTag("BackgroundService", " sync pass failed: " + e);
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.warnWithTag("BackgroundService", " onCreate() ");
        timer = new Timer();
        // First run after 1 s, then every 1 s with a fixed delay between runs.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.warnWithTag("BackgroundService", " onStartCommand() ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.warnWithTag("BackgroundService", " onDestroy() ");
        // Stops the Timer thread; a sweep already handed to TaskExecutor is not affected by this
        // cancel.
        timer.cancel();
    }

}
