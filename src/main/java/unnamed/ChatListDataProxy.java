/*
 * Keeps the in-memory list of chat rows shown by a MessageAdapter in step with the SQLite
 * chat-list table, and tracks which rows the user has selected. Incoming rows go through
 * addOrMoveToTop, which removes the old row for the same conversation and then calls
 * replaceMessages. replaceMessages sorts by time and pins some rows to the top. Draft or
 * last-message changes go through updateSingleInList or updateGroupInList, which change the row in
 * memory first and then save it to the database on TaskExecutor. Batches of rows can instead be
 * queued with enqueue or enqueueAll, and flushPendingQueue writes them to the database before
 * asking the listener to refresh.
 */
package unnamed;

import android.text.TextUtils;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.garsatro.im.module.adapter.MessageAdapter;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.MessageTypeEnum;
import com.garsatro.im.module.main.message.MessageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatListDataProxy {

    /**
     * Shared SQLiteOpenManager instance; all reads and writes to the chat-list table here go
     * through it or through getInstance() directly.
     */
    public SQLiteOpenManager dbManager;

    /**
     * The full unfiltered list of rows. replaceMessages replaces it with the list it is given, so
     * it may be the very list object the adapter holds.
     */
    public List<MessageBean> messages;
    /**
     * Rows the user has selected. It stays null until toggleSelectionAt first runs, so each reader
     * checks for null or calls hasSelected first.
     */
    public List<MessageBean> selected;
    /**
     * Rows waiting to be written to the database. It also serves as the lock that enqueue and
     * flushPendingQueue use to agree on when a new flush must be scheduled.
     */
    public LinkedBlockingQueue<MessageBean> pendingQueue;
    /**
     * Runs flushPendingQueue. The same instance is handed to TaskExecutor each time a flush is
     * needed.
     */
    public Runnable flushTask = new Runnable(){
        public void run(){
            flushPendingQueue();
        }
    };

    /**
     * Set from outside through setVisible. It decides whether a finished flush calls refreshData
     * or onNewFriendRequest.
     */
    public boolean visible;
    public ChatListListener listener;
    public MessageAdapter adapter;

    public ChatListDataProxy() {
        this(null, null);
    }

    public ChatListDataProxy(MessageAdapter adapter, ChatListListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        this.dbManager = SQLiteOpenManager.getInstance();
        this.messages = new ArrayList<>();
        this.pendingQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Empties the in-memory list only. The adapter and the database are left untouched, and
     * nothing is notified.
     */
    public void clearMessages() {
        if (messages != null) {
            messages.clear();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean hasSelected() {
        return selectedCount() > 0;
    }

    public int selectedCount() {
       // Handles a selection list that has never been created as zero, so callers need no null
       // check.
       return (selected == null || selected.isEmpty()) ? 0 : selected.size();
    }

    /**
     * Unchecks every row in messages, not just the selected ones, then empties the selection and
     * redraws the whole adapter. This does nothing when nothing is selected, and it requires a
     * non-null adapter.
     */
    public void clearSelection() {
        if (selected != null && !selected.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                MessageBean bean = messages.get(i);
                if (bean != null) {
                    bean.setCheck(false);
                    messages.set(i, bean);
                }
            }
            selected.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the fire flag from the first entry in list with the same key onto each shown row;
     * entries whose key is <= 0 never match. Indices come from the adapter's list; each row is
     * written back into messages at its own position there.
     */
    public void syncOpenFire(List<MessageBean> list) {
        List<MessageBean> currentList = adapter.getMessageList();
        for (int i = 0; i < currentList.size(); i++) {
            MessageBean currentBean = currentList.get(i);
            int gid = currentBean.getGid();
            // The row's conversation key is its gid when that is positive, otherwise its uid. For
            // example, gid 0 with uid 42 gives key 42, and gid 7 gives key 7.
            int uid = gid <= 0 ? currentBean.getUid() : gid;
            for (MessageBean messageBean : list) {
                int id2 = messageBean.getGid();
                if (id2 <= 0) {
                    id2 = messageBean.getUid();
                }
                if (id2 > 0 && uid == id2) {
                    currentBean.setOpenFire(messageBean.isOpenFire());
                    // The adapter's list may be a filtered one, so the row is looked up in
                    // messages by equality before writing it back. A row missing from messages is
                    // only redrawn.
                    int index = messages.indexOf(currentBean);
                    if (index >= 0) {
                        messages.set(index, currentBean);
                    }
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Same walk as syncOpenFire, copying the bell flag instead. Each adapter row takes the flag
     * from the first entry in list whose gid-or-uid key matches its own, and keys of zero or less
     * never match.
     */
    public void syncOpenBell(List<MessageBean> list) {
        List<MessageBean> currentList = adapter.getMessageList();
        for (int i = 0; i < currentList.size(); i++) {
            MessageBean currentBean = currentList.get(i);
            int gid = currentBean.getGid();
            int uid = gid <= 0 ? currentBean.getUid() : gid;
            for (MessageBean messageBean : list) {
                int id2 = messageBean.getGid();
                if (id2 <= 0) {
                    id2 = messageBean.getUid();
                }
                if (id2 > 0 && uid == id2) {
                    currentBean.setOpenBell(messageBean.isOpenBell());
                    int index = messages.indexOf(currentBean);
                    if (index >= 0) {
                        messages.set(index, currentBean);
                    }
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Updates or creates the one-to-one row for uid. A non-empty nickName is treated as a draft
     * text; otherwise the last message from messageBean is applied. The in-memory list and the
     * adapter are changed at once, and saveSingleLastMessage runs later on TaskExecutor. If uid is
     * zero or less, nothing happens.
     */
    public void updateSingleInList(String nickName, int uid, String body, ChatMessageBean messageBean) {
        if (messages == null) {
            messages = new ArrayList<>();
        }

        if (uid <= 0) {
            return;
        }

        // The result is not used here. Only the group variant lets this check change the flow.
        isRoofPlaced(uid);
        int position = -1;
        boolean isOldData = false;
        for (int i = 0; i < messages.size(); i++) {
            MessageBean tempBean = messages.get(i);
            // Group rows are skipped, so a uid can only match a one-to-one row even if a group row
            // carries the same number in its uid.
            if (tempBean == null || tempBean.getGid() > 0) {
                continue;
            }
            if (tempBean.getUid() == uid) {
                position = i;
                if (adapter != null) {
                    // Payload 2 asks the adapter for a partial redraw before the early returns
                    // below. A matched row is therefore redrawn even when nothing else changes.
                    adapter.notifyItemChanged(i, Integer.valueOf(2));
                }
                isOldData = true;
                // A friend-request row for this uid is left as it is. The method returns before
                // both the database save and the later notify.
                if (MessageTypeEnum.addYouAsFriend.getType() == tempBean.getMessageType()) {
                    return;
                }
                // The same message arriving again with no draft on either side is a no-op, and no
                // database save is scheduled either.
                if (messageBean != null && messageBean.getMsgId() != null
                        && messageBean.getMsgId().equals(tempBean.getMsgId())
                        && TextUtils.isEmpty(nickName)
                        && TextUtils.isEmpty(tempBean.getRemarks())) {
                    return;
                }
                //有草稿
                if (nickName != null && !nickName.isEmpty()) {
                    tempBean.setRemarks(nickName);
                    tempBean.setStatus(MessageStatus.draft.getCode());
                } else {
                    // With no draft, the remarks field is cleared and the status becomes success.
                    // Content, type and msgId are replaced only when a message was given, so a
                    // null messageBean just drops the draft.
                    tempBean.setRemarks("");
                    if (messageBean != null) {
                        tempBean.setContentType(messageBean.getType());
                        tempBean.setContent(messageBean.getMsg());
                        tempBean.setMsgId(messageBean.getMsgId());
                    }
                    tempBean.setStatus(MessageStatus.success.getCode());
                }
                messages.set(i, tempBean);
                break;
            }
        }

        if (isOldData) {
            // Requires a non-null adapter on both branches below. The full list is set again, then
            // only the matched position is redrawn.
            adapter.setMessageList(messages);
            adapter.notifyItemChanged(position);
        } else {
            // No row exists and there is no message to build one from, so nothing is added and
            // nothing is saved.
            if (messageBean == null) {
                return;
            }
            MessageBean bean = MessageBeanConvertUtil.convertChatMessageBean2Bean(messageBean);
            bean.setUid(uid);
            bean.setTalker(body);
            bean.setMessageType(MessageTypeEnum.message.getType());
            // New rows built from an outgoing or viewed message start as read. A draft text is
            // stored in remarks with draft status.
            bean.setRead(ReadFlag.read.getValue());
            if (nickName != null && !nickName.isEmpty()) {
                bean.setRemarks(nickName);
                bean.setStatus(MessageStatus.draft.getCode());
            }
            messages.add(0, bean);
            adapter.setMessageList(messages);
            adapter.notifyItemInserted(0);
        }

        // The database write runs off the calling thread, after the adapter already shows the new
        // state.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveSingleLastMessage(nickName, uid, body, messageBean);
            }
        });
    }

    /**
     * Group counterpart of updateSingleInList, keyed by gid and saving through
     * saveGroupLastMessage. It differs in that no row is skipped for being null or a friend
     * request, and a repeated message is not ignored when isRoofPlaced(gid) is true.
     */
    public void updateGroupInList(String remarks, int gid, String talker, ChatMessageBean messageBean) {
        if (messages == null) {
            messages = new ArrayList<>();
        }

        if (gid <= 0) {
            return;
        }

        boolean isTop = isRoofPlaced(gid);
        int position = -1;
        boolean isOldData = false;
        for (int i = 0; i < messages.size(); i++) {
            MessageBean tempBean = messages.get(i);
            if (tempBean.getGid() == gid) {
                position = i;
                if (adapter != null) {
                    adapter.notifyItemChanged(i, Integer.valueOf(2));
                }
                isOldData = true;
                // The same msgId with no draft on either side returns without saving, unless the
                // group is found by isRoofPlaced. In that case the row falls through to the
                // no-draft branch and is written and saved again.
                if (!isTop
                        && messageBean != null
                        && messageBean.getMsgId() != null
                        && messageBean.getMsgId().equals(tempBean.getMsgId())
                        && TextUtils.isEmpty(remarks)
                        && TextUtils.isEmpty(tempBean.getRemarks())) {
                    return;
                } else if (remarks != null && !remarks.isEmpty()) {
                    tempBean.setRemarks(remarks);
                    tempBean.setStatus(MessageStatus.draft.getCode());
                } else {
                    tempBean.setRemarks("");
                    if (messageBean != null) {
                        tempBean.setContentType(messageBean.getType());
                        tempBean.setContent(messageBean.getMsg());
                        tempBean.setMsgId(messageBean.getMsgId());
                    }
                    tempBean.setStatus(MessageStatus.success.getCode());
                }
                messages.set(i, tempBean);
                break;
            }
        }

        if (isOldData) {
            adapter.setMessageList(messages);
            adapter.notifyItemChanged(position);
        } else {
            if (messageBean == null) {
                return;
            }
            MessageBean bean = MessageBeanConvertUtil.convertChatMessageBean2Bean(messageBean);
            bean.setGid(gid);
            bean.setTalker(talker);
            bean.setMessageType(MessageTypeEnum.message.getType());
            bean.setRead(ReadFlag.read.getValue());
            if (remarks != null && !remarks.isEmpty()) {
                bean.setRemarks(remarks);
                bean.setStatus(MessageStatus.draft.getCode());
            }
            messages.add(0, bean);
            adapter.setMessageList(messages);
            adapter.notifyItemInserted(0);
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveGroupLastMessage(remarks, gid, talker, messageBean);
            }
        });
    }

    /**
     * Puts messageBean in the list, replacing any existing row for the same conversation, then
     * re-sorts everything through replaceMessages. Because of that sort, the insert at index 0
     * only decides the order among rows that have equal fromTime.
     */
    public void addOrMoveToTop(MessageBean messageBean) {
        if (messageBean == null) {
            return;
        }
        int gid = messageBean.getGid();
        int uid = messageBean.getUid();
        int messageType = messageBean.getMessageType();
        int searchId = gid <= 0 ? uid : gid;

        // The free-disturb preference for the conversation key is set on every call, from the
        // incoming row's notice switch: false when the switch is close, true for any other value.
        if (messageBean.getNoticeSwitch() == SwitchState.close.getValue()) {
            UserPrefs.setChatFreeDisturb(searchId, false);
        } else {
            UserPrefs.setChatFreeDisturb(searchId, true);
        }

        boolean isAddFriendMessage = (messageType == MessageTypeEnum.addYouAsFriend.getType());
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                MessageBean bean = messages.get(i);
                // A group message only ever replaces the row with the same gid.
                if (gid > 0) {
                    if (gid == bean.getGid()) {
                        messages.remove(bean);
                        break;
                    }
                    continue;
                }
                if (bean.getGid() > 0) {
                    continue;
                }
                // A one-to-one message replaces the non-group row with the same uid. A
                // friend-request message instead replaces any existing friend-request row,
                // whatever its uid, so at most one such row is kept. Only the first match is
                // removed.
                if (uid == bean.getUid()
                        || (isAddFriendMessage && MessageTypeEnum.addYouAsFriend.getType() == bean.getMessageType())) {
                    messages.remove(bean);
                    // Code -100 is passed through unchanged. It is sent only when the incoming row
                    // is an accepted friend request that replaced an existing row.
                    if (listener != null && messageBean.getMessageType() == MessageTypeEnum.acceptAddFriendRequested.getType()) {
                        listener.onFriendRequestHandled(-100);
                    }
                    break;
                }
            }
            messages.add(0, messageBean);
        } else {
            messages.add(messageBean);
        }
        // Must run before replaceMessages so the selection already holds this bean when isSelected
        // marks rows as checked.
        markSelectedIfPresent(messageBean);
        replaceMessages(messages);
    }

    // Replaces the matching selected entry with the given bean and marks it as checked
    public void markSelectedIfPresent(MessageBean messageBean) {
        if (!hasSelected()) {
            return;
        }
        int selectedIndex = -1;
        for (int i = 0; i < selected.size(); i++) {
            MessageBean bean = selected.get(i);
            if (bean != null) {
                int id = bean.getGid();
                if (id <= 0) {
                    id = bean.getUid();
                }
                // Group beans match selected group rows by gid. One-to-one beans match only
                // selected non-group rows by uid, so a gid and a uid with the same number never
                // match each other.
                if (messageBean.getGid() > 0
                        ? (bean.getGid() > 0 && id == messageBean.getGid())
                        : (bean.getGid() <= 0 && id == messageBean.getUid())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        if (selectedIndex >= 0) {
            messageBean.setCheck(true);
            selected.set(selectedIndex, messageBean);
        }
    }

    /**
     * Matches by conversation key rather than by object identity. This lets a freshly built bean
     * for an already selected chat still show as checked.
     */
    public boolean isSelected(MessageBean messageBean) {
        if (messageBean == null) {
            return false;
        }
        int gid = messageBean.getGid();
        int uid = messageBean.getUid();
        if (hasSelected()) {

            for (MessageBean selectedBean : selected) {
                if (selectedBean == null) {
                    continue;
                }
                int selectedGid = selectedBean.getGid();
                if (gid > 0) {// 群
                    if (gid == selectedGid) {
                        return true;
                    }
                } else { // 单聊
                    int selectedUid = selectedBean.getUid();
                    if (selectedGid <= 0 && uid == selectedUid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Flips the selection of the row at index in the adapter's current list, which may be a
     * filtered one. An out-of-range index does nothing.
     */
    public void toggleSelectionAt(int index) {
        if (selected == null) {
            selected = new ArrayList<>();
        }
        List<MessageBean> list = adapter.getMessageList();
        if (index < 0 || index >= list.size()) {
            return;
        }
        MessageBean bean = list.get(index);
        int selGid = bean.getGid();
        boolean contains = false;
        for (MessageBean sb : selected) {
            if (sb == null) continue;
            int sg = sb.getGid();
            if (selGid > 0) {
                if (selGid == sg) {
                    contains = true;
                    // The object already in selected is the one unchecked, removed and written
                    // back. This keeps the adapter row and the selection list holding the same
                    // instance, because remove compares by equality.
                    bean = sb;
                    break;
                }
            } else {
                int su = sb.getUid();
                int bu = bean.getUid();
                if (sg <= 0 && bu == su) {
                    contains = true;
                    bean = sb;
                    break;
                }
            }
        }
        if (contains) {
            bean.setCheck(false);
            selected.remove(bean);
        } else {
            bean.setCheck(true);
            selected.add(bean);
        }
        // The toggled bean is written into the adapter's list, not into messages. Payload 1 asks
        // for a partial redraw of the check mark only.
        list.set(index, bean);
        adapter.notifyItemChanged(index, Integer.valueOf(1));
    }

    /**
     * Rebuilds the display order and makes newList the new messages. Rows are marked checked if
     * selected, sorted by fromTime with the newest first, and then rows whose id appears in
     * getBlockedFriends are moved to the top in that list's order. A null newList becomes an empty
     * list.
     */
    public void replaceMessages(List<MessageBean> newList) {
        if (newList == null) {
            newList = new ArrayList<>();
        }
        List<String> blockList = ImCacheManager.getInstance().getBlockedFriends();

        // When the id list from the cache is null or empty, no pinning happens, and every row only
        // has its roofPlacement flag cleared.
        boolean isTop = blockList != null && blockList.size() > 0;
        // Keys are positions in the id list, sorted from largest to smallest. Putting each entry
        // at index 0 in that order leaves the smallest position on top. For example, with ids
        // ["u5","g3"], g3 (position 1) goes in first and u5 (position 0) goes in last, giving u5,
        // g3, then the rest.
        Map<Integer, MessageBean> topMap = isTop ? new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        }) : null;

        for (MessageBean bean : newList) {
            if (bean == null) {
                continue;
            }
            if (isSelected(bean)) {
                bean.setCheck(true);
            }

            bean.setRoofPlacement(false);
            if (!isTop) {
                continue;
            }
            String id;
            int gid = bean.getGid();
            if (gid > 0) {
                // Ids are built as "g" plus the gid for groups and "u" plus the uid otherwise,
                // matching the format looked up in the id list.
                id = "g" + gid;
            } else {
                id = "u" + bean.getUid();
            }

            if (blockList.contains(id)) {
                int position = blockList.indexOf(id);
                bean.setRoofPlacement(true);
                // Two rows with the same id share one position, so the later one replaces the
                // earlier in topMap and only it is moved up.
                topMap.put(position, bean);
            }
        }

        Collections.sort(newList, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean m1, MessageBean m2) {
                return Long.compare(m2.getFromTime(), m1.getFromTime());
            }
        });

        if (topMap != null && topMap.size() > 0) {
            Set<Map.Entry<Integer, MessageBean>> entrySet = topMap.entrySet();
            for (Map.Entry<Integer, MessageBean> entry : entrySet) {
                MessageBean entryBean = entry.getValue();
                // The row is removed from its sorted place first so that it is not listed twice.
                newList.remove(entryBean);
                newList.add(0, entryBean);
            }
        }

        messages = newList;

        adapter.setMessageList(newList);

        adapter.notifyDataSetChanged();
    }

    /**
     * True as soon as any selected row's "g"/"u" id is not found by containsBlockedFriend. It is
     * false when nothing is selected or every selected id is found.
     */
    public boolean hasUnfilteredSelection() {
        if (!hasSelected()) {
            return false;
        }

        for (MessageBean bean : selected) {
            int gid = bean.getGid();
            int uid = bean.getUid();
            String id = gid > 0 ? "g" + gid : "u" + uid;
            if (ImCacheManager.getInstance().containsBlockedFriend(id)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * True when any selected conversation's gid-or-uid key has the free-disturb preference off,
     * and false when nothing is selected.
     */
    public boolean anySelectedUnpinned() {
        if (!hasSelected()) {
            return false;
        }
        for (MessageBean bean : selected) {
            int gid = bean.getGid();
            int uid = bean.getUid();
            int id = gid > 0 ? gid : uid;
            if (!UserPrefs.isChatFreeDisturb(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any selected row's "g"/"u" id has no chat record status in UserPrefs, and false
     * when nothing is selected.
     */
    public boolean anySelectedBellOff() {
        if (!hasSelected()) {
            return false;
        }
        for (MessageBean bean : selected) {
            int gid = bean.getGid();
            int uid = bean.getUid();
            String id = gid > 0 ? "g" + gid : "u" + uid;
            if (UserPrefs.hasChatRecordStatus(id)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes at most one selected entry: the first that belongs to the same conversation by the
     * same gid and uid rules as isSelected. It does not uncheck the row or notify the adapter.
     */
    public void removeSelected(MessageBean messageBean) {
        if (selected == null) {
            return;
        }
        int selectedIndex = -1;
        for (int i = 0; i < selected.size(); i++) {
            MessageBean bean = selected.get(i);
            int gid = messageBean.getGid();
            if ((gid > 0 && bean.getGid() == gid)
                    || (gid <= 0 && bean.getGid() <= 0 && bean.getUid() == messageBean.getUid())) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex >= 0) {
            selected.remove(selectedIndex);
        }
    }

    /**
     * Shows in the adapter only the rows whose display name contains keyword. It returns false and
     * leaves the adapter untouched when there are no rows or no matches.
     */
    public boolean filterByKeyword(String keyword) {
        if (messages == null || messages.isEmpty()) {
            return false;
        }

        List<MessageBean> searchResults = new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword hands the unfiltered list itself to the adapter, so later edits
            // through the adapter's list also change messages.
            searchResults = messages;
        }
        else {
            for (MessageBean bean : messages) {
                if (bean == null) {
                    continue;
                }

                String name;
                int gid = bean.getGid();
                if (gid > 0) {
                    name = UserPrefs.getGroupName(gid);
                } else {
                    name = ImCacheManager.getInstance().getDisplayName(String.valueOf(bean.getUid()));
                }

                // The cached group or contact name is preferred, and the row's own nickname is
                // used only when that name is null or empty.
                if (name == null || name.isEmpty()) {
                    name = bean.getNickname();
                }

                // The match is a case-sensitive substring test. For example, keyword "an" matches
                // "Jane", but "AN" does not.
                if (name != null && name.indexOf(keyword) >= 0) {
                    searchResults.add(bean);
                }
            }
        }

        if (searchResults == null || searchResults.isEmpty()) {
            return false;
        }

        adapter.setMessageList(searchResults);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * True when the conversation id is a key in MessageFragment's static unreadCounts map, and
     * false when that map is null.
     */
    public final boolean isRoofPlaced(int groupId) {
        Map<Integer, Integer> map = MessageFragment.unreadCounts;
        return map != null && map.containsKey(groupId);
    }

    /**
     * Queues one row for writing. A flush is scheduled only when the queue was empty, because a
     * flush already running drains everything added after it starts.
     */
    public void enqueue(MessageBean messageBean) {
        synchronized (pendingQueue) {
            // Checking for empty and offering under the same lock that flushPendingQueue holds
            // when it decides to stop ensures that a row added just after a flush exits still gets
            // a new flush.
            if (pendingQueue.isEmpty()) {
                pendingQueue.offer(messageBean);
                TaskExecutor.getInstance().execute(flushTask);
            } else {
                pendingQueue.offer(messageBean);
            }
        }
    }

    /**
     * Queues every row and then schedules a flush each time, whether or not one is already
     * running. A null or empty list is ignored.
     */
    public void enqueueAll(List<MessageBean> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (MessageBean bean : messageList) {
            pendingQueue.offer(bean);
        }
        TaskExecutor.getInstance().execute(flushTask);
    }

    /**
     * Drains pendingQueue in order, inserting or updating one chat-list row per queued bean, then
     * notifies the listener once at the end. Each bean is read with peek and removed only after
     * its write, so while it is being written the queue still looks non-empty to enqueue.
     */
    public final void flushPendingQueue() {
        boolean isAddFriend = false;
        while (!pendingQueue.isEmpty()) {
            MessageBean bean = pendingQueue.peek();
            // Remembered so that after the loop a friend request can be reported when the list is
            // not on screen.
            if (MessageTypeEnum.addYouAsFriend.getType() == bean.getMessageType()) {
                isAddFriend = true;
            }
            SingleChatListDBBean singleChatBean = MessageBeanConvertUtil.convertSingleChatListBean2DB(bean);
            // Group rows are found by gid. They are updated if they exist and inserted otherwise.
            if (bean.getGid() > 0) {
                int total = dbManager.selectDataToSingleChatExistByGid(singleChatBean.getGid());
                if (total <= 0) {
                    dbManager.insertDataToSingleChatList(singleChatBean);
                } else {
                    dbManager.updateDataToSingleChatListByGid(singleChatBean);
                }
            } else {
                // One-to-one rows are written as unread and are found by uid. Group rows keep
                // whatever read value the conversion gave them.
                singleChatBean.setRead(ReadFlag.notRead.getValue());
                int total2 = dbManager.selectDataToSingleChatExistByUid(singleChatBean.getUid());
                if (total2 <= 0) {
                    dbManager.insertDataToSingleChatList(singleChatBean);
                } else {
                    dbManager.updateDataToSingleChatListByUid(singleChatBean);
                }
            }
            // Removing the bean and testing for empty under the lock pairs with enqueue's check.
            // If this sees empty and exits, any later enqueue also sees empty and schedules a new
            // flush.
            synchronized (pendingQueue) {
                pendingQueue.remove(bean);
                if (pendingQueue.isEmpty()) {
                    break;
                }
            }
        }
        // refreshData is called only when the list is visible. Otherwise, if a friend request was
        // among the written rows, onNewFriendRequest is called instead.
        if (visible && listener != null) {
            LogUtil.warnWithTag("MessageFragmentDataProxy", " update()  refreshData() ");
            listener.refreshData();
        }
        if (isAddFriend && !visible && listener != null) {
            listener.onNewFriendRequest();
        }
    }

    /**
     * Database half of updateSingleInList, run on TaskExecutor. It inserts a read row when uid has
     * none, then applies either the draft text with the current time or, for an existing row, the
     * last message. It ends by asking the listener to refresh.
     */
    public void saveSingleLastMessage(String nickName, int uid, String body, ChatMessageBean messageBean) {
        boolean isInsert = false;
        int total = dbManager.selectDataToSingleChatExistByUid(uid);
        if (total <= 0) { // 不存在插入
            // With no row and no message there is nothing to insert, and the method returns
            // without calling refreshData.
            if (messageBean == null) {
                return;
            }
            isInsert = true;
            SingleChatListDBBean bean = MessageBeanConvertUtil.convertChatMessageBean2SingleChatListDB(messageBean);
            bean.setUid(uid);
            bean.setTalker(body);
            bean.setMessageType(MessageTypeEnum.message.getType());
            bean.setRead(ReadFlag.read.getValue());
            dbManager.insertDataToSingleChatList(bean);
        } else { // 已经存在
            isInsert = false;
        }

        if (nickName != null && !nickName.isEmpty()) {
            SQLiteOpenManager.getInstance().updateDraftDataToSingleChatListByUid(
                    uid, nickName, System.currentTimeMillis(),
                    MessageStatus.draft.getCode(), MessageTypeEnum.message.getType(),
                    ReadFlag.read.getValue());
        } else {
            // A row inserted just above already carries the message, so only a row that existed
            // before is updated here.
            if (!isInsert) {
                if (messageBean != null) {
                    SQLiteOpenManager.getInstance().updateDraftDataToSingleChatListByUid(
                            uid, "", messageBean.getTime(),
                            MessageStatus.success.getCode(), MessageTypeEnum.message.getType(),
                            ReadFlag.read.getValue());
                    SQLiteOpenManager.getInstance().updateMsgDataNotTimeToSingleChatListByUid(
                            uid, messageBean.getMsg(), messageBean.getType(),
                            MessageTypeEnum.message.getType(), MessageStatus.success.getCode(),
                            messageBean.getTime(), ReadFlag.read.getValue(), messageBean.getMsgId());
                } else {
                    // With no message and no draft, the existing row's draft is cleared with time
                    // 0, and its content is reset to empty text.
                    SQLiteOpenManager.getInstance().updateDraftDataToSingleChatListByUid(
                            uid, "", 0L,
                            MessageStatus.success.getCode(), MessageTypeEnum.message.getType(),
                            ReadFlag.read.getValue());
                    SQLiteOpenManager.getInstance().updateMsgToSingleChatListByUid(uid, "", MessageType.text.getValue());
                }
            }
        }
        if (listener != null) {
            LogUtil.warnWithTag("MessageFragmentDataProxy", " updateLastMessageToSingleChatListByUid()  refreshData() ");
            listener.refreshData();
        }
    }

    /**
     * Group version of saveSingleLastMessage, keyed by gid. The draft update passes
     * UserPrefs.getUid(), while the no-draft updates pass -1 in that place. A newly inserted group
     * row gets no read flag set here.
     */
    public void saveGroupLastMessage(String nickName, int gid, String body, ChatMessageBean messageBean) {
        boolean isInsert = false;
        int total = this.dbManager.selectDataToSingleChatExistByGid(gid);
        if (total <= 0) { // 不存在插入
            // With no group row and no message, the method returns without inserting or
            // refreshing.
            if (messageBean == null) {
                return;
            }
            isInsert = true;
            SingleChatListDBBean bean = MessageBeanConvertUtil.convertChatMessageBean2SingleChatListDB(messageBean);
            bean.setTalker(body);
            bean.setGid(gid);
            bean.setMessageType(MessageTypeEnum.message.getType());
            this.dbManager.insertDataToSingleChatList(bean);
        } else { // 已经存在
            isInsert = false;
        }
        if (nickName != null && !nickName.isEmpty()) {
            SQLiteOpenManager.getInstance().updateDraftDataToSingleChatListByGid(
                    gid, UserPrefs.getUid(), nickName, System.currentTimeMillis(),
                    MessageStatus.draft.getCode(), MessageTypeEnum.message.getType());
        } else {
            if (!isInsert) {
                if (messageBean != null) {
                    // An existing group row gets its draft cleared and its time set from the
                    // message, then its message fields replaced including the sender uid and
                    // talker.
                    SQLiteOpenManager.getInstance().updateDraftDataToSingleChatListByGid(
                            gid, -1, "", messageBean.getTime(),
                            MessageStatus.success.getCode(), MessageTypeEnum.message.getType());
                    SQLiteOpenManager.getInstance().updateMsgDataNotTimeToSingleChatListByGid(gid, messageBean.getUid(), messageBean.getMsg(), messageBean.getTalker(),
                            messageBean.getType(), MessageTypeEnum.message.getType(), MessageStatus.success.getCode(),
                            messageBean.getTime(), messageBean.getMsgId());
                } else {
                    SQLiteOpenManager.getInstance().updateDraftDataToSingleChatListByGid(
                            gid, -1, "", 0L,
                            MessageStatus.success.getCode(), MessageTypeEnum.message.getType());
                    SQLiteOpenManager.getInstance().updateMsgToSingleChatListByGid(gid, "",
                            MessageType.text.getValue());
                }
            }
        }
        if (this.listener != null) {
            LogUtil.warnWithTag("MessageFragmentDataProxy", " updateLastGroupMessageToSingleChatListByGid()  refreshData() ");
            this.listener.refreshData();
        }
    }
}
