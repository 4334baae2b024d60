package com.garsatro.im.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.RioApplication;
import com.garsatro.im.broadcastreceiver.NetworkBroadcastReceiver;
import com.garsatro.im.module.adapter.TabLayoutFragmentAdapter;
import com.garsatro.im.module.call.CallTransitionActivity;
import com.garsatro.im.module.call.bean.FriendCallResponseBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.InviteSomeOneJoinPhoneGroupBean;
import com.garsatro.im.module.main.bean.RecordThatBurnBean;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.module.main.contacts.ContactsFragment;
import com.garsatro.im.module.main.message.MessageFragment;
import com.garsatro.im.module.main.mine.MineFragment;
import com.garsatro.im.module.main.sync.SyncMessageActivity;
import com.garsatro.im.module.splash.SplashActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.PersonInfo;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommandType;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.LoginSocketExecutor;
import unnamed.MemberMessageProxy;
import unnamed.MessageCallback;
import unnamed.MessageControl;
import unnamed.MessageDialog;
import unnamed.UserPrefs;

/**
 * The home screen after login: the three tabs (chats, contacts, me), the owner of the socket
 * connection (Messenger slot 1002: connect, log in, receive every push) and of MessageControl,
 * which stores what arrives and updates the chat list. It also receives the in-app banner taps and
 * the call pushes, and starts the first offline sync and the burn-after-reading timer.
 */
public class MainActivity extends AppBaseActivity implements MessageCallback, NetworkBroadcastReceiver.ConnectivityListener {

    public static final String TAG = "MainActivity";
    public static final String ACTION = "com.garsatro.im.module.main.MainActivity";
    public static final String ACTION_CALL = ACTION + ".call.notification";
    public static final String ACTION_CALL_CANCEL = ACTION_CALL + ".cancel";
    public static final int REQUEST_SYNC = 100;
    public static final int REQUEST_CHAT_FRIEND = 101;
    public static final int REQUEST_CHAT_GROUP = 102;

    public NoScrollViewPager viewPager;
    public LinearLayout tabBar;
    public List<View> tabViews = new ArrayList<>();
    public TabLayoutFragmentAdapter tabAdapter;

    public MessageFragment messageFragment;
    public ContactsFragment contactsFragment;
    public MineFragment mineFragment;
    public MessageControl messageControl;
    public MemberMessageProxy memberMessageProxy;

    public boolean fromSplash;
    public boolean loggedIn;
    public boolean syncStarted;
    public long lastBackTime;
    public MessageDialog callDialog;
    public NetworkBroadcastReceiver networkReceiver;

    public BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION.equals(action)) {
                if (intent.getBooleanExtra("data_notification_click", false)) {
                    openChat(intent.getIntExtra("data_chat_id", 0), intent.getStringExtra("data_chat_name"),
                            intent.getBooleanExtra("dataIsGroupChat", false));
                }
            } else if (ACTION_CALL.equals(action)) {
                showCallNotification(intent.getStringExtra("call_nickName"), intent.getStringExtra("call_content"));
            } else if (ACTION_CALL_CANCEL.equals(action)) {
                if (callDialog != null && callDialog.isShowing()) {
                    callDialog.dismiss();
                }
                callDialog = null;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        fromSplash = getIntent().getBooleanExtra("data_key_from_splash", false);
        super.onCreate(savedInstanceState);
        if (firstLaunch) {
            return; // started without the launcher: onFirstLaunch restarts through the splash
        }
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addAction(ACTION_CALL);
        filter.addAction(ACTION_CALL_CANCEL);
        registerReceiver(mainReceiver, filter);
        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setListener(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        startService(new Intent(this, BackgroundService.class));
        bindWebSocketService();
        // a logged-in launch skips the login screen, so its app-lock and version checks run here
        if (fromSplash) {
            checkAppLock();
            runStartupChecks();
        }
    }

    @Override
    public void onFirstLaunch() {
        // restarts through the splash screen and closes this screen, as LoginActivity does
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        viewPager = findViewById(R.id.am_view_pager);
        tabBar = findViewById(R.id.am_ll_tabs);

        Bundle args = new Bundle();
        args.putBoolean("data_key_from_splash", fromSplash);
        messageFragment = new MessageFragment();
        messageFragment.setArguments(args);
        contactsFragment = new ContactsFragment();
        contactsFragment.setArguments(args);
        mineFragment = new MineFragment();
        mineFragment.setArguments(args);
        messageFragment.setIOnMainMessageListener(this);
        contactsFragment.setIOnMainMessageListener(this);
        mineFragment.setIOnMainMessageListener(this);
        contactsFragment.setNavBarStyler(systemBar);

        messageControl = new MessageControl(messageFragment, contactsFragment, this);
        messageControl.setIMessageControlListener(this);
        memberMessageProxy = new MemberMessageProxy(this, messageFragment);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(messageFragment);
        fragments.add(contactsFragment);
        fragments.add(mineFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.main_tab_message));
        titles.add(getString(R.string.main_tab_contacts));
        titles.add(getString(R.string.main_tab_mine));
        int[] icons = {R.drawable.main_tab_message_state, R.drawable.main_tab_contacts_state, R.drawable.main_tab_mine_state};
        tabAdapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), titles, this, fragments, icons);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabAdapter);
        for (int i = 0; i < titles.size(); i++) {
            View tab = tabAdapter.createTabView(i);
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIndexChanged(index);
                }
            });
            tabBar.addView(tab);
            tabViews.add(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (getIntent().getIntExtra("key_home_action", 0) == 1) {
            LogUtil.warnWithTag(TAG, "restarted after the process was reclaimed");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (viewPager != null) {
            onIndexChanged(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageFragment != null && messageFragment.isAdded()) {
            messageFragment.refreshData();
        }
    }

    @Override
    public void onDestroy() {
        if (!firstLaunch) {
            unregisterReceiver(mainReceiver);
            unregisterReceiver(networkReceiver);
        }
        if (messageControl != null) {
            messageControl.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (messageFragment != null && messageFragment.onBackPressed()) {
                return true;
            }
            // back keeps the app (and its socket) alive in the background
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            tab.findViewById(R.id.tv_tab_text).setSelected(i == position);
            tab.findViewById(R.id.iv_tab_icon).setSelected(i == position);
        }
    }

    // ---------------------------------------------------------------- socket (slot 1002)

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        sendToService(1002, null);
        // 106 connects the socket and keeps this screen as its main client
        sendToService(106, null);
    }

    public final void sendToService(int what, String paramData) {
        if (!serviceBound || serviceMessenger == null) {
            return;
        }
        Message msg = Message.obtain(null, what, 0, 0);
        msg.replyTo = replyMessenger;
        if (paramData != null) {
            Bundle bundle = new Bundle();
            bundle.putString("param_data", paramData);
            msg.setData(bundle);
        }
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG, "sendToService(" + what + ") " + e.getMessage());
        }
    }

    public void sendWebSocketMessage(String json) {
        if (!TextUtils.isEmpty(json)) {
            sendToService(105, json);
        }
    }

    @Override
    public void onServiceMessage(Message msg) {
        if (isFinishing()) {
            return; // logged out or closed: what the socket still reports is for the next main screen
        }
        Bundle data = msg.getData();
        String result = data.getString("result_data");
        switch (msg.what) {
            case 108:
                // connected: log in on the socket
                sendToService(110, LoginSocketExecutor.buildLoginRequest());
                break;
            case 109:
            case 126:
            case 132:
                loggedIn = false;
                ImCacheManager.getInstance().setReady(false);
                messageFragment.showConnectionState(getString(R.string.text_websocket_disconnection));
                break;
            case 127:
                messageFragment.showConnectionState(getString(R.string.call_connection_ing));
                break;
            case 111:
                onLoggedIn(result);
                break;
            case 112:
                loggedIn = false;
                ImCacheManager.getInstance().setReady(false);
                showForceLogoutDialog(readMessage(result));
                break;
            case 113:
                handleReply(data, result);
                break;
            case 114:
                handleSystemMessage(result);
                break;
            case 116:
                messageControl.handleSendReceipt(data);
                break;
            case 117:
                if (!TextUtils.isEmpty(data.getString("result_action"))) {
                    memberMessageProxy.handleResult(data);
                } else {
                    String action = readAction(result);
                    if (!TextUtils.isEmpty(action)) {
                        messageControl.handleMemberMessage(result, action);
                    }
                }
                break;
            case 120:
                logoutAndGoToLogin();
                break;
            case 121:
                messageControl.handleSystemError(data);
                break;
            case 123:
                contactsFragment.refreshGroups();
                messageFragment.refreshData();
                break;
            case 125:
                // the server asks for the messages it could not deliver to be fetched again
                messageFragment.refreshData();
                break;
            case 130:
                handleCall(result);
                break;
            case 131:
                LogUtil.warnWithTag(TAG, "call reply " + data.getInt("result_state") + " " + result);
                break;
            default:
                break;
        }
    }

    public final void onLoggedIn(String result) {
        loggedIn = true;
        ImCacheManager.getInstance().setReady(true);
        try {
            ResponseWebSocket<ResponseMsgWebSocket<PersonInfo>> response = JSON.parseObject(result,
                    new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<PersonInfo>>>() {
                    }.getType());
            PersonInfo info = response == null || response.getMsg() == null ? null : response.getMsg().getMsg();
            if (info != null) {
                if (info.getUid() > 0) {
                    UserPrefs.setUid(info.getUid());
                    SQLiteOpenManager store = SQLiteOpenManager.getInstance();
                    boolean otherStore = store.db == null || store.uid != info.getUid();
                    store.init(RioApplication.getAppContext(), info.getUid());
                    if (otherStore) {
                        messageFragment.refreshData(); // the list was read before this user's store was open
                    }
                }
                if (!TextUtils.isEmpty(info.getNickname())) {
                    UserPrefs.setNickName(info.getNickname());
                }
                messageFragment.setWebOnline(info.isWebOnline());
            }
        } catch (Exception e) {
            LogUtil.warnWithTag(TAG, "login reply not read: " + e.getMessage());
        }
        messageFragment.showConnectionState(null);
        if (!syncStarted && !UserPrefs.getInstance().isSyncMessageSuccess()) {
            syncStarted = true;
            startActivityForResult(new Intent(this, SyncMessageActivity.class), REQUEST_SYNC);
        }
    }

    /**
     * Replies to what this screen sent: accepting a friend request (c1m3), the batch actions of the
     * chat list (c2m21, c1m23) and the status replies of other screens.
     */
    public final void handleReply(Bundle data, String result) {
        String apiCode = data.getString("result_apicode");
        if ("c1m3".equals(apiCode)) {
            contactsFragment.onVisibilityChanged(data.getInt("result_state", -1) == 0);
            contactsFragment.refreshFriends();
            messageFragment.refreshData();
        } else if ("c2m21".equals(apiCode) || "c1m23".equals(apiCode) || "c2m20".equals(apiCode)) {
            messageFragment.refreshData();
        } else if (!TextUtils.isEmpty(data.getString("result_action"))) {
            memberMessageProxy.handleResult(data);
        }
    }

    public final void handleSystemMessage(String result) {
        String action = readAction(result);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (CommandType.deleteGroupMsg.getValue().equals(action) || CommandType.deletePersonMsg.getValue().equals(action)) {
            messageControl.handleMemberMessage(result, action);
        } else {
            messageControl.dispatchMessage(result, action);
        }
    }

    /**
     * An incoming call invitation (c9m0 relayed from the caller) opens the call screen.
     */
    public final void handleCall(String result) {
        try {
            FriendCallResponseBean bean = JSON.parseObject(result, FriendCallResponseBean.class);
            if (bean == null || !"c9m0".equals(bean.getAction()) || bean.getUid() == UserPrefs.getUid()) {
                return;
            }
            Intent intent = new Intent(this, CallTransitionActivity.class);
            intent.putExtra("friendUid", bean.getUid());
            intent.putExtra("friendName", bean.getNickname());
            intent.putExtra("friendClientId", bean.getClientId());
            intent.putExtra("uniqueId", bean.getUniqueId());
            intent.putExtra("callTime", bean.getFromTime());
            intent.putExtra("serverTime", System.currentTimeMillis());
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.warnWithTag(TAG, "call not read: " + e.getMessage());
        }
    }

    /**
     * msg.msg.action of a data frame (MemberMsg / SystemMsg push).
     */
    public static String readAction(String result) {
        try {
            JSONObject frame = JSON.parseObject(result);
            Object msg = frame.get("msg");
            JSONObject outer = msg instanceof JSONObject ? (JSONObject) msg : JSON.parseObject(String.valueOf(msg));
            Object inner = outer.get("msg");
            JSONObject body = inner instanceof JSONObject ? (JSONObject) inner : JSON.parseObject(String.valueOf(inner));
            return body.getString("action");
        } catch (Exception e) {
            return null;
        }
    }

    public static String readMessage(String result) {
        try {
            Object msg = JSON.parseObject(result).get("msg");
            if (msg instanceof JSONObject) {
                return ((JSONObject) msg).getString("msg");
            }
            return msg == null ? null : String.valueOf(msg);
        } catch (Exception e) {
            return result;
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected && !loggedIn) {
            sendToService(106, null);
        } else if (!isConnected) {
            messageFragment.showConnectionState(getString(R.string.network_disconnect));
        }
    }

    public final void showCallNotification(String nickName, String content) {
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        callDialog = new MessageDialog(this, (nickName == null ? "" : nickName + " ") + (content == null ? "" : content));
        callDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SYNC) {
            messageFragment.refreshData();
            contactsFragment.refreshFriends();
            contactsFragment.refreshGroups();
        } else if (requestCode == REQUEST_CHAT_FRIEND || requestCode == REQUEST_CHAT_GROUP) {
            messageFragment.onActivityResult(requestCode == REQUEST_CHAT_GROUP ? MessageFragment.REQUEST_GROUP : MessageFragment.REQUEST_FRIEND, resultCode, data);
        }
    }

    /**
     * Opens a chat on behalf of a banner tap or another screen's result.
     */
    public final void openChat(int id, String name, boolean group) {
        if (id <= 0) {
            return;
        }
        onIndexChanged(0);
        Intent intent = new Intent(this, group ? ChatGroupActivity.class : ChatFriendActivity.class);
        intent.putExtra("data_chat_id", id);
        intent.putExtra("data_chat_name", name);
        startActivityForResult(intent, group ? REQUEST_CHAT_GROUP : REQUEST_CHAT_FRIEND);
    }

    // ---------------------------------------------------------------- MessageCallback

    /**
     * A group chat opened from the contacts returned with its draft and last message.
     */
    @Override
    public void onNewMessage(String data, int chatId, String chatName, ChatMessageBean bean) {
        messageFragment.onChatReturned(data, chatId, chatName, bean, true);
    }

    /**
     * A one-to-one chat returned with its draft and last message.
     */
    @Override
    public void onUpdateMessage(String data, int chatId, String chatName, ChatMessageBean bean) {
        messageFragment.onChatReturned(data, chatId, chatName, bean, false);
    }

    /**
     * A friend request is accepted with the key the request carried.
     */
    @Override
    public void onMessageId(String key) {
        sendWebSocketMessage(WebSocketRequestWrap.requestAcceptAddFriend(key));
    }

    /**
     * A new friend request arrived, or a friend was removed: the contacts are read again.
     */
    @Override
    public void onClear() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactsFragment.refreshNewFriends();
                updateBadges();
            }
        });
    }

    /**
     * The server ended the session (state 416).
     */
    @Override
    public void onDelete(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showForceLogoutDialog(data);
            }
        });
    }

    /**
     * Open a group chat (the web/scan screens return a group to open).
     */
    @Override
    public void onNameChanged(int gid, String name) {
        openChat(gid, name, true);
    }

    /**
     * Open a one-to-one chat.
     */
    @Override
    public void onCodeChanged(int uid, String name) {
        openChat(uid, name, false);
    }

    @Override
    public void onClear2() {
        messageFragment.refreshData();
    }

    @Override
    public void onMembersChangedWithType1(List<Integer> uids, List<Integer> gids, int type) {
        messageFragment.refreshData();
    }

    @Override
    public void onMembersChanged(List<Integer> uids, List<Integer> gids) {
        messageFragment.refreshData();
    }

    /**
     * Burn-after-reading records are kept by BackgroundService, which deletes them when due.
     */
    @Override
    public void onBurnRecords(List<RecordThatBurnBean> data) {
        startService(new Intent(this, BackgroundService.class));
    }

    /**
     * All chat records were cleared.
     */
    @Override
    public void onOpen() {
        messageFragment.clearAll();
    }

    /**
     * A message arrived for the chat that is open: nothing to count as unread.
     */
    @Override
    public void onVoiceChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int open = ImCacheManager.getInstance().getPageSize();
                if (open > 0) {
                    messageFragment.clearUnread(open);
                }
            }
        });
    }

    /**
     * A group changed (name, members): its row is read again.
     */
    @Override
    public void onMark(int gid) {
        messageFragment.refreshData();
    }

    /**
     * Stored messages changed: the chat list and the badges are read again.
     */
    @Override
    public void onShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageFragment.refreshData();
            }
        });
    }

    /**
     * A group's name changed.
     */
    @Override
    public void onHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageFragment.refreshData();
            }
        });
    }

    /**
     * The groups changed: the group list and the chat list are read again.
     */
    @Override
    public void onLoadMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactsFragment.refreshGroups();
                messageFragment.refreshData();
            }
        });
    }

    @Override
    public void onDismiss() {
        contactsFragment.refreshFriends();
    }

    /**
     * Unread total of the chat list, shown on the first tab.
     */
    @Override
    public void onCountChanged(int count) {
        setTabBadge(0, count);
    }

    /**
     * Conversations were removed: the list is read again.
     */
    @Override
    public void onLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageFragment.refreshData();
            }
        });
    }

    @Override
    public void onIndexChanged(int index) {
        if (viewPager != null && index >= 0 && index < tabViews.size()) {
            viewPager.setCurrentItem(index);
            selectTab(index);
        }
    }

    /**
     * Invitation to a group call that this user is part of.
     */
    @Override
    public void onInvitePhoneGroup(InviteSomeOneJoinPhoneGroupBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, CallTransitionActivity.class);
        intent.putExtra("groupCall", true);
        intent.putExtra("groupGid", bean.getGid());
        intent.putExtra("createUid", bean.getCreator());
        intent.putExtra("friendName", bean.getNickName());
        intent.putExtra("isCoveCall", true);
        startActivity(intent);
    }

    /**
     * Read receipts of a burn-after-reading chat arrived.
     */
    @Override
    public void onRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(MainActivity.this, BackgroundService.class));
                messageFragment.refreshData();
            }
        });
    }

    public final void updateBadges() {
        messageFragment.refreshData();
    }

    public final void setTabBadge(int index, int count) {
        if (index >= tabViews.size()) {
            return;
        }
        TextView badge = tabViews.get(index).findViewById(R.id.unread_tv);
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
