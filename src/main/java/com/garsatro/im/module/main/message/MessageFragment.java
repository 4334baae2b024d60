package com.garsatro.im.module.main.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.FriendUidBean;
import com.brasano.app.executor.response.ChatRecordThatBurnSecondsListResponseBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.MessageAdapter;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.InviteSomeOneJoinPhoneGroupBean;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.MessageEventBean;
import com.garsatro.im.module.main.bean.MessageTypeEnum;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCall;
import unnamed.BurnTimePickerDialog;
import unnamed.ChatListDataProxy;
import unnamed.DataLoader;
import unnamed.GetBurnSecondsListTask;
import unnamed.ImCacheManager;
import unnamed.MemberMessageProxy;
import unnamed.MessageCallback;
import unnamed.ChatListListener;
import unnamed.ResultCallback;
import unnamed.SwitchState;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * The chat list tab: one row per conversation (the last message or the draft, the unread count,
 * pinned rows first), opening the chat on a tap, search, and a select mode (long press) that pins,
 * mutes, sets burn-after-reading or deletes the selected conversations.
 */
public class MessageFragment extends CBYBaseFragment implements ChatListListener, MemberMessageProxy.MessageCallback {

    public static final int REQUEST_GROUP = 1;
    public static final int REQUEST_FRIEND = 2;
    public static final int REQUEST_SEARCH = 3;
    public static final int REQUEST_FRIEND_REQUEST = 4;

    /**
     * Unread messages per chat id (uid or gid), for the rows that have any.
     */
    public static Map<Integer, Integer> unreadCounts = new HashMap<>();

    // bound by MessageFragment_ViewBinding
    public RelativeLayout rlTitleLayout;
    public TextView tv_titleName;
    public RecyclerView recyclerView;
    public RelativeLayout blank_bg_view;
    public ImageView blank_tips_iv;
    public TextView blank_tips_tv;
    public ImageView ivBack;
    public EditText etSearch;
    public TextView tvLine;
    public ImageView ivSearch;
    public ImageView ivAdd;
    public FrameLayout flNotSearch;
    public ImageView ivFire;
    public ImageView ivBell;
    public ImageView ivDelete;
    public ImageView ivRoofPlacement;
    public ImageView ivCancel;
    public RollingTextView tvCancelNum;
    public RelativeLayout rlWebOnLine;

    public Unbinder unbinder;
    public MessageCallback mainMessageListener;
    public MessageAdapter adapter;
    public ChatListDataProxy dataProxy;
    public boolean selectMode;
    public boolean searchMode;
    public boolean webOnline;
    public String connectionState;
    public boolean loading;
    public boolean reloadAgain;

    public void setIOnMainMessageListener(MessageCallback listener) {
        this.mainMessageListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MessageAdapter(getActivity(), new ArrayList<MessageBean>());
        dataProxy = new ChatListDataProxy(adapter, this);
        dataProxy.setVisible(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectMode) {
                    dataProxy.toggleSelectionAt(position);
                    updateSelectCount();
                } else {
                    openRow(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!selectMode) {
                    setSelectMode(true);
                }
                dataProxy.toggleSelectionAt(position);
                updateSelectCount();
            }
        });
        initTitle();
        setWebOnline(webOnline);
        showConnectionState(connectionState);
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (dataProxy != null) {
            dataProxy.setVisible(true);
            refreshData();
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (dataProxy != null) {
            dataProxy.setVisible(false);
        }
    }

    public final void initTitle() {
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchMode(true);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchMode(false);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showSearchResults(s.toString());
                updateBlank(adapter.getMessageList().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // messages and contacts holding the words; its own search key goes on to the chats
                    SearchDialogFragment.newInstance(MessageFragment.this, etSearch.getText().toString().trim())
                            .show(getActivity().getFragmentManager(), "search");
                    return true;
                }
                return false;
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMode(false);
            }
        });
        ivRoofPlacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinSelected();
            }
        });
        ivBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muteSelected();
            }
        });
        ivFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                burnSelected();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        rlWebOnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WebLineLogoutActivity.class));
            }
        });
    }

    // ---------------------------------------------------------------- data

    /**
     * Reads the chat list from the database, with the unread counts, and shows it.
     */
    @Override
    public void refreshData() {
        Activity activity = getActivity();
        if (dataProxy == null || activity == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the list proxy reports from its writer thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            });
            return;
        }
        if (loading) {
            reloadAgain = true;
            return;
        }
        loading = true;
        new DataLoader<ArrayList<MessageBean>>(new ApiCall<ArrayList<MessageBean>>() {
            @Override
            public ArrayList<MessageBean> call() {
                return loadRows();
            }
        }, new ResultCallback<ArrayList<MessageBean>>() {
            @Override
            public void onResult(ApiCall<ArrayList<MessageBean>> call, ArrayList<MessageBean> rows) {
                loading = false;
                if (rows != null && dataProxy != null && recyclerView != null) {
                    showRows(rows);
                }
                if (reloadAgain) {
                    reloadAgain = false;
                    refreshData();
                }
            }
        }, getActivity(), "MessageFragment", true).execute();
    }

    public static ArrayList<MessageBean> loadRows() {
        ArrayList<SingleChatListDBBean> stored = SQLiteOpenManager.getInstance().selectDataToSingleChatList();
        ArrayList<MessageBean> rows = MessageBeanConvertUtil.convertSingleChatListDB2BeanList(stored);
        if (rows == null) {
            rows = new ArrayList<>();
        }
        int open = ImCacheManager.getInstance().getPageSize();
        for (MessageBean bean : rows) {
            int id = bean.getGid() > 0 ? bean.getGid() : bean.getUid();
            int unread = 0;
            if (id != open && bean.getMessageType() == MessageTypeEnum.message.getType()) {
                unread = countUnread(bean.getGid() > 0, id);
            } else if (bean.getMessageType() == MessageTypeEnum.addYouAsFriend.getType() && bean.getAccept() == 0) {
                unread = 1;
            }
            bean.setNoReadNum(unread);
            bean.setOpenBell(UserPrefs.isChatFreeDisturb(id));
            bean.setOpenFire(bean.getGid() <= 0 && UserPrefs.hasChatRecordStatus("u" + id));
        }
        return rows;
    }

    /**
     * Messages stored after the last one seen in the chat screen.
     */
    public static int countUnread(boolean group, int id) {
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        if (group) {
            int last = UserPrefs.getSaveChatLastRowIdGroup(id);
            return db.selectDataMessageOfCountForMessageByGidAndRowId(id, last + 1);
        }
        int last = UserPrefs.getSaveChatLastRowIdPerson(id);
        return db.selectDataMessageOfCountForMessageByUidAndRowId(id, last + 1);
    }

    public final void showRows(List<MessageBean> rows) {
        List<String> pinned = UserPrefs.getChatRoofPlacement();
        ImCacheManager.getInstance().setBlockedFriends(pinned == null ? new ArrayList<String>() : pinned);
        Map<Integer, Integer> counts = new HashMap<>();
        for (MessageBean bean : rows) {
            if (bean.getNoReadNum() > 0) {
                counts.put(bean.getGid() > 0 ? bean.getGid() : bean.getUid(), bean.getNoReadNum());
            }
        }
        unreadCounts = counts;
        dataProxy.replaceMessages(new ArrayList<>(rows));
        if (searchMode && !TextUtils.isEmpty(etSearch.getText())) {
            showSearchResults(etSearch.getText().toString());
        }
        updateBlank(adapter.getMessageList().isEmpty());
        updateBadgeCount();
    }

    /** Shows the chats whose name holds the keyword, or none when nothing matches. */
    public final void showSearchResults(String keyword) {
        if (!dataProxy.filterByKeyword(keyword)) {
            adapter.setMessageList(new ArrayList<MessageBean>());
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateBlank(boolean empty) {
        blank_bg_view.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Total unread of the list, on the chat tab of the home screen.
     */
    public void updateBadgeCount() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int total = 0;
                for (Integer count : unreadCounts.values()) {
                    if (count != null) {
                        total += count;
                    }
                }
                if (mainMessageListener != null) {
                    mainMessageListener.onCountChanged(total);
                }
            }
        });
    }

    /**
     * A message that arrived on the socket (MessageControl): its chat goes to the top, with one
     * more unread unless that chat is open or the message is the user's own.
     */
    public void addIncomingMessage(final MessageBean bean) {
        if (bean == null) {
            return;
        }
        if (dataProxy == null) {
            // the list is not shown yet: only its stored row is written
            new ChatListDataProxy().enqueue(bean);
            return;
        }
        int id = bean.getGid() > 0 ? bean.getGid() : bean.getUid();
        boolean mine = bean.getFromUid() == UserPrefs.getUid();
        if (bean.getMessageType() == MessageTypeEnum.message.getType()) {
            int unread = unreadCounts.containsKey(id) ? unreadCounts.get(id) : 0;
            if (!mine && ImCacheManager.getInstance().getPageSize() != id) {
                unread++;
                showBanner(bean, id);
            }
            if (unread > 0) {
                unreadCounts.put(id, unread);
            }
            bean.setNoReadNum(unread);
        }
        bean.setOpenBell(UserPrefs.isChatFreeDisturb(id));
        bean.setOpenFire(bean.getGid() <= 0 && UserPrefs.hasChatRecordStatus("u" + id));
        if (bean.getFromTime() <= 0) {
            bean.setFromTime(System.currentTimeMillis());
        } else if (bean.getFromTime() < 10000000000L) {
            bean.setFromTime(bean.getFromTime() * 1000);
        }
        dataProxy.addOrMoveToTop(bean);
        dataProxy.enqueue(bean);
        if (recyclerView != null) {
            updateBlank(false);
        }
        updateBadgeCount();
    }

    /**
     * The in-app banner (AppBaseActivity, on the screen in front) for a message of a chat that is
     * not open and not muted; a tap on it opens that chat.
     */
    public final void showBanner(MessageBean bean, int id) {
        if (UserPrefs.isChatFreeDisturb(id) || getActivity() == null) {
            return;
        }
        MessageEventBean event = new MessageEventBean();
        event.setUid(bean.getUid());
        event.setGid(bean.getGid());
        String preview = MessageAdapter.previewOf(getActivity(), bean);
        if (bean.getGid() > 0) {
            // the banner puts the sender before a group's text itself
            String prefix = bean.getTalker() + ": ";
            event.setTalker(TextUtils.isEmpty(bean.getTalker()) ? bean.getNickname() : bean.getTalker());
            event.setChatName(MessageAdapter.nameOf(getActivity(), bean));
            event.setContent(preview.startsWith(prefix) ? preview.substring(prefix.length()) : preview);
        } else {
            event.setTalker(MessageAdapter.nameOf(getActivity(), bean));
            event.setChatName(event.getTalker());
            event.setContent(preview);
        }
        EventBus.getDefault().post(event);
    }

    public void handleUnreadMessages(final Map<Integer, MessageBean> map) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageBean bean : map.values()) {
                    if (bean != null) {
                        dataProxy.addOrMoveToTop(bean);
                    }
                }
                refreshData();
            }
        });
    }

    /**
     * A local notice (group changes, calls): shown as the chat's last message.
     */
    public void setData2(final MessageBean bean, final boolean insert) {
        if (getActivity() == null || bean == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (insert) {
                    addIncomingMessage(bean);
                } else {
                    // its row is written, and the list read again once it is
                    (dataProxy == null ? new ChatListDataProxy() : dataProxy).enqueue(bean);
                }
            }
        });
    }

    /**
     * A chat screen closed: its row shows the draft left in the input, or its last message.
     */
    public void onChatReturned(String draft, int chatId, String chatName, ChatMessageBean last, boolean group) {
        if (dataProxy == null || chatId <= 0) {
            return;
        }
        clearUnread(chatId);
        if (group) {
            dataProxy.updateGroupInList(draft, chatId, chatName, last);
        } else {
            dataProxy.updateSingleInList(draft, chatId, chatName, last);
        }
        refreshData();
    }

    public void clearUnread(int chatId) {
        if (unreadCounts.remove(chatId) != null) {
            updateBadgeCount();
        }
    }

    /**
     * All chat records were deleted.
     */
    public void clearAll() {
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        for (MessageBean bean : new ArrayList<>(dataProxy.messages)) {
            if (bean.getGid() > 0) {
                db.deleteDataToSingleChatListByGid(bean.getGid());
            } else {
                db.deleteDataToSingleChatListByUid(bean.getUid());
            }
        }
        unreadCounts = new HashMap<>();
        refreshData();
    }

    public void setWebOnline(boolean online) {
        webOnline = online;
        if (rlWebOnLine != null) {
            rlWebOnLine.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The title tells when the socket is not logged in; null restores it.
     */
    public void showConnectionState(String state) {
        connectionState = state;
        if (tv_titleName != null) {
            tv_titleName.setText(TextUtils.isEmpty(state) ? getString(R.string.main_tab_message) : state);
        }
    }

    // ---------------------------------------------------------------- rows

    public final void openRow(int position) {
        List<MessageBean> list = adapter.getMessageList();
        if (position < 0 || position >= list.size()) {
            return;
        }
        MessageBean bean = list.get(position);
        if (bean.getMessageType() == MessageTypeEnum.addYouAsFriend.getType()) {
            startActivityForResult(new Intent(getActivity(), FriendRequestActivity.class), REQUEST_FRIEND_REQUEST);
            return;
        }
        boolean group = bean.getGid() > 0;
        int id = group ? bean.getGid() : bean.getUid();
        Intent intent = new Intent(getActivity(), group ? ChatGroupActivity.class : ChatFriendActivity.class);
        intent.putExtra("data_chat_id", id);
        String name;
        if (group) {
            name = UserPrefs.getGroupName(id);
            if (TextUtils.isEmpty(name)) {
                name = bean.getNickname();
            }
        } else {
            name = ImCacheManager.getInstance().getDisplayName(String.valueOf(id));
            if (TextUtils.isEmpty(name)) {
                name = bean.getNickname();
            }
        }
        intent.putExtra("data_chat_name", name);
        if (bean.getStatus() == unnamed.MessageStatus.draft.getCode()) {
            intent.putExtra("data_remarks", bean.getRemarks());
        }
        clearUnread(id);
        startActivityForResult(intent, group ? REQUEST_GROUP : REQUEST_FRIEND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP || requestCode == REQUEST_FRIEND) {
            boolean group = requestCode == REQUEST_GROUP;
            if (resultCode == Activity.RESULT_OK && data != null) {
                onChatReturned(data.getStringExtra("inputContent"), data.getIntExtra("data_chat_id", -1),
                        data.getStringExtra("data_chat_name"), (ChatMessageBean) data.getParcelableExtra("myMessageBean"), group);
            } else if ((resultCode == 2 || resultCode == 3) && data != null) {
                onChatReturned(data.getStringExtra("inputContent"), data.getIntExtra("data_chat_id", -1),
                        data.getStringExtra("data_chat_name"), (ChatMessageBean) data.getParcelableExtra("myMessageBean"), group);
                openChat(data.getIntExtra("2data_chat_id", -1), data.getStringExtra("2data_chat_name"), false);
            } else {
                refreshData();
            }
        } else if (requestCode == REQUEST_SEARCH) {
            if ((resultCode == 1 || resultCode == 2) && data != null) {
                onChatReturned(data.getStringExtra("inputContent"), data.getIntExtra("data_chat_id", -1),
                        data.getStringExtra("data_chat_name"), (ChatMessageBean) data.getParcelableExtra("myMessageBean"), resultCode == 1);
            } else {
                refreshData();
            }
            setSearchMode(false);
        } else {
            refreshData();
        }
    }

    public final void openChat(int id, String name, boolean group) {
        if (id <= 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), group ? ChatGroupActivity.class : ChatFriendActivity.class);
        intent.putExtra("data_chat_id", id);
        intent.putExtra("data_chat_name", name);
        startActivityForResult(intent, group ? REQUEST_GROUP : REQUEST_FRIEND);
    }

    // ---------------------------------------------------------------- title modes

    public final void setSearchMode(boolean search) {
        searchMode = search;
        ivBack.setVisibility(search ? View.VISIBLE : View.GONE);
        etSearch.setVisibility(search ? View.VISIBLE : View.GONE);
        tv_titleName.setVisibility(search ? View.GONE : View.VISIBLE);
        ivSearch.setVisibility(search ? View.GONE : View.VISIBLE);
        ivAdd.setVisibility(search ? View.GONE : View.VISIBLE);
        if (search) {
            showKeyboard(etSearch);
        } else {
            etSearch.setText("");
            hideKeyboard(etSearch);
            dataProxy.replaceMessages(dataProxy.messages);
            updateBlank(adapter.getMessageList().isEmpty());
        }
    }

    public final void openRecordSearch() {
        Intent intent = new Intent(getActivity(), MessageRecordSearchActivity.class);
        for (MessageBean bean : dataProxy.messages) {
            if (bean.getGid() > 0) {
                // the search matches the nickname: a group's is its own name, not its last sender's
                bean.setNickname(MessageAdapter.nameOf(getActivity(), bean));
            }
        }
        intent.putParcelableArrayListExtra("messageBeanList", new ArrayList<>(dataProxy.messages));
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    public final void showAddMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getActivity(), anchor);
        menu.getMenu().add(0, 1, 0, R.string.main_add_friend);
        menu.getMenu().add(0, 2, 1, R.string.main_start_group_chat);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    startActivity(new Intent(getActivity(), AddFriendActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StartGroupChatActivity.class));
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Back leaves the select or search mode first.
     */
    public boolean onBackPressed() {
        if (selectMode) {
            setSelectMode(false);
            return true;
        }
        if (searchMode) {
            setSearchMode(false);
            return true;
        }
        return false;
    }

    public final void setSelectMode(boolean select) {
        selectMode = select;
        int actions = select ? View.VISIBLE : View.GONE;
        int normal = select ? View.GONE : View.VISIBLE;
        ivCancel.setVisibility(actions);
        tvCancelNum.setVisibility(actions);
        ivRoofPlacement.setVisibility(actions);
        ivBell.setVisibility(actions);
        ivFire.setVisibility(actions);
        ivDelete.setVisibility(actions);
        flNotSearch.setVisibility(normal);
        if (!select) {
            dataProxy.clearSelection();
        }
        updateSelectCount();
    }

    public final void updateSelectCount() {
        int count = dataProxy.selectedCount();
        tvCancelNum.setText(String.valueOf(count), true);
        ivRoofPlacement.setSelected(count > 0 && !dataProxy.hasUnfilteredSelection());
        ivBell.setSelected(count > 0 && !dataProxy.anySelectedUnpinned());
        ivFire.setSelected(count > 0 && !dataProxy.anySelectedBellOff());
    }

    // ---------------------------------------------------------------- actions on the selection

    /**
     * Pins the selected chats to the top of the list, or unpins them when all already are.
     */
    public final void pinSelected() {
        if (!dataProxy.hasSelected()) {
            return;
        }
        boolean pin = dataProxy.hasUnfilteredSelection();
        List<String> pinned = UserPrefs.getChatRoofPlacement();
        pinned = pinned == null ? new ArrayList<String>() : new ArrayList<>(pinned);
        for (MessageBean bean : dataProxy.selected) {
            String key = bean.getGid() > 0 ? "g" + bean.getGid() : "u" + bean.getUid();
            pinned.remove(key);
            if (pin) {
                pinned.add(0, key);
            }
        }
        UserPrefs.setChatRoofPlacement(pinned);
        ImCacheManager.getInstance().setBlockedFriends(pinned);
        setSelectMode(false);
        dataProxy.replaceMessages(dataProxy.messages);
    }

    /**
     * Mutes the selected chats (or unmutes them when all are muted) on the server (c1m23) and here.
     */
    public final void muteSelected() {
        if (!dataProxy.hasSelected()) {
            return;
        }
        boolean mute = dataProxy.anySelectedUnpinned();
        List<Integer> uids = new ArrayList<>();
        List<Integer> gids = new ArrayList<>();
        for (MessageBean bean : dataProxy.selected) {
            if (bean.getGid() > 0) {
                gids.add(bean.getGid());
                UserPrefs.setChatFreeDisturb(bean.getGid(), mute);
            } else {
                uids.add(bean.getUid());
                UserPrefs.setChatFreeDisturb(bean.getUid(), mute);
            }
            bean.setOpenBell(mute);
        }
        int type = mute ? SwitchState.open.getValue() : SwitchState.close.getValue();
        sendWebSocketMessage(WebSocketRequestWrap.requestSetBellBatchFriend(uids, gids, type));
        dataProxy.syncOpenBell(new ArrayList<>(dataProxy.selected));
        setSelectMode(false);
    }

    /**
     * Burn-after-reading for the selected one-to-one chats: off when all have it, else on with a
     * time chosen from the server's list.
     */
    public final void burnSelected() {
        if (!dataProxy.hasSelected()) {
            return;
        }
        final List<Integer> uids = new ArrayList<>();
        for (MessageBean bean : dataProxy.selected) {
            if (bean.getGid() <= 0 && bean.getUid() > 1) {
                uids.add(bean.getUid());
            }
        }
        if (uids.isEmpty()) {
            setSelectMode(false);
            return;
        }
        if (!dataProxy.anySelectedBellOff()) {
            for (int uid : uids) {
                UserPrefs.removeChatRecordStatus("u" + uid);
                sendWebSocketMessage(WebSocketRequestWrap.requestWebSetSingleMsgDarSwitch(uid, SwitchState.close.getValue(), 0));
            }
            setSelectMode(false);
            refreshData();
            return;
        }
        FriendUidBean request = new FriendUidBean();
        request.setToUid(uids.get(0));
        new DataLoader<ResponseDataBean>(new GetBurnSecondsListTask(request, UserPrefs.getToken(), UserPrefs.getAesKey()), new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result == null || !result.isSuccess() || !(result.getData() instanceof List) || getActivity() == null) {
                    ToastUtil.show(getActivity(), getString(R.string.load_failed));
                    return;
                }
                final List<ChatRecordThatBurnSecondsListResponseBean> options = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for (Object item : (List) result.getData()) {
                    if (item instanceof ChatRecordThatBurnSecondsListResponseBean && ((ChatRecordThatBurnSecondsListResponseBean) item).isMsgDarSwitch()) {
                        options.add((ChatRecordThatBurnSecondsListResponseBean) item);
                        titles.add(((ChatRecordThatBurnSecondsListResponseBean) item).getTitle());
                    }
                }
                BurnTimePickerDialog dialog = new BurnTimePickerDialog(getActivity());
                dialog.setItems(titles.toArray(new String[0]));
                dialog.setSelectSecurityLockListener(new BurnTimePickerDialog.OnSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        for (ChatRecordThatBurnSecondsListResponseBean option : options) {
                            if (option.getTitle().equals(value)) {
                                for (int uid : uids) {
                                    UserPrefs.setChatRecordStatus("u" + uid, option.getSeconds());
                                    sendWebSocketMessage(WebSocketRequestWrap.requestWebSetSingleMsgDarSwitch(uid, SwitchState.open.getValue(), option.getSeconds()));
                                }
                                break;
                            }
                        }
                        setSelectMode(false);
                        refreshData();
                    }
                });
                dialog.show();
            }
        }, getActivity(), "MessageFragment").execute();
    }

    /**
     * Removes the selected conversations from the list here and on the server (c2m21).
     */
    public final void deleteSelected() {
        if (!dataProxy.hasSelected()) {
            return;
        }
        List<Integer> uids = new ArrayList<>();
        List<Integer> gids = new ArrayList<>();
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        for (MessageBean bean : new ArrayList<>(dataProxy.selected)) {
            if (bean.getGid() > 0) {
                gids.add(bean.getGid());
                db.deleteDataToSingleChatListByGid(bean.getGid());
                unreadCounts.remove(bean.getGid());
            } else {
                uids.add(bean.getUid());
                db.deleteDataToSingleChatListByUid(bean.getUid());
                unreadCounts.remove(bean.getUid());
            }
            dataProxy.messages.remove(bean);
        }
        sendWebSocketMessage(WebSocketRequestWrap.requestDeleteSessionBatchFriend(uids, gids));
        dataProxy.selected.clear();
        setSelectMode(false);
        dataProxy.replaceMessages(dataProxy.messages);
        updateBlank(adapter.getMessageList().isEmpty());
        updateBadgeCount();
    }

    public final void sendWebSocketMessage(String json) {
        if (getActivity() instanceof com.garsatro.im.module.main.MainActivity) {
            ((com.garsatro.im.module.main.MainActivity) getActivity()).sendWebSocketMessage(json);
        }
    }

    // ---------------------------------------------------------------- ChatListListener

    @Override
    public void onNewFriendRequest() {
        if (mainMessageListener != null) {
            mainMessageListener.onClear();
        }
    }

    @Override
    public void onFriendRequestHandled(int uid) {
        refreshData();
    }

    // ---------------------------------------------------------------- MemberMessageProxy.MessageCallback (status pushes)

    @Override
    public void onMessagesChanged() {
        refreshData();
    }

    @Override
    public void onChatRemoved(int targetId) {
        unreadCounts.remove(targetId);
    }

    @Override
    public void onUnreadChanged(int chatId, int count) {
        refreshData();
    }

    @Override
    public void onGroupCallInvite(InviteSomeOneJoinPhoneGroupBean bean) {
        if (mainMessageListener != null) {
            mainMessageListener.onInvitePhoneGroup(bean);
        }
    }

    @Override
    public void showToast(String msg) {
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(getActivity(), msg);
        }
    }

    @Override
    public void onOnlineStatusChanged(boolean isOnline) {
        setWebOnline(isOnline);
    }

    @Override
    public void onListRefresh() {
        refreshData();
    }

    @Override
    public void onChatCleared(String chatKey) {
        refreshData();
    }

    @Override
    public void onRefreshRequested() {
        if (mainMessageListener != null) {
            mainMessageListener.onLoadMore();
        }
    }

    @Override
    public void onChatRemovedByKey(String chatKey) {
        List<String> pinned = UserPrefs.getChatRoofPlacement();
        if (pinned != null && pinned.remove(chatKey)) {
            UserPrefs.setChatRoofPlacement(pinned);
        }
        refreshData();
    }

    @Override
    public void onNoReadCleared() {
        refreshData();
    }

    @Override
    public void onGroupCallOngoing(int gid) {
        refreshData();
    }

    @Override
    public void onNewFriendChanged() {
        if (mainMessageListener != null) {
            mainMessageListener.onClear();
            mainMessageListener.onDismiss();
        }
    }

    @Override
    public void onDataChanged() {
        refreshData();
    }
}
