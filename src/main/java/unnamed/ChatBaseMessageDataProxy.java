/*
 * Keeps a chat screen's ChatAdapter list in step with locally stored messages and with server
 * events; subclasses decide the chat kind and supply queries by limit and offset. Messages are
 * paged in 30-row pages, and pages fetched ahead on the ThreadPoolManager pool go into
 * cachedHistoryPages and cachedNewerPages, which the synchronous loadMoreHistory and loadNewerPage
 * use before querying again. The page counters, the two AtomicBoolean flags, the page caches and
 * msgIdSet are shared state that resetMessageList, resetPaging and jumpToPosition put back to a
 * known start. Outgoing messages are built as MessageDBBean records, inserted, and shown when they
 * belong to this chat. Send receipts, read receipts and bundle actions update statuses or add,
 * remove or annotate messages, and ChatListener is told of the changes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.DeleteMsgOfGroupAdmin;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.request.GroupMemberAdminSettingBean;
import com.brasano.app.executor.request.SettingMsgNotifyBean;
import com.brasano.app.executor.response.DeleteMsgInfo;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.app.executor.response.GroupNoticeTipsDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.InviteSomeOneJoinPhoneGroupBean;
import com.garsatro.im.module.main.chat.adapter.ChatAdapter;
import com.garsatro.im.websocket.request.FriendSetAllReadBean;
import com.garsatro.im.websocket.request.ReleasePhoneGroupBean;
import com.garsatro.im.websocket.response.MemberMsgBean;
import com.garsatro.im.websocket.response.MessageReadNotifyBean;
import com.garsatro.im.websocket.response.ResponseAction;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.websocket.response.SendMessageReceiptDataBean;
import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work here runs both on the caller's thread and on ThreadPoolManager tasks; loadNewerPage,
 * cacheHistoryPage, cacheNewerPage and the block inside loadNewerAsync all lock on this instance,
 * so newer-page prefetch and consumption do not interleave.
 */
public abstract class ChatBaseMessageDataProxy {
    public Context context;
    /**
     * Compared with friend uids in some paths (saveChatMessageByDB, read receipts,
     * friend_set_all_read) and with group ids in others (group notice, admin and recall actions),
     * so it holds whichever id this chat is keyed by.
     */
    public int targetId;
    /**
     * Most methods dereference the adapter; only some of them check it for null first.
     */
    public ChatAdapter adapter;
    /**
     * May be null; every callback through it is guarded by a null check.
     */
    public ChatListener listener;

    /**
     * Stays null until toggleSelection first creates it, and each selection query treats null the
     * same as empty. Entries are matched to adapter items by msgId, not by identity.
     */
    public List<ChatMessageBean> selectedMessages;

    /**
     * 当前页
     */
    public int currentPage;
    /**
     * 用于刷新的当前页
     */
    public int currentPageOfRefresh;
    /**
     * 总页数
     */
    public int totalPages;
    /**
     * 分页偏移
     */
    public int pageOffset;
    /**
     * 为 true 时不再异步加载历史消息
     */
    public AtomicBoolean canLoadHistory = new AtomicBoolean(true);
    /**
     * 为 true 时不再异步加载较新消息
     */
    public AtomicBoolean canLoadNewer = new AtomicBoolean(true);
    /**
     * 缓存的历史消息
     */
    public List<ArrayList<ChatMessageBean>> cachedHistoryPages;
    /**
     * 缓存的最新消息
     */
    public List<ArrayList<ChatMessageBean>> cachedNewerPages;
    /**
     * 最新消息
     */
    public ArrayList<ChatMessageBean> latestMessages;
    /**
     * 消息ID列表
     */
    public HashSet<String> msgIdSet;

    /**
     * 表示发送成功的回执类型
     */
    public static final String[] versionTags = {"v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9", "v10", "v11", "v12", "v13", "v14"};

    /**
     * Creates the page caches, latestMessages and msgIdSet up front because resetMessageList
     * clears them without null checks; selectedMessages is deliberately left null.
     */
    public ChatBaseMessageDataProxy(Context context, int targetId, ChatAdapter adapter, ChatListener listener) {
        this.context = context;
        this.targetId = targetId;
        this.adapter = adapter;
        this.listener = listener;

        cachedHistoryPages = new ArrayList<>();
        cachedNewerPages = new ArrayList<>();
        latestMessages = new ArrayList<>();
        msgIdSet = new HashSet<>();
    }

    /**
     * Empty in the base class; subclasses may override it.
     */
    public void onViewReady() {
    }

    /**
     * Only the first selected message is judged, by adapter.isActionable; with no selection the
     * answer is false.
     */
    public boolean canOperateFirstSelected() {
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            ChatMessageBean chatMessageBean = selectedMessages.get(0);
            return adapter.isActionable(chatMessageBean);
        }
        return false;
    }

    /**
     * Returns true for a null or empty selection and ignores null entries, so only a non-null
     * message of another type makes it false. Unlike the other checks it keeps looping after the
     * first mismatch.
     */
    public boolean isSelectionAudioPhoneOnly() {
        boolean audioPhoneOnly = true;
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            for (ChatMessageBean chatMessageBean : selectedMessages) {
                if (chatMessageBean != null && chatMessageBean.getType() != MessageType.audioPhone.getCode()) {
                    audioPhoneOnly = false;
                }
            }
        }
        return audioPhoneOnly;
    }

    /**
     * Same rule as the audio-phone check: vacuously true for no selection, false at the first
     * non-null message that is not a card.
     */
    public boolean isSelectionCardOnly() {
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            for (ChatMessageBean chatMessageBean : selectedMessages) {
                if (chatMessageBean != null && chatMessageBean.getType() != MessageType.card.getCode()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as one non-null selected message has isSend equal to SenderType.me.
     */
    public boolean hasSelfSentSelected() {
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            for (ChatMessageBean chatMessageBean : selectedMessages) {
                if (chatMessageBean != null && chatMessageBean.getIsSend() == SenderType.me.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs exactly one selected message, since size must be at least one and at most one, and
     * that message must be text or textAt.
     */
    public boolean isSingleTextSelected() {
        if (selectedMessages != null && !selectedMessages.isEmpty() && selectedMessages.size() <= 1) {
            ChatMessageBean chatMessageBean = selectedMessages.get(0);
            if (chatMessageBean != null && (chatMessageBean.getType() == MessageType.text.getCode()
                    || chatMessageBean.getType() == MessageType.textAt.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vacuously true when nothing is selected; null entries are skipped.
     */
    public boolean isSelectionVoiceOnly() {
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            for (ChatMessageBean chatMessageBean : selectedMessages) {
                if (chatMessageBean != null && chatMessageBean.getType() != MessageType.voice.getCode()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts from the selection size and subtracts one per voice message, but only when more than
     * one message is selected. For example, three selected with two voice gives 1, while a single
     * voice message still counts as 1.
     */
    public int countNonVoiceSelected() {
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            int nonVoiceCount = selectedMessages.size();
            for (ChatMessageBean chatMessageBean : selectedMessages) {
                if (chatMessageBean.getType() == MessageType.voice.getCode() && selectedMessages.size() > 1) {
                    nonVoiceCount--;
                }
            }
            return nonVoiceCount;
        }
        return 0;
    }

    public boolean hasSelection() {
        return getSelectedCount() > 0;
    }

    public int getSelectedCount() {
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            return selectedMessages.size();
        }
        return 0;
    }

    /**
     * Returns the live list, not a copy, and it may be null before any toggle.
     */
    public List<ChatMessageBean> getSelectedMessages() {
        return selectedMessages;
    }

    /**
     * Always asks for the standard 30-row first page.
     */
    public void loadInitialMessages(boolean force) {
        initMessageData(30, force);
    }

    /**
     * currentPage above zero means newer pages are still unloaded between the shown window and
     * offset 0, as after jumpToPosition with a large offset.
     */
    public boolean hasPreviousPage() {
        return currentPage > 0;
    }

    /**
     * Returns the stored flag unchanged; loadMoreHistoryAsync treats true as a reason to skip.
     */
    public boolean hasMoreHistory() {
        return canLoadHistory.get();
    }

    public boolean canLoadNewerPage() {
        return canLoadNewer.get();
    }

    /**
     * Prefetches one newer page into cachedNewerPages so a later loadNewerPage can use it without
     * a query. It decrements currentPage itself, so loadNewerPage must not decrement again when it
     * takes a cached page, and it doesn't.
     */
    public void loadNewerAsync() {
        if (adapter == null) {
            return;
        }
        // A true flag stops the prefetch; jumpToPosition sets it to false before calling this
        // whenever it lands past the first page.
        if (canLoadNewer.get()) {
            return;
        }
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (ChatBaseMessageDataProxy.this) {
                    // Page 0 is the newest page (offset 0), so there is nothing newer to fetch.
                    if (currentPage == 0) {
                        return;
                    }
                    currentPage -= 1;
                    // The offset is counted in 30-row pages from offset 0; with currentPage 10
                    // this step moves to 9 and reads rows from offset 270.
                    int offset = currentPage * 30;
                    ArrayList<ChatMessageBean> messages = queryMessagesByRange(30, offset);
                    if (messages == null || messages.isEmpty()) {
                        // An empty page means offset 0 has been passed, so the flag is set and
                        // further newer prefetches stop.
                        canLoadNewer.set(true);
                    } else {
                        cacheNewerPage(messages);
                    }
                }
            }
        });
    }

    /**
     * Prefetches the next older page into cachedHistoryPages; it runs only while canLoadHistory is
     * false and does not hold the instance lock.
     */
    public void loadMoreHistoryAsync() {
        if (adapter == null || canLoadHistory.get()) {
            return;
        }
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // By default the offset is the number of rows already shown, so the next rows
                // start right after them.
                int size = adapter.getMessageList().size();
                // After a jump, totalPages is above 1 and the offset is computed from page
                // counters instead. With currentPageOfRefresh 10 and pageOffset 20 this gives
                // (10+1)*30+20 = 350, the same offset the next loadMoreHistory will compute after
                // it increments the counter.
                if (totalPages > 1) {
                    size = currentPageOfRefresh + 1;
                    size = size * 30 + pageOffset;
                }
                LogUtil.warnWithTag(TAG, " loadMoreHistoryMessageAsync() size = " + size);

                ArrayList<ChatMessageBean> chatRecordList = queryMessagesByRange(30, size);
                // An empty result leaves the flags untouched, so a later call can try again.
                if (chatRecordList == null || chatRecordList.isEmpty()) {
                    return;
                }
                canLoadHistory.set(false);
                cacheHistoryPage(chatRecordList);
            }
        });
    }

    /**
     * Shows the next older page at the top of the list, taking a prefetched page first and
     * querying only when there is none. It returns the number of rows added, or 0 when no older
     * rows exist.
     */
    public int loadMoreHistory(boolean autoScroll) {
        LogUtil.warnWithTag(TAG, " loadMoreHistoryMessage() currentPageOfRefresh =  " + currentPageOfRefresh);

        ArrayList<ChatMessageBean> historyMessages = null;
        if (cachedHistoryPages != null && !cachedHistoryPages.isEmpty()) {
            LogUtil.warnWithTag(TAG, " loadMoreHistoryMessage() cache ");
            // The oldest prefetched page is taken and removed so it is shown only once.
            historyMessages = cachedHistoryPages.remove(0);
        }
        int size = adapter.getMessageList().size();
        // The counter advances even when a cached page is used, which keeps the computed offset in
        // step with what has been shown. After jumpToPosition(350) it moves from 10 to 11, so the
        // offset becomes 11*30+20 = 350.
        if (totalPages > 1) {
            currentPageOfRefresh += 1;
            size = currentPageOfRefresh * 30 + pageOffset;
        }
        if (historyMessages == null || historyMessages.isEmpty()) {
            LogUtil.warnWithTag(TAG, " loadMoreHistoryMessage() DB ");
            historyMessages = queryMessagesByRange(30, size);
        }
        if (historyMessages == null || historyMessages.isEmpty()) {
            return 0;
        }
        // Ids go into msgIdSet before the rows reach the adapter, so duplicate checks through
        // addMsgIdIfAbsent see them.
        addMsgIdsToSet(historyMessages);
        adapter.prependMessages(historyMessages, false);
        adapter.refreshSafely();
        // onListUpdated receives the number of prepended rows only when the caller does not scroll
        // by itself.
        if (!autoScroll && listener != null) {
            listener.onListUpdated(historyMessages.size());
        }
        dispatchUpdateTask(historyMessages);

        // Rows loaded while still in sending status are passed to the listener so their sends can
        // be followed up.
        List<ChatMessageBean> sendingMessages = filterSendingMessages(historyMessages);
        if (listener != null && sendingMessages != null && !sendingMessages.isEmpty()) {
            listener.onPendingMessages(sendingMessages);
        }
        return historyMessages.size();
    }

    /**
     * Appends the next newer page to the bottom. Order of sources: a prefetched newer page, then
     * latestMessages when already on page 0, then a direct query one page nearer offset 0. It
     * returns the number of rows appended, or 0.
     */
    public synchronized int loadNewerPage(boolean loadMore) {
        ArrayList<ChatMessageBean> newerMessages = null;
        if (cachedNewerPages != null && !cachedNewerPages.isEmpty()) {
            newerMessages = cachedNewerPages.remove(0);
        } else if (currentPage == 0) {
            if (!canLoadNewer.get() || latestMessages.size() <= 0) {
                return 0;
            }
            newerMessages = latestMessages;
        } else if (currentPage > 0) {
            // The counter moves down before the query, so currentPage 3 reads rows from offset 60.
            currentPage -= 1;
            int offset = currentPage * 30;
            newerMessages = queryMessagesByRange(30, offset);
        }
        // With nothing newer, canLoadHistory is set to true, which also stops history prefetch
        // until a reset or jump sets it back.
        if (newerMessages == null || newerMessages.isEmpty()) {
            canLoadHistory.set(true);
            return 0;
        }
        addMsgIdsToSet(newerMessages);
        adapter.addAllMessages(newerMessages);
        adapter.refreshSafely();
        if (!loadMore && listener != null) {
            listener.onListUpdated(newerMessages.size());
        }
        dispatchUpdateTask(newerMessages);
        return newerMessages.size();
    }

    /**
     * Returns null for null or empty input, and otherwise a new list that may be empty, so callers
     * check both null and isEmpty.
     */
    public List<ChatMessageBean> filterSendingMessages(List<ChatMessageBean> messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        List<ChatMessageBean> sendingList = new ArrayList<>();
        for (ChatMessageBean chatMessageBean : messages) {
            if (MessageStatus.sending.getCode() == chatMessageBean.getStatus()) {
                sendingList.add(chatMessageBean);
            }
        }
        return sendingList;
    }

    /**
     * Scans the whole adapter list, not the selection, for messages still in sending status.
     */
    public List<ChatMessageBean> getSendingSelected() {
        return filterSendingMessages(adapter.getMessageList());
    }

    /**
     * Leaves selection mode: every non-null item is unchecked, the selection is emptied and the
     * list is handed back to the adapter. Null items are dropped from the list passed to
     * setMessages. It does nothing when nothing is selected.
     */
    public void resetAllItemsByLongClick() {
        LogUtil.warnWithTag(TAG, "  resetAllItemByLongClick()  ");
        if (selectedMessages == null || selectedMessages.isEmpty()) {
            return;
        }
        List<ChatMessageBean> messages = new ArrayList<>();
        List<ChatMessageBean> messageList = adapter.getMessageList();
        for (int i = 0; i < messageList.size(); i++) {
            ChatMessageBean chatMessageBean = messageList.get(i);
            if (chatMessageBean == null) {
                continue;
            }
            chatMessageBean.setCheck(false);
            messages.add(chatMessageBean);
        }
        selectedMessages.clear();
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
    }

    private static String TAG = "ChatBaseMessageDataProxy";

    /**
     * The adapter row is updated first, then the stored row; an empty source id is passed to both.
     */
    public void markMessageFailed(String msgId) {
        updateMessageStatus(MessageStatus.failed.getCode(), msgId, "");
        SQLiteOpenManager.getInstance().updateMessageSetStatusByMsgId(MessageStatus.failed.getCode(), msgId, "");
    }

    /**
     * Returns early on an empty id or a missing adapter; otherwise the id goes to
     * adapter.markVoiceRead.
     */
    public void removeMessageById(String msgId) {
        if (TextUtils.isEmpty(msgId) || adapter == null) {
            return;
        }
        adapter.markVoiceRead(msgId);
    }

    /**
     * 初始化加载数据
     */
    public void initMessageData(int limit, final boolean force) {
        // Loads the first page through DataLoader with a PageQuery; the callback decides whether
        // the list is rebuilt.
        LogUtil.warnWithTag(TAG, " =========   初始化    init(() ");
        int pageSize;
        // A limit of 0 or below falls back to a 30-row page.
        if (limit <= 0) {
            pageSize = 30;
        } else {
            pageSize = limit;
        }
        new DataLoader<>(new PageQuery(pageSize), new ResultCallback<ArrayList<ChatMessageBean>>() {
            @Override
            public void onResult(ApiCall<ArrayList<ChatMessageBean>> call, ArrayList<ChatMessageBean> result) {
                // The list is rebuilt unless the newest loaded row already matches the newest
                // shown row. For example, when both end with the same msgId and currentPage is 0,
                // flag becomes false and nothing is reset; after a jump currentPage is above 0, so
                // the list is rebuilt to return to the newest page.
                boolean flag = true;
                if (adapter != null) {
                    List<ChatMessageBean> messageList = adapter.getMessageList();
                    if (result != null && result.size() > 0 && messageList != null && messageList.size() > 0) {
                        final ChatMessageBean result_msg = result.get(result.size() - 1);
                        final ChatMessageBean message_list_msg = messageList.get(messageList.size() - 1);
                        String msgId = result_msg.getMsgId();
                        if (msgId != null && msgId.equals(message_list_msg.getMsgId())) {
                            flag = hasPreviousPage();
                        }
                    }
                }
                // force rebuilds even when nothing changed.
                if (flag || force) {
                    resetMessageList(result);
                }
            }
        }, context, "ChatBaseMessageDataProxy", true).execute();
    }

    /**
     * reloadData runs on a pool thread through ReloadTask, not on the caller's thread.
     */
    public void reloadAsync() {
        ThreadPoolManager.getInstance().post(new ReloadTask());
    }

    /**
     * Returns true only the first time a non-empty id is seen, and records it. Null or empty ids,
     * and repeats, return false.
     */
    public boolean addMsgIdIfAbsent(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }
        if (msgIdSet == null) {
            msgIdSet = new HashSet<>();
        }
        if (msgIdSet.contains(msgId)) {
            return false;
        }
        msgIdSet.add(msgId);
        return true;
    }

    /**
     * Splits a row count into whole 30-row pages and stores the remainder in pageOffset. For
     * example, 95 gives pageOffset 5 and returns 3.
     */
    public int computePageCount(int records) {
        pageOffset = records % 30;
        return records / 30;
    }

    /**
     * Rebuilds the list so that the row offset rows from offset 0 is loaded. Small offsets load
     * everything from offset 0 in one query; larger ones load only the page holding the target and
     * let prefetch fill in both directions.
     */
    public void jumpToPosition(int offset) {
        int pos = 0;
        // With 300 or fewer rows, a single query of offset rows from offset 0 is used. pos is size
        // minus offset only when at least offset rows came back, so an exact result of 50 for
        // offset 50 gives pos 0.
        if (offset <= 300) {
            ArrayList<ChatMessageBean> messages = queryMessagesByRange(offset, 0);
            if (messages != null && messages.size() > 0) {
                resetMessageList(messages);
            }
            int size = messages == null ? 0 : messages.size();
            if (size >= offset) {
                pos = size - offset;
            }
            adapter.onDataChanged(pos);
            return;
        }

        // For offset 350: totalPages is 11, pageOffset is 20, currentPage and currentPageOfRefresh
        // are 10, and the query reads 50 rows from offset 300, covering offsets 300 to 349.
        totalPages = computePageCount(offset);
        currentPage = totalPages - 1;
        currentPageOfRefresh = currentPage;
        ArrayList<ChatMessageBean> messages = queryMessagesByRange(pageOffset + 30, currentPage * 30);
        // If the far page is empty, it falls back to a jump of 30, which uses the single-query
        // branch.
        if (totalPages > 1) {
            if (messages == null || messages.isEmpty()) {
                jumpToPosition(30);
                return;
            }
        } else {
            if (messages == null || messages.isEmpty()) {
                return;
            }
        }
        // Caches from the old position are cleared so stale pages from another position are never
        // shown here.
        if (cachedHistoryPages == null) {
            cachedHistoryPages = new ArrayList<>();
        } else {
            cachedHistoryPages.clear();
        }
        if (cachedNewerPages != null) {
            cachedNewerPages.clear();
        }
        // Both flags are set to false so the two prefetches called below actually run; newer
        // loading is opened only when pages nearer offset 0 exist.
        canLoadHistory.set(false);
        if (currentPage > 0) {
            canLoadNewer.set(false);
        }
        // msgIdSet is rebuilt to hold only the rows now shown.
        if (msgIdSet != null) {
            msgIdSet.clear();
        }
        addMsgIdsToSet(messages);
        adapter.setMessages(messages);
        adapter.onDataChanged(pos);

        // Newer and older pages are prefetched in the background after the list is shown; each
        // task checks its own flag first.
        loadNewerAsync();
        loadMoreHistoryAsync();
        dispatchUpdateTask(messages);
    }

    /**
     * Forwards only when a msgId is present and the adapter exists.
     */
    public void updateSendingMessage(int platform, String msgId, String content, int send, int time, int isMsgDar, String remaike) {
        if (msgId != null && !msgId.isEmpty() && adapter != null) {
            adapter.updateSendingMessage(platform, msgId, content, send, time, isMsgDar, remaike);
        }
    }

    /**
     * An empty id or a missing adapter makes this a no-op.
     */
    public void markVoicePlayed(String msgId, int isRead) {
        if (TextUtils.isEmpty(msgId) || adapter == null) {
            return;
        }
        adapter.markVoicePlayed(msgId, isRead);
    }

    /**
     * Shows one incoming member message, which is converted, added to the adapter and then checked
     * for background work. Callers must pass an adapter that exists, since it is not checked here.
     */
    public void handleMemberMsg(MemberMsgBean bean, boolean emotionRemind) {
        if (bean == null) {
            return;
        }
        // A message that mentions the user in a group sets the saved at-read status for that group
        // to false.
        if (bean.getBeenAt() == 1 && bean.getGid() > 0) {
            UserPrefs.setSaveAtReadStatus(bean.getGid(), false);
        }
        // A missing unique id is filled with the current time in milliseconds as a string before
        // the bean is converted.
        String unique = bean.getUniqueId();
        if (unique == null || unique.isEmpty()) {
            String arr = String.valueOf(System.currentTimeMillis());
            bean.setUniqueId(arr);
        }
        ChatMessageBean chatMessageBean = ChatMessageBeanConvertUtil.convertMemberMsgBean(bean);
        adapter.addMessage(chatMessageBean);
        // The listener hears only friend messages that are not voice messages, and only when the
        // caller asks for the reminder.
        if (emotionRemind && listener != null && chatMessageBean.getIsSend() == SenderType.friend.getCode() && chatMessageBean.getType() != MessageType.voice.getCode()) {
            listener.onMemberMsg(bean);
        }
        notifyNewMessage(chatMessageBean);
    }

    /**
     * Handles a read-notify push. A list of ids marks those messages read in the adapter; with no
     * ids, the listener gets the read type, but only when the sender uid equals targetId. Other
     * actions, and responses that are not successful, are ignored.
     */
    public void handleReadReceipt(String data) {
        ResponseWebSocket<ResponseMsgWebSocket<ResponseAction>> receipt = JSON.parseObject(data, new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<ResponseAction>>>() {
        }.getType());
        if (!receipt.isSuccess()) {
            return;
        }
        String action = receipt.getMsg().getMsg().getAction();
        // The data is parsed a second time through ReadNotifyParser to get the typed
        // MessageReadNotifyBean; the first parse only reads the action.
        if (CommandType.v0.getValue().equals(action)) {
            ResponseMsgWebSocket<MessageReadNotifyBean> msg = (ResponseMsgWebSocket) new ReadNotifyParser(data).call().getMsg();
            if (msg == null) {
                return;
            }
            MessageReadNotifyBean bean = msg.getMsg();
            if (bean == null) {
                return;
            }
            List<String> ids = bean.getId();
            // When ids are present this handler ends here, and the uid-based notification below is
            // skipped.
            if (ids != null && !ids.isEmpty()) {
                removeMessagesByIds(ids);
                return;
            }
            if (bean.getUid() != targetId) {
                return;
            }
            int type = bean.getType();
            if (listener != null) {
                listener.onReadStatusChanged(type);
            }
        }
    }

    /**
     * Returns the client-side msgId carried in the receipt's content so the caller can match the
     * pending send. It returns null when the receipt has no body or its type is v4i, and in that
     * case no status changes.
     */
    public String handleSendReceipt(String receiptJson) {
        String clientMsgId = null;
        SendMessageReceiptDataBean content = (SendMessageReceiptDataBean) ((ResponseMsgWebSocket) new ReceiptJsonReader(receiptJson).call().getMsg()).getMsg();
        if (content == null) {
            return clientMsgId;
        }
        String type = content.getType();
        // content holds the local msgId and name holds the server msgId; both are given to
        // updateMessageStatus.
        clientMsgId = content.getContent();
        String msgId = content.getName();
        // Any of the versionTags marks the message sent successfully; any other type except v4i
        // marks it failed.
        if (Arrays.asList(versionTags).contains(type)) {
            LogUtil.warnWithTag(TAG, "聊天信息发送成功!!!");
            updateMessageStatus(MessageStatus.success.getCode(), clientMsgId, msgId);
        } else if ("v4i".equals(type)) {
            return null;
        } else {
            LogUtil.warnWithTag(TAG, "聊天信息发送失败!!!type : " + type);
            updateMessageStatus(MessageStatus.failed.getCode(), clientMsgId, msgId);
        }
        return clientMsgId;
    }

    public abstract boolean isGroupChat();

    /**
     * Contract as used here: up to limit rows starting offset rows from offset 0, where a lower
     * offset is newer. Callers treat both null and empty results as no data.
     */
    public abstract ArrayList<ChatMessageBean> queryMessagesByRange(int limit, int offset);

    public abstract ArrayList<ChatMessageBean> queryMessagesFrom(int offset);

    public abstract boolean shouldHandleMemberMsg(MemberMsgBean memberMsgBean);

    public abstract void reloadData();

    public abstract ArrayList<ChatMessageBean> getCurrentMessages();

    /**
     * resetMessageList on the main thread, for a list read on the calling thread (reloadData runs
     * on the background pool).
     */
    public final void resetMessageListOnMainThread(final ArrayList<ChatMessageBean> list) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                resetMessageList(list);
            }
        });
    }

    /**
     * Replaces the whole list with the given rows and resets paging to page 0. It also restores
     * selection marks, rebuilds msgIdSet, starts history prefetch and reports pending sends. A
     * null list is treated as empty.
     */
    public final void resetMessageList(ArrayList<ChatMessageBean> list) {
        LogUtil.warnWithTag(TAG, " =========       initGetMessageData() ");
        ArrayList<ChatMessageBean> messageList = list;
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        // An empty list sets both flags to true, which stops async loading. A full page of 30 or
        // more sets both to false. Between 1 and 29 rows, the flags keep their earlier values.
        if (messageList.isEmpty()) {
            canLoadHistory.set(true);
            canLoadNewer.set(true);
        } else if (messageList.size() >= 30) {
            canLoadHistory.set(false);
            canLoadNewer.set(false);
        }

        if (adapter != null) {
            adapter.clearMessages();
        }
        // Messages that were selected before the reset get their check mark again by matching
        // msgId, so a reload keeps the selection visible.
        if (selectedMessages != null && selectedMessages.size() > 0) {
            for (ChatMessageBean selected : selectedMessages) {
                if (selected == null) {
                    continue;
                }
                String msgId1 = selected.getMsgId();
                if (TextUtils.isEmpty(msgId1)) {
                    continue;
                }
                for (ChatMessageBean chatMessageBean : messageList) {
                    if (chatMessageBean == null) {
                        continue;
                    }
                    String msgId2 = chatMessageBean.getMsgId();
                    if (msgId1.equals(msgId2)) {
                        chatMessageBean.setCheck(true);
                        break;
                    }
                }
            }
        }

        // Page counters and caches go back to the newest-page state. msgIdSet is replaced, not
        // cleared, so a caller holding the old set keeps its contents.
        totalPages = 0;
        currentPageOfRefresh = 0;
        currentPage = 0;

        cachedHistoryPages.clear();
        latestMessages.clear();
        cachedNewerPages.clear();
        msgIdSet = new HashSet<>();
        addMsgIdsToSet(messageList);
        // The adapter was cleared above, so prepending here fills an empty list.
        adapter.prependMessages(messageList, false);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            // The listener gets the adapter item count minus one.
            int itemCount = adapter.getItemCount() - 1;
            listener.onListUpdated(itemCount);
        }

        // The history prefetch runs only when the flag was set to false above, that is, for a full
        // first page.
        loadMoreHistoryAsync();

        dispatchUpdateTask(messageList);

        List<ChatMessageBean> sendingMessages = filterSendingMessages(messageList);
        if (listener != null && sendingMessages != null && !sendingMessages.isEmpty()) {
            listener.onPendingMessages(sendingMessages);
        }
    }

    /**
     * Adapts the first-page query to the ApiCall interface used by DataLoader: pageSize rows from
     * offset 0.
     */
    public class PageQuery implements ApiCall<ArrayList<ChatMessageBean>> {
        public int pageSize;

        public PageQuery(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public ArrayList<ChatMessageBean> call() {
            return queryMessagesByRange(pageSize, 0);
        }
    }

    public class ReloadTask implements Runnable {
        @Override
        public void run() {
            reloadData();
        }
    }

    /**
     * Like the paging part of resetMessageList, but it sets both flags to true and clears msgIdSet
     * in place. It does not touch the adapter.
     */
    public void resetPaging() {
        totalPages = 0;
        currentPageOfRefresh = 0;
        currentPage = 0;
        canLoadHistory.set(true);
        canLoadNewer.set(true);
        if (cachedHistoryPages != null) {
            cachedHistoryPages.clear();
        }
        if (cachedNewerPages != null) {
            cachedNewerPages.clear();
        }
        if (latestMessages != null) {
            latestMessages.clear();
        }
        if (msgIdSet != null) {
            msgIdSet.clear();
        }
    }

    /**
     * Null beans are skipped; a bean with a null msgId still adds null to the set.
     */
    public final void addMsgIdsToSet(List<ChatMessageBean> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        if (msgIdSet == null) {
            msgIdSet = new HashSet<>();
        }
        for (ChatMessageBean chatMessageBean : msgList) {
            if (chatMessageBean == null) {
                continue;
            }
            msgIdSet.add(chatMessageBean.getMsgId());
        }
    }

    /**
     * Posts a FriendImageSaver with these rows, the chat kind and targetId to the pool. Null or
     * empty lists post nothing.
     */
    public final void dispatchUpdateTask(List<ChatMessageBean> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        FriendImageSaver friendImageSaver = new FriendImageSaver(context, messageList, isGroupChat(), targetId);
        ThreadPoolManager.getInstance().post(friendImageSaver);
    }

    /**
     * Synchronized so prefetch threads and the UI thread do not add to and remove from the cache
     * at the same time.
     */
    public synchronized void cacheHistoryPage(ArrayList<ChatMessageBean> data) {
        if (cachedHistoryPages == null) {
            cachedHistoryPages = new ArrayList<>();
        }
        cachedHistoryPages.add(data);
    }

    public synchronized void cacheNewerPage(ArrayList<ChatMessageBean> data) {
        if (cachedNewerPages == null) {
            cachedNewerPages = new ArrayList<>();
        }
        cachedNewerPages.add(data);
    }

    /**
     * Only builds the record; nothing is written here. saveChatMessageByDB inserts it.
     */
    public MessageDBBean saveMessage(int uid, String content, String path, int type, int time, boolean isAnonymous, long mId, int screenWidth, int screenHeight, String fileType, String remaike, String msgId, boolean isGroup, String messageReplies) {
        if (isGroup) {
            return buildGroupMessageRecord(uid, content, path, type, time, isAnonymous, mId, screenWidth, screenHeight, fileType, remaike, msgId, messageReplies);
        } else {
            return buildFriendMessageRecord(uid, content, path, type, time, isAnonymous, mId, screenWidth, screenHeight, fileType, remaike, msgId, messageReplies);
        }
    }

    /**
     * Matches by msgId; a null or empty selection and null ids never match.
     */
    public boolean isMessageSelected(String messageId) {
        if (selectedMessages == null || selectedMessages.isEmpty()) {
            return false;
        }
        for (ChatMessageBean bean : selectedMessages) {
            if (bean != null && bean.getMsgId() != null && bean.getMsgId().equals(messageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty id or a missing adapter makes this a no-op.
     */
    public void updateMessageStatus(int status, String msgId, String sourceMsgId) {
        if (msgId == null || msgId.isEmpty() || adapter == null) {
            return;
        }
        adapter.updateMessageStatus(status, msgId, sourceMsgId);
    }

    /**
     * Builds an outgoing group record in sending status. It is marked read and read-by-others
     * because the user sent it, and the sender uid and nickname come from UserPrefs. time is
     * stored as length and mId as file size.
     */
    public MessageDBBean buildGroupMessageRecord(int gid, String msgContent, String filePath, int type, int time, boolean isAnonymous, long mId, int screenWidth, int screenHeight, String fileType, String remaike, String msgId, String targetMsgId) {
        MessageDBBean dbBean = new MessageDBBean();
        dbBean.setGid(gid);
        dbBean.setIsOtherRead(ReadFlag.read.getCode());
        dbBean.setIsRead(ReadFlag.read.getCode());
        dbBean.setIsSend(SenderType.me.getCode());
        dbBean.setMsgId(msgId);
        if (remaike != null && !remaike.isEmpty()) {
            dbBean.setRemarks(remaike);
        }
        dbBean.setStatus(MessageStatus.sending.getCode());
        dbBean.setTalker(UserPrefs.getNickName());
        dbBean.setTime(System.currentTimeMillis());
        dbBean.setType(type);
        dbBean.setMsg(msgContent);
        dbBean.setPath(filePath);
        // A non-empty targetMsgId turns the record into a reply to that message.
        if (!TextUtils.isEmpty(targetMsgId)) {
            dbBean.setReply(1);
            dbBean.setReplyObj(targetMsgId);
        }
        // Voice messages are stored as already played. Images sent with isAnonymous get the
        // origin_Img code as remarks. textAt always stores remaike as remarks, even when it is
        // empty.
        if (MessageType.voice.getCode() == type) {
            dbBean.setIsVoiceRead(ReadFlag.read.getCode());
        } else if (MessageType.img.getCode() == type) {
            if (isAnonymous) {
                dbBean.setRemarks("" + MessageType.origin_Img.getCode());
            }
        } else if (MessageType.textAt.getCode() == type) {
            dbBean.setRemarks(remaike);
        }
        dbBean.setUid(UserPrefs.getUid());
        dbBean.setEffective(EffectiveFlag.yes.getCode());
        dbBean.setLength(time);
        dbBean.setFileSize(mId);
        dbBean.setWidth(screenWidth);
        dbBean.setHeight(screenHeight);
        dbBean.setFileType(fileType);
        return dbBean;
    }

    /**
     * Builds an outgoing friend record in sending status with the read flags unset and gid 0. time
     * is stored as length and mId as file size.
     */
    public MessageDBBean buildFriendMessageRecord(int friendId, String messageContent, String filePath, int type, int time, boolean isAnonymous, long mId, int screenWidth, int screenHeight, String fileType, String remaike, String msgId, String targetId) {
        MessageDBBean dbBean = new MessageDBBean();
        dbBean.setFriendUid(friendId);
        dbBean.setIsOtherRead(ReadFlag.notRead.getCode());
        dbBean.setIsRead(ReadFlag.notRead.getCode());
        dbBean.setIsSend(SenderType.me.getCode());
        dbBean.setMsgId(msgId);
        if (remaike != null && !remaike.isEmpty()) {
            dbBean.setRemarks(remaike);
        }
        // isMsgDar follows the saved chat-record setting for this friend, keyed as "u" plus the
        // id: friend 42 reads key "u42".
        dbBean.setIsMsgDar(UserPrefs.hasChatRecordStatus("u" + friendId) ? 1 : 0);
        dbBean.setStatus(MessageStatus.sending.getCode());
        dbBean.setTalker(UserPrefs.getNickName());
        dbBean.setTime(System.currentTimeMillis());
        dbBean.setType(type);
        dbBean.setMsg(messageContent);
        dbBean.setPath(filePath);
        if (!TextUtils.isEmpty(targetId)) {
            dbBean.setReply(1);
            dbBean.setReplyObj(targetId);
        }
        // Unlike group records, a friend voice message starts as not played.
        if (MessageType.voice.getCode() == type) {
            dbBean.setIsVoiceRead(ReadFlag.notRead.getCode());
        } else if (MessageType.img.getCode() == type) {
            if (isAnonymous) {
                dbBean.setRemarks("" + MessageType.origin_Img.getCode());
            }
            if (!TextUtils.isEmpty(messageContent)) {
                int index = messageContent.lastIndexOf(".");
                if (index > 0) {
                    String fileTypeFromContent = messageContent.substring(index + 1);
                    if (!TextUtils.isEmpty(fileTypeFromContent)) {
                        dbBean.setFileType(fileTypeFromContent);
                    }
                }
            }
        }
        dbBean.setLength(time);
        dbBean.setFileSize(mId);
        dbBean.setUid(UserPrefs.getUid());
        dbBean.setEffective(EffectiveFlag.yes.getCode());
        dbBean.setGid(0);
        dbBean.setFileSize(mId);
        dbBean.setWidth(screenWidth);
        dbBean.setHeight(screenHeight);
        dbBean.setFileType(fileType);
        return dbBean;
    }

    /**
     * 应答的结果
     */
    public int handleBundleResult(Bundle bundle, Context context) {
        // Handles a server push delivered as a Bundle. The return value tells the caller what
        // happened: 11 after a delete-type event or c2m15, 12 for the web-online and unread-count
        // actions, and 0 otherwise, including a null bundle and any exception thrown while
        // parsing.
        if (bundle == null) {
            LogUtil.warnWithTag(TAG, " WebSocket消息主动推送，信息传递出现异常!!!");
            return 0;
        }
        // Every exception in the body is swallowed by the outer catch, and the method then returns
        // 0.
        try {
            String resultApiCode = bundle.getString("result_apicode");
            String resultData = bundle.getString("result_data");
            LogUtil.warnWithTag(TAG, "apiCode = " + resultApiCode);
            // When an api code is present, only c2m15 is handled and the action is never read.
            if (!TextUtils.isEmpty(resultApiCode)) {
                if ("c2m15".equals(resultApiCode)) {
                    try {
                        int status = bundle.getInt("result_status");
                        // A non-zero result_status clears reply links for the listed messages.
                        // Zero shows result_msg in a dialog when that message is not empty.
                        if (status != 0) {
                            DeleteMsgInfo deleteMsgInfo = JSON.parseObject(resultData, DeleteMsgInfo.class);
                            List<String> replyMsgIds = deleteMsgInfo.getClearReplyMsgIds();
                            if (replyMsgIds != null && !replyMsgIds.isEmpty()) {
                                for (String msgId : replyMsgIds) {
                                    deleteReplyMessage(msgId);
                                }
                            }
                        } else {
                            String msgResult = bundle.getString("result_msg");
                            if (!TextUtils.isEmpty(msgResult)) {
                                MessageDialog dialog = new MessageDialog(context, msgResult);
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                    }
                    return 11;
                }
                return 0;
            }

            String action = bundle.getString("result_action");
            if (TextUtils.isEmpty(action)) {
                return 0;
            }
            // For the clear-all actions, the list is emptied only when toUid or gid is positive
            // and equals the id from ImCacheManager getPageSize().
            if ("del_friend_all_msg".equals(action) || "del_group_all_msg".equals(action) || "remove_friend_pannel".equals(action) || "remove_group_pannel".equals(action)) {
                try {
                    DeleteMsgInfo deleteMsgInfo = JSON.parseObject(resultData, DeleteMsgInfo.class);
                    int toUid = deleteMsgInfo.getToUid();
                    int gid = deleteMsgInfo.getGid();
                    int curPageId = ImCacheManager.getInstance().getPageSize();
                    if ((toUid > 0 && (toUid == curPageId)) || gid > 0 && (gid == curPageId)) {
                        if (adapter != null) {
                            adapter.setMessages(new ArrayList<ChatMessageBean>());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
                return 11;
            } else if ("del_group".equals(action)) {
                try {
                    GidBean gidBean = JSON.parseObject(resultData, GidBean.class);
                    if (gidBean == null) {
                        return 0;
                    }
                    int gid = gidBean.getGid();
                    // Acts only for a positive gid while targetId is 1. The group's cached name is
                    // needed to build the tip.
                    if (gid <= 0 || targetId != 1) {
                        return 0;
                    }
                    GroupInfoDataBean group = ImCacheManager.getInstance().getGroupById(gid);
                    if (group == null) {
                        return 0;
                    }
                    // The tip is added as a text message from the other side with uid 1; it is
                    // only shown and is not stored.
                    String tips = group.getName() + " " + context.getResources().getString(R.string.group_disbanded);
                    long lTime = System.currentTimeMillis();
                    ChatMessageBean chatMessageBean = new ChatMessageBean();
                    chatMessageBean.setMsg(tips);
                    chatMessageBean.setTime(lTime);
                    chatMessageBean.setUid(1);
                    chatMessageBean.setType(MessageType.text.getCode());
                    chatMessageBean.setIsSend(SenderType.friend.getCode());
                    adapter.addMessage(chatMessageBean);
                } catch (Exception e) {
                }
                return 0;
            } else if ("del_group_msg".equals(action) || "del_friend_msg".equals(action)) {
                try {
                    DeleteMsgInfo deleteMsgInfo = JSON.parseObject(resultData, DeleteMsgInfo.class);
                    int toUid = deleteMsgInfo.getToUid();
                    int gid = deleteMsgInfo.getGid();
                    int curPageId = ImCacheManager.getInstance().getPageSize();
                    // The same id check as the clear-all actions. Reply links are cleared before
                    // the listed messages are deleted from storage and from the list.
                    if ((toUid > 0 && (toUid == curPageId)) || gid > 0 && (gid == curPageId)) {
                        List<String> deleteIds = deleteMsgInfo.getResponseDelId();
                        List<String> replyMsgIds = deleteMsgInfo.getClearReplyMsgIds();
                        if (replyMsgIds != null && !replyMsgIds.isEmpty()) {
                            for (String msgId : replyMsgIds) {
                                deleteReplyMessage(msgId);
                            }
                        }
                        if (deleteIds != null && !deleteIds.isEmpty()) {
                            for (String msgId : deleteIds) {
                                deleteMessageById(msgId);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return 11;
            } else if ("group_manage_setting".equals(action)) {
                GroupMemberAdminSettingBean adminSetting = JSON.parseObject(resultData, new TypeReference<GroupMemberAdminSettingBean>() {
                }.getType());
                if (listener != null) {
                    listener.onAdminSettingChanged(adminSetting);
                }
            } else if ("friend_set_all_read".equals(action)) {
                // Marks every message read when the event's toUid equals targetId.
                if (!TextUtils.isEmpty(resultData)) {
                    FriendSetAllReadBean setAllRead = JSON.parseObject(resultData, FriendSetAllReadBean.class);
                    int toUid = setAllRead.getToUid();
                    if (toUid == targetId && adapter != null) {
                        adapter.markAllRead();
                    }
                }
            } else if ("web_online".equals(action) || "web_offline".equals(action)) {
                return 12;
            } else if ("clear_no_read_num".equals(action) || "send_no_read_num".equals(action)) {
                return 12;
            } else if ("changeGroupAdminNotify".equals(action)) {
                GidBean gidBean = JSON.parseObject(resultData, GidBean.class);
                if (gidBean == null) {
                    return 0;
                }
                if (isGroupChat() && targetId == gidBean.getGid()) {
                    String content = bundle.getString("result_msg");
                    MessageDBBean messageDBBean = MemberMessageProxy.createGroupAdminTransferMessage(gidBean.getGid(), content);
                    ChatMessageBean chatMessageBean = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(messageDBBean);
                    adapter.addMessage(chatMessageBean);
                }
            } else if ("publishGroupGG".equals(action)) {
                GroupNoticeTipsDataBean tipsData = JSON.parseObject(resultData, GroupNoticeTipsDataBean.class);
                if (tipsData != null) {
                    LogUtil.warnWithTag(TAG, "content  =  " + tipsData.getContent());
                    if (isGroupChat() && targetId == tipsData.getGid()) {
                        // A ggid that is empty or "0" is ignored. The listener is told only when
                        // ggid differs from the value stored for targetId, which is then updated,
                        // so a repeated notice with the same ggid notifies once. A non-numeric
                        // ggid throws, and the method returns 0.
                        String ggid_str = tipsData.getGgid();
                        if (!TextUtils.isEmpty(ggid_str) && !"0".equals(ggid_str)) {
                            int ggid = Integer.parseInt(ggid_str);
                            int score = ImCacheManager.getInstance().getUidScore(targetId);
                            if (ggid != score) {
                                ImCacheManager.getInstance().putUidScore(targetId, ggid);
                                if (listener != null) {
                                    listener.onGroupNoticeChanged(tipsData);
                                }
                            }
                        }
                    }
                }
            } else if ("newGroupGonggaoNotify".equals(action)) {
                GidBean gidBean = JSON.parseObject(resultData, GidBean.class);
                if (gidBean == null) {
                    return 0;
                }
                int gid = gidBean.getGid();
                // Needs a positive gid equal to targetId; the notice content comes from the event.
                if (gid <= 0 || targetId != gid) {
                    return 0;
                }
                String content = gidBean.getContent();
                MessageDBBean messageDBBean = MemberMessageProxy.createGroupNoticeMessage(gid, content);
                ChatMessageBean chatMessageBean = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(messageDBBean);
                adapter.addMessage(chatMessageBean);
            } else if ("recall_group_msg".equals(action)) {
                DeleteMsgOfGroupAdmin deleteMsgOfGroupAdmin = JSON.parseObject(resultData, DeleteMsgOfGroupAdmin.class);
                // Handled only in a group chat whose targetId equals the event's gid. Reply links
                // are cleared first, then the recalled message is removed and a notice from
                // result_msg is added.
                if (deleteMsgOfGroupAdmin == null || !isGroupChat() || targetId != deleteMsgOfGroupAdmin.getGid()) {
                    return 0;
                }
                String content = bundle.getString("result_msg");
                String clearObj = deleteMsgOfGroupAdmin.getDelId();
                List<String> replyMsgIds = deleteMsgOfGroupAdmin.getClearReplyMsgIds();
                if (replyMsgIds != null && !replyMsgIds.isEmpty()) {
                    for (String msgId : replyMsgIds) {
                        deleteReplyMessage(msgId);
                    }
                }
                adapter.removeMessage(clearObj);
                MessageDBBean messageDBBean = MemberMessageProxy.createFriendDeleteNotice(deleteMsgOfGroupAdmin.getGid(), content);
                ChatMessageBean chatMessageBean = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(messageDBBean);
                adapter.addMessage(chatMessageBean);
            } else if ("userSettingMsgNotify".equals(action)) {
                SettingMsgNotifyBean settingMsgNotifyBean = JSON.parseObject(resultData, SettingMsgNotifyBean.class);
                if (settingMsgNotifyBean != null) {
                    int recorderUid = settingMsgNotifyBean.getUid();
                    // Acts only when the event uid equals targetId; the notice is built from the
                    // content alone.
                    if (targetId == recorderUid) {
                        int newSwitch = settingMsgNotifyBean.getNewSwitch();
                        int second = settingMsgNotifyBean.getSeconds();
                        String content = settingMsgNotifyBean.getContent();
                        MessageDBBean messageDBBean = MemberMessageProxy.createBurnRecordMessage(recorderUid, 0, content);
                        ChatMessageBean chatMessageBean = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(messageDBBean);
                        adapter.addMessage(chatMessageBean);
                    }
                }
            } else if ("inviteSomeOneJoinPhoneGroup".equals(action)) {
                InviteSomeOneJoinPhoneGroupBean inviteSomeOneJoinPhoneGroupBean = JSON.parseObject(resultData, InviteSomeOneJoinPhoneGroupBean.class);
                if (inviteSomeOneJoinPhoneGroupBean == null || inviteSomeOneJoinPhoneGroupBean.getMembers() == null) {
                    return 0;
                }
                int gid = inviteSomeOneJoinPhoneGroupBean.getGid();
                int curGid = ImCacheManager.getInstance().getPageSize();
                // Needs a members list, a gid matching getPageSize(), and isNew equal to 1. The
                // tip is the inviter's nickname followed by the hint string. The current time in
                // milliseconds serves as its unique id, and the listener is told a group call
                // started.
                if (curGid != gid || inviteSomeOneJoinPhoneGroupBean.getIsNew() != 1) {
                    return 0;
                }
                String tips = inviteSomeOneJoinPhoneGroupBean.getNickName() + context.getResources().getString(R.string.launch_group_call_phone_hint);
                String uniqueId = String.valueOf(System.currentTimeMillis());
                MessageDBBean dbBean = MemberMessageProxy.createGroupCallMessage(0, gid, tips, uniqueId);
                ChatMessageBean call = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(dbBean);
                adapter.addMessage(call);
                if (listener != null) {
                    listener.onGroupCallStateChanged(true);
                }
            } else if ("releasePhoneGroup".equals(action)) {
                ReleasePhoneGroupBean bean = JSON.parseObject(resultData, ReleasePhoneGroupBean.class);
                if (bean != null) {
                    int gid = bean.getGid();
                    String gUniqueId = bean.getgCallUniqueid();
                    int curGid = ImCacheManager.getInstance().getPageSize();
                    if (curGid == gid) {
                        // The end-of-call notice is added only if no message with the call's
                        // unique id is already in the list. The listener is told the call ended
                        // either way.
                        ChatMessageBean existMessage = adapter.getMessageById(gUniqueId);
                        if (existMessage == null) {
                            String tips = context.getResources().getString(R.string.end_group_call_phone_hint);
                            MessageDBBean dbBean = MemberMessageProxy.createGroupCallMessage(0, gid, tips, gUniqueId);
                            ChatMessageBean call = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(dbBean);
                            adapter.addMessage(call);
                        }
                        if (listener != null) {
                            listener.onGroupCallStateChanged(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Empty or null id lists and a missing adapter are ignored; otherwise the ids are marked read
     * in the adapter.
     */
    public final void removeMessagesByIds(List<String> ids) {
        if (ids == null || ids.isEmpty() || adapter == null) {
            return;
        }
        adapter.markReadByIds(ids);
    }


    /**
     * Flips the selection of the item at position. An already selected message is found by msgId
     * and that selected instance is unchecked and removed; otherwise the list item is checked and
     * added.
     */
    public void toggleSelection(int position) {
        if (selectedMessages == null) {
            selectedMessages = new ArrayList<>();
        }
        List<ChatMessageBean> list = adapter.getMessageList();
        // Positions past the end are ignored.
        if (position >= list.size()) {
            return;
        }
        ChatMessageBean chatMessageBean = list.get(position);
        if (chatMessageBean == null) {
            return;
        }
        boolean found = false;
        Iterator<ChatMessageBean> iterator = selectedMessages.iterator();
        while (iterator.hasNext()) {
            ChatMessageBean bean = iterator.next();
            if (bean != null && bean.getMsgId() != null) {
                String beanId = bean.getMsgId();
                String selectedId = chatMessageBean.getMsgId();
                if (beanId.equals(selectedId)) {
                    found = true;
                    chatMessageBean = bean;
                    break;
                }
            }
        }
        if (found) {
            chatMessageBean.setCheck(false);
            selectedMessages.remove(chatMessageBean);
        } else {
            chatMessageBean.setCheck(true);
            selectedMessages.add(chatMessageBean);
        }
        // The list slot is replaced by the instance that holds the current check state, so the
        // adapter and selectedMessages refer to the same object.
        adapter.getMessageList().set(position, chatMessageBean);

        int actionType = ActionType.longClick.getCode();
        // The long-click action code is sent as a partial-update payload, so only that item is
        // redrawn.
        adapter.notifyItemChanged(position, actionType);
    }

    /**
     * Storage comes first: the row leaves the list and the listener is told only when the database
     * delete reports success.
     */
    public final void deleteMessageById(String messageId) {
        boolean flag = SQLiteOpenManager.getInstance().deleteDataForMessageByMsgId(messageId);
        if (flag) {
            adapter.removeMessage(messageId);
            if (listener != null) {
                listener.onMessageRemoved(messageId);
            }
            LogUtil.warnWithTag(TAG, "删除消息成功!");
        } else {
            LogUtil.warnWithTag(TAG, "删除消息失敗!");
        }
    }

    /**
     * Clears the reply link of the message in storage (reply 0, empty reply text), and only on
     * success in the adapter too. The listener's onMessageRemoved is called with that id.
     */
    public final void deleteReplyMessage(String messageId) {
        String replyMsg = "";
        boolean flag = SQLiteOpenManager.getInstance().updateMessageTableSetReplyByMsgId(messageId, 0, replyMsg);
        if (flag) {
            adapter.clearReply(messageId);
            if (listener != null) {
                listener.onMessageRemoved(messageId);
            }
            LogUtil.warnWithTag(TAG, "删除 回复 消息成功!");
        } else {
            LogUtil.warnWithTag(TAG, "删除 回复 消息失敗!");
        }
    }

    /**
     * Appends only the rows newer than the last shown message. For example, when the list ends
     * with C and the input is [A, B, C, D, E], the backward walk stops at C and appends [D, E].
     * With no match, all rows with ids are appended.
     */
    public void appendNewMessages(List<ChatMessageBean> newMessages) {
        if (newMessages == null || newMessages.size() == 0) {
            return;
        }
        ChatMessageBean firstMessage = null;
        if (adapter != null && adapter.getItemCount() > 0) {
            firstMessage = adapter.getMessageList().get(adapter.getItemCount() - 1);
        }

        if (firstMessage != null) {
            List<ChatMessageBean> list = new ArrayList<>();
            // Walking backward and inserting each row at index 0 keeps the appended rows in their
            // original order. Rows that are null or have a null msgId are skipped.
            for (int i = newMessages.size() - 1; i >= 0; i--) {
                ChatMessageBean chatMessageBean = newMessages.get(i);
                if (chatMessageBean == null) {
                    continue;
                }
                String msgId = chatMessageBean.getMsgId();
                if (msgId == null) continue;
                if (msgId.equals(firstMessage.getMsgId())) {
                    break;
                }
                list.add(0, chatMessageBean);
            }
            if (list.size() > 0) {
                adapter.addAllMessages(list);
            }
        } else {
            adapter.addAllMessages(newMessages);
        }
        // The adapter is told about the change at its last item.
        adapter.onDataChanged(adapter.getItemCount() - 1);
    }

    /**
     * The save wrappers fill in the type and zero or empty defaults, then go through
     * saveChatMessageByDB. Every wrapper passes false for isAnonymous.
     */
    public long saveTextMessage(int uid, String content, String mId, boolean isGroup, String messageReplies) {
        int type = MessageType.text.getCode();
        return saveChatMessageByDB(uid, content, "", type, 0, mId, false, 0L, 0, 0, "", "", isGroup, messageReplies);
    }

    /**
     * An at-message is always saved as a group record, with atContent as its remarks.
     */
    public long saveTextAtMessage(int uid, String content, String mId, String atContent, String messageReplies) {
        int type = MessageType.textAt.getCode();
        return saveChatMessageByDB(uid, content, "", type, 0, mId, false, 0L, 0, 0, "", atContent, true, messageReplies);
    }

    public long saveCardMessage(int uid, String content, String mId) {
        int type = MessageType.card.getCode();
        boolean isGroup = isGroupChat();
        return saveChatMessageByDB(uid, content, "", type, 0, mId, false, 0L, 0, 0, "", "", isGroup, null);
    }

    public long saveEmotionMessage(int uid, String content, String mId, String path, int screenWidth, int screenHeight, boolean isGroup, String messageReplies) {
        int type = MessageType.emotion.getCode();
        return saveChatMessageByDB(uid, content, path, type, 0, mId, false, 0L, screenWidth, screenHeight, "", "", isGroup, messageReplies);
    }

    /**
     * mFileSize goes into the mId slot, which the builders store as file size.
     */
    public long saveFileMessage(int uid, int type, String path, String content, String mId, long mFileSize, int screenWidth, int screenHeight, String fileType, boolean isGroup, String messageReplies) {
        int time = 0;
        return saveChatMessageByDB(uid, content, path, type, time, mId, false, mFileSize, screenWidth, screenHeight, fileType, "", isGroup, messageReplies);
    }

    public long saveVoiceMessage(int uid, String content, int time, String mId, String messageReplies) {
        int type = MessageType.voice.getCode();
        int screenWidth = 0;
        int screenHeight = 0;
        boolean isGroup = isGroupChat();
        return saveChatMessageByDB(uid, content, "", type, time, mId, false, 0L, screenWidth, screenHeight, "", "", isGroup, messageReplies);
    }

    public long saveTypedMessage(int uid, String content, int type, long mId, String fileType, String remarks, String msgId, boolean isGroup, String messageReplies) {
        int time = 0;
        int screenWidth = 0;
        int screenHeight = 0;
        return saveChatMessageByDB(uid, content, "", type, time, msgId, false, mId, screenWidth, screenHeight, fileType, remarks, isGroup, messageReplies);
    }

    /**
     * Stored with the screenshot URL as content, the video URL as path, second as length and "mp4"
     * as file type.
     */
    public long saveVideoMessage(int uid, String videoUrl, String screenshotUrl, long mId, int screenWidth, int screenHeight, String remarks, int second, String msgId, boolean isGroup, String messageReplies) {
        int type = MessageType.video.getCode();
        String fileType = "mp4";
        return saveChatMessageByDB(uid, screenshotUrl, videoUrl, type, second, msgId, false, mId, screenWidth, screenHeight, fileType, remarks, isGroup, messageReplies);
    }

    /**
     * Builds the record, converts it for display and inserts it. The insert's row id is returned
     * to the caller. The message is shown only when uid equals targetId, with the row id narrowed
     * to int. The listener hears of every save, whichever chat it belongs to.
     */
    public final long saveChatMessageByDB(int uid, String content, String path, int type, int time, String msgId, boolean isAnonymous, long mId, int screenWidth, int screenHeight, String fileType, String remarks, boolean isGroup, String messageReplies) {
        MessageDBBean msvDb = saveMessage(uid, content, path, type, time, isAnonymous, mId, screenWidth, screenHeight, fileType, remarks, msgId, isGroup, messageReplies);
        // The display bean is converted before the insert, so its row id is set by hand
        // afterwards.
        ChatMessageBean chatMessageBean = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(msvDb);
        long rowId = insertMessage(msvDb);
        LogUtil.warnWithTag(TAG, "saveChatMessageByDB() rowId = " + rowId + " , content = " + content);
        if (uid == targetId && adapter != null) {
            chatMessageBean.setRowId((int) rowId);
            adapter.addMessage(chatMessageBean);
        }
        if (listener != null) {
            listener.onMessageSaved();
        }
        return rowId;
    }

    public long insertMessage(MessageDBBean messageDBBean) {
        return SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
    }

    /**
     * Posts the background update task for one incoming message, but only for emotion messages
     * from either side or for friend messages of type img or origin_Img.
     */
    public final void notifyNewMessage(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null) {
            return;
        }
        boolean isEmotionIn = false;
        if (chatMessageBean.getType() == MessageType.emotion.getCode()) {
            isEmotionIn = true;
        }
        boolean flag = false;
        if (SenderType.friend.getCode() == chatMessageBean.getIsSend()) {
            if (MessageType.img.getCode() == chatMessageBean.getType() || MessageType.origin_Img.getCode() == chatMessageBean.getType()) {
                flag = true;
            }
        }
        if (isEmotionIn || flag) {
            List<ChatMessageBean> newChatMessageBean = new ArrayList<>();
            newChatMessageBean.add(chatMessageBean);
            dispatchUpdateTask(newChatMessageBean);
        }
    }

}
