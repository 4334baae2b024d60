package com.garsatro.im.module.main.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.CollectionPicRequest;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.app.executor.request.GroupMemberAdminSettingBean;
import com.brasano.app.executor.request.collect.CollectRequestBean;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupNoticeTipsDataBean;
import com.brasano.app.executor.response.UnReadMessageContentBean;
import com.brasano.app.executor.response.UnReadMessageMoreDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.dialog.ChatFriendMsgDeleteDialog;
import com.garsatro.im.dialog.ShowEmotionDialog;
import com.garsatro.im.dialog.ShowEmotionInfoDialog;
import com.garsatro.im.module.call.CallTransitionActivity;
import com.garsatro.im.module.main.bean.CardBean;
import com.garsatro.im.module.main.bean.ChatFriendBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.ChatReplyMessageBean;
import com.garsatro.im.module.main.bean.PhoneGroupMemberBean;
import com.garsatro.im.module.main.bean.RelayContactBean;
import com.garsatro.im.module.main.chat.adapter.ChatAdapter;
import com.garsatro.im.module.video.CameraFragmentMainActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.request.ReplyObjRequestBean;
import com.garsatro.im.websocket.request.SendAllFileDataBean;
import com.garsatro.im.module.main.bean.UploadExcelFileResponseBean;
import com.garsatro.im.websocket.response.MemberMsgBean;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.CircleImageView;
import com.garsatro.im.widget.CircularSpreadView;
import com.garsatro.im.widget.MentionEditText;
import com.garsatro.im.widget.VoiceSeekBar;
import com.garsatro.im.widget.ViewPagerTouchImpl;
import com.garsatro.im.widget.carousel.CarouselPicker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.AddCollectExecutor;
import unnamed.ApiCall;
import unnamed.ChatActionListener;
import unnamed.ChatBaseMessageDataProxy;
import unnamed.ChatInputListener;
import unnamed.ChatListener;
import unnamed.ChatPresenter;
import unnamed.ClickType;
import unnamed.CollectRequest;
import unnamed.DataLoader;
import unnamed.EmotionInputDetector;
import unnamed.EventCallback;
import unnamed.FileChunkUploader;
import unnamed.FilePickerBuilder;
import unnamed.FileUploadCallback;
import unnamed.FileUploadListener;
import unnamed.FileUtil;
import unnamed.GroupMessageRecorder;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.LogUtil;
import unnamed.MediaPlayerManager;
import unnamed.MemberMsgParser;
import unnamed.MessageStatus;
import unnamed.MessageType;
import unnamed.ReadFlag;
import unnamed.RemoveCollectExecutor;
import unnamed.ResultCallback;
import unnamed.SenderType;
import unnamed.ServerConfig;
import unnamed.ThreadPoolManager;
import unnamed.ToastUtil;
import unnamed.UploadFile;
import unnamed.UploadSourceImageTask;
import unnamed.UploadVoiceTask;
import unnamed.UserPrefs;

/**
 * The chat screen shared by the one-to-one chat (ChatFriendActivity) and the group chat
 * (ChatGroupActivity): the message list, the input bar with its emotion, voice and "+" panels, the
 * reply preview, the select mode with its title actions, and the link to the socket service under
 * Messenger slot 1003. What differs between the two chats goes through the hooks below, whose
 * names do not tell what the subclasses do in them (for example clearChatHistory starts a call).
 */
public abstract class ChatBaseActivity extends AppBaseActivity implements ChatListener, ChatActionListener,
        ChatInputListener, ChatViewGroupDialogFragment.ChatViewGroupListener, EmotionFragment.OnEmotionFragmentListener {

    public static final String TAG = "ChatBaseActivity";
    public static final String ACTION = "com.garsatro.im.module.main.chat.ChatBaseActivity";

    /**
     * Request codes of the screens this one starts. 1 and 2 are the details screens (started by
     * the subclasses), 7 the @ picker, 9 a member's profile, 15 the group-call member picker.
     */
    public static final int REQUEST_CARD = 4;
    public static final int REQUEST_ALBUM = 5;
    public static final int REQUEST_CAMERA = 6;
    public static final int REQUEST_REMIND = 7;
    public static final int REQUEST_FILE = 8;
    public static final int REQUEST_CALL_GROUP = 15;

    public static AtomicInteger idCounter = new AtomicInteger();

    // views bound by ChatBaseActivity_ViewBinding
    public RelativeLayout rlViewGroup;
    public ImageView ivBg;
    public View viewIvBgMask;
    public LinearLayout llViewInput;
    public TextView tvAllShieldSend;
    public ImageView ivTitleBack;
    public CircleImageView ivTitleHead;
    public TextView tvChatName;
    public RollingTextView rtvSelectCount;
    public ImageView ivTitlePhone;
    public ImageView ivTitleDetail;
    public RelativeLayout rlTitleRight;
    public ImageView ivTitleReply;
    public ImageView ivTitleForward;
    public ImageView ivTitleCopy;
    public ImageView ivTitleCollect;
    public ImageView ivTitleDelete;
    public ImageView ivTitleReport;
    public FrameLayout voice_record_view;
    public LinearLayout input_container_view;
    public FrameLayout recorded_audio_view;
    public RelativeLayout content_view;
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout refreshLayout;
    public MentionEditText mEtContent;
    public ImageView sendButton;
    public LinearLayout emotionLayout;
    public ImageView emotion_button;
    public ImageView emotionAdd;
    public HorizontalScrollView horizontalScrollView;
    public ViewPagerTouchImpl emotionViewPager;
    public RelativeLayout input_view;
    public LinearLayout view_reply_add;
    public LinearLayout card_item;
    public RelativeLayout rlUnReadNumViewGrop;
    public TextView new_msg_tip;
    public TextView tvUnReadMessageNum;
    public TextView tvDecorationTime;
    public RelativeLayout rlReplyView;
    public ImageView ivReplyImage;
    public ImageView ivReplyImageCancel;
    public TextView tvReplyTitle;
    public ImageView ivReplyImageContent;
    public TextView tvReplyContent;
    public RelativeLayout rlRecordVoice;
    public CircularSpreadView circularSpreadView;
    public RelativeLayout rlRecordVoiceTimeLayout;
    public TextView tvRecordVoiceTime;
    public ImageView ivRecordVoiceImage;
    public TextView tvRecordVoiceTitle;
    public CarouselPicker carouselPicker;
    public FrameLayout llNoticeLayout;
    public LinearLayout llNoticeContent;
    public TextView tvNoticeImg;
    public TextView tvNoticeFile;
    public TextView tvNoticeContent;
    public TextView tvNoticeIKnow;
    public RelativeLayout rlPreventFraud;
    public ImageView ivDelPreventFraud;
    public RelativeLayout rlGroupCallPhoneTitle;

    /**
     * Uid of the friend or gid of the group.
     */
    public int chatId;
    /**
     * The group's name (the group chat shortens it for the title).
     */
    public String chatName;
    /**
     * The friend's shown name.
     */
    public String friendName;
    public boolean isSelectMode;
    /**
     * Opened from a chat-history screen ("come_chat_record"): details return result 2 instead of
     * opening.
     */
    public boolean fromChatRecord;
    public boolean isFromGroupDetails;
    /**
     * How many messages back the history hit lies ("come_chat_record_count").
     */
    public int recordCount;
    public int groupOwnerUid;

    /**
     * Client ids of messages handed to the socket and not yet confirmed by a send receipt.
     */
    public List<String> pendingMessageIds = new ArrayList<>();
    public List<String> sendingMessageIds = pendingMessageIds;
    /**
     * Lists of message ids whose read receipts went out.
     */
    public LinkedBlockingQueue<List<String>> pendingMessageQueue = new LinkedBlockingQueue<>();

    public ChatAdapter chatAdapter;
    public ChatListener chatListener;
    public ChatListener messageCallback;
    public ChatPresenter chatPresenter;
    public GroupMessageRecorder messageRecorder;
    public GroupMemberAdminBean groupAdminSetting;
    public boolean isGroupAdmin;
    public boolean isGroupManager;

    public EmotionInputDetector inputDetector;
    public ChatInputPanel chatInputPanel;
    public MentionInputHelper inputHelper;
    public ChatViewGroupDialogFragment moreDialog;
    public RelayMsgFragment relayFragment;
    public Unbinder unbinder;
    public Handler uiHandler = new Handler();
    public MediaPlayerManager voicePlayer;
    public String playingVoiceId;

    /**
     * The message a reply is being written to, shown in the vcbi_ preview; null when none.
     */
    public ChatMessageBean replyMessage;
    public List<Integer> emotionModes = new ArrayList<>();
    public int unreadOnOpen;
    public boolean initialLoaded;
    public boolean registered;

    public BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(context, intent);
        }
    };

    // ---------------------------------------------------------------- hooks

    /**
     * Creates the message list proxy (chatPresenter or messageRecorder).
     */
    public abstract void onChatInit();

    public abstract void loadChatData();

    public abstract void clearChatHistory();

    public abstract void onMessagesLoaded();

    public abstract CardBean getCurrentCard();

    public abstract void onFilesReceived(String uniqueId, List<String> ids);

    public abstract void onChatUpdated();

    public abstract void updateUnreadCount(int unreadCount);

    public abstract void refreshMessages();

    public abstract boolean isGroupChat();

    public abstract ResponseDataBean sendRequest(String lastMsgId, int getNum);

    public abstract void onMemberMessage(MemberMsgBean bean);

    public abstract void onMessageIdsRemoved(List<String> ids);

    public abstract void onMessagePushed(String url, String fileType, int seconds, String msgId, boolean isRetry, boolean isCopy, String replyJson);

    public abstract void onMessageStatusChanged(String card, String msgId, boolean isRetry, int status);

    /**
     * A single message id read in this chat (see onFilesReceived for a batch).
     */
    public void onGroupChanged(String uniqueId, String id) {
    }

    public void showChatName() {
        if (tvChatName != null && !TextUtils.isEmpty(chatName)) {
            tvChatName.setText(chatName);
        }
    }

    public void onUserStatusChanged(int userId, String name) {
    }

    public void initChatView() {
    }

    public void onGroupNoticeTips(GroupNoticeTipsDataBean tipsDataBean) {
    }

    public void sendInputStatus(int input) {
    }

    /**
     * Sends a text to the friend. The group chat overrides it with the @-mention form. A status
     * other than sending stores the message first; a sending status is a resend of a stored one.
     */
    public void onMessageReceived(String message, Integer[] atUids, String clientId, boolean isRetry, int status, String replyJson, String localReply) {
        String msgId = clientId;
        if (MessageStatus.sending.getCode() != status) {
            if (TextUtils.isEmpty(msgId)) {
                msgId = generateMessageId();
            }
            getMessageProxy().saveTextMessage(chatId, message, msgId, false, localReply);
        }
        trackSending(msgId);
        sendWebSocketMessage(WebSocketRequestWrap.requestSendMessage(message, chatId, msgId, isRetry, replyJson));
    }

    /**
     * Sends a text to the whole group (@all); only the group chat sends it.
     */
    public void onFileMessageReceived(String message, String clientId, boolean isRetry, String replyJson, String localReply) {
    }

    // ---------------------------------------------------------------- static helpers

    /**
     * A client id for a new message: own uid, time in milliseconds and a counter, so two ids made
     * in the same millisecond still differ.
     */
    public static String generateMessageId() {
        return UserPrefs.getUid() + "" + System.currentTimeMillis() + (idCounter.incrementAndGet() % 1000);
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        chatId = intent.getIntExtra("data_chat_id", 0);
        chatName = intent.getStringExtra("data_chat_name");
        friendName = chatName;
        fromChatRecord = intent.getBooleanExtra("come_chat_record", false);
        isFromGroupDetails = fromChatRecord;
        recordCount = intent.getIntExtra("come_chat_record_count", 0);
        chatListener = this;
        messageCallback = this;
        super.onCreate(savedInstanceState);
        ImCacheManager.getInstance().setPageSize(chatId);
        registerReceiver(chatReceiver, new IntentFilter(ACTION));
        registered = true;
        bindWebSocketService();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        chatAdapter = new ChatAdapter(this, false, isGroupChat() ? 1 : 0);
        chatAdapter.setOnChatMessageClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(chatAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isAtBottom()) {
                    rlUnReadNumViewGrop.setVisibility(View.GONE);
                    ChatBaseMessageDataProxy proxy = getMessageProxy();
                    if (proxy != null && !proxy.canLoadNewerPage()) {
                        if (proxy.loadNewerPage(true) == 0) {
                            proxy.loadNewerAsync();
                        }
                    }
                }
            }
        });
        onChatInit();

        refreshLayout.setOnRefreshListener_2(new unnamed.OnRefreshListener() {
            @Override
            public void onRefresh(unnamed.EngineKey layout) {
                loadHistory();
                refreshLayout.finishRefresh();
            }
        });

        initInputBar();
        initTitleActions();

        showChatName();
        initChatView();
        onChatUpdated();

        String draft = getIntent().getStringExtra("data_remarks");
        if (!TextUtils.isEmpty(draft)) {
            mEtContent.setText(draft);
            mEtContent.setSelection(draft.length());
        }

        unreadOnOpen = countUnread();
        if (recordCount > 0) {
            getMessageProxy().jumpToPosition(recordCount);
        } else {
            getMessageProxy().loadInitialMessages(true);
        }
        loadChatData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImCacheManager.getInstance().setPageSize(chatId);
        if (chatAdapter != null) {
            chatAdapter.onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatAdapter != null) {
            chatAdapter.onVisibilityChanged(false);
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        // Everything shown counts as read: the last stored message is remembered, and the chat
        // list counts unread messages from there. It is stored here, before the screen below takes
        // this chat's result and counts.
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        if (isGroupChat()) {
            int rowId = db.selectChatLastMsgRowIdWithGroup(chatId);
            if (rowId >= 0) {
                UserPrefs.setSaveChatLastRowIdGroup(rowId, chatId);
            }
        } else {
            int rowId = db.selectChatLastMsgRowIdWithPerson(chatId);
            if (rowId >= 0) {
                UserPrefs.setSaveChatLastRowIdPerson(rowId, chatId);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (ImCacheManager.getInstance().getPageSize() == chatId) {
            ImCacheManager.getInstance().setPageSize(0);
        }
        sendWebSocketMessage(WebSocketRequestWrap.requestReleaseCurrentChat());
        if (serviceBound && serviceMessenger != null) {
            try {
                serviceMessenger.send(Message.obtain(null, 118));
            } catch (RemoteException e) {
                LogUtil.warnWithTag(TAG, "release 1003 failed: " + e.getMessage());
            }
        }
        if (registered) {
            unregisterReceiver(chatReceiver);
            registered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        Message msg = Message.obtain(null, 1003, 0, 0);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG, "register 1003 failed: " + e.getMessage());
        }
        sendWebSocketMessage(WebSocketRequestWrap.requestSetCurrentChat(chatId, isGroupChat()));
        sendWebSocketMessage(WebSocketRequestWrap.requestCurrentChatAllMessageIsRead(chatId, isGroupChat()));
    }

    /**
     * Hands a request built by WebSocketRequestWrap to the service (what 105 with param_data); the
     * service sends it while the socket is logged in.
     */
    public void sendWebSocketMessage(String json) {
        if (TextUtils.isEmpty(json) || !serviceBound || serviceMessenger == null) {
            return;
        }
        Message msg = Message.obtain(null, 105);
        msg.replyTo = replyMessenger;
        Bundle bundle = new Bundle();
        bundle.putString("param_data", json);
        msg.setData(bundle);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG, "sendWebSocketMessage() " + e.getMessage());
        }
    }

    @Override
    public void onServiceMessage(Message msg) {
        Bundle data = msg.getData();
        ChatBaseMessageDataProxy proxy = getMessageProxy();
        if (proxy == null) {
            return;
        }
        switch (msg.what) {
            case 108:
            case 111:
                sendWebSocketMessage(WebSocketRequestWrap.requestSetCurrentChat(chatId, isGroupChat()));
                break;
            case 116: {
                String clientId = proxy.handleSendReceipt(data.getString("result_data"));
                if (!TextUtils.isEmpty(clientId)) {
                    pendingMessageIds.remove(clientId);
                }
                break;
            }
            case 114:
                proxy.handleReadReceipt(data.getString("result_data"));
                break;
            case 117:
                if (!TextUtils.isEmpty(data.getString("result_action"))) {
                    proxy.handleBundleResult(data, this);
                } else {
                    handleMemberMessage(proxy, data.getString("result_data"));
                }
                break;
            case 113:
                if (!TextUtils.isEmpty(data.getString("result_action")) || data.containsKey("result_status")) {
                    proxy.handleBundleResult(data, this);
                }
                break;
            case 109:
            case 132:
                markPendingFailed();
                break;
            default:
                break;
        }
    }

    public final void handleMemberMessage(ChatBaseMessageDataProxy proxy, String result) {
        try {
            ResponseWebSocket<ResponseMsgWebSocket<MemberMsgBean>> response = new MemberMsgParser(result).parseResponse();
            if (response == null || response.getMsg() == null) {
                return;
            }
            MemberMsgBean bean = response.getMsg().getMsg();
            if (bean == null || !proxy.shouldHandleMemberMsg(bean)) {
                return;
            }
            boolean atBottom = isAtBottom();
            proxy.handleMemberMsg(bean, true);
            if (atBottom || bean.getFromUid() == UserPrefs.getUid()) {
                scrollToBottom();
            } else {
                int count = parseIntSafe(new_msg_tip.getText().toString()) + 1;
                new_msg_tip.setText(String.valueOf(count));
                rlUnReadNumViewGrop.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.warnWithTag(TAG, "member message not shown: " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        if (isSelectMode) {
            exitSelectMode();
            return;
        }
        if (inputDetector != null && (inputDetector.isEmojiPanelShown() || inputDetector.isPanelContainerShown())) {
            chatInputPanel.collapse();
            return;
        }
        finishWithResult();
    }

    @Override
    public void onLeftClick() {
        if (isSelectMode) {
            exitSelectMode();
        } else {
            finishWithResult();
        }
    }

    /**
     * Returns the draft and the last message to the screen that opened this chat, so it can update
     * the conversation row.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("inputContent", mEtContent == null ? "" : mEtContent.getText().toString());
        data.putExtra("data_chat_id", chatId);
        data.putExtra("data_chat_name", isGroupChat() ? chatName : friendName);
        List<ChatMessageBean> list = chatAdapter == null ? null : chatAdapter.getMessageList();
        if (list != null && !list.isEmpty()) {
            data.putExtra("myMessageBean", list.get(list.size() - 1));
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * A tap on the in-app banner arrives here while a chat is open. Another chat replaces this one.
     */
    public void onBroadcastReceived(Context context, Intent intent) {
        if (intent == null || !intent.getBooleanExtra("data_notification_click", false)) {
            return;
        }
        int id = intent.getIntExtra("data_chat_id", 0);
        boolean group = intent.getBooleanExtra("dataIsGroupChat", false);
        if (id <= 0 || (id == chatId && group == isGroupChat())) {
            return;
        }
        Intent open = new Intent(this, group ? ChatGroupActivity.class : ChatFriendActivity.class);
        open.putExtra("data_chat_id", id);
        open.putExtra("data_chat_name", intent.getStringExtra("data_chat_name"));
        startActivity(open);
        finishWithResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_REMIND:
                inputHelper.onPicked(resultCode, data);
                break;
            case REQUEST_CARD:
                if (resultCode == RESULT_OK && data != null) {
                    // SelectContactsActivity hands the friend's uid on as a string
                    ChatFriendBean card = new ChatFriendBean(Integer.parseInt(data.getStringExtra("data_chat_id")), data.getStringExtra("data_chat_name"));
                    onMessageStatusChanged(JSON.toJSONString(card), null, false, MessageStatus.success.getCode());
                    scrollToBottom();
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> photos = data.getStringArrayListExtra("PHOTOS");
                    sendImages(photos, false);
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("outputFilePath");
                    if (data.getBooleanExtra("outputFileIsMp4", false)) {
                        sendVideo(path, data.getIntExtra("outputFileTime", 0));
                    } else {
                        sendImages(java.util.Collections.singletonList(path), false);
                    }
                }
                break;
            case REQUEST_FILE:
                if (resultCode == RESULT_OK && data != null) {
                    for (String path : data.getStringArrayListExtra(unnamed.PathKeys.pathsKey)) {
                        sendFile(path);
                    }
                }
                break;
            case REQUEST_CALL_GROUP:
                if (resultCode == RESULT_OK && data != null) {
                    startGroupCall(data.<FriendDetailedInfo>getParcelableArrayListExtra("value"));
                }
                break;
            case 1:
            case 2:
                if (resultCode == 2 || resultCode == 3) {
                    // another chat was asked for from the details: pass it up as the chat to open
                    // next, as onCardClick does, when the details name it as their own chat
                    if (data != null && !data.hasExtra("2data_chat_id")) {
                        data.putExtra("2data_chat_id", data.getIntExtra("data_chat_id", -1));
                        data.putExtra("2data_chat_name", data.getStringExtra("data_chat_name"));
                        data.putExtra("data_chat_id", chatId);
                        data.putExtra("data_chat_name", isGroupChat() ? chatName : friendName);
                    }
                    setResult(resultCode, data);
                    finish();
                } else if (resultCode == 1) {
                    // the friend was deleted or the group left: the chat closes and its opener
                    // drops the conversation
                    setResult(1, new Intent().putExtra("data_chat_id", chatId));
                    finish();
                } else {
                    showChatName();
                    initChatView();
                    onChatUpdated();
                    getMessageProxy().reloadAsync();
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- list

    public ChatBaseMessageDataProxy getMessageProxy() {
        return chatPresenter != null ? chatPresenter : messageRecorder;
    }

    public final boolean isAtBottom() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || chatAdapter == null) {
            return true;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        return last < 0 || last >= chatAdapter.getItemCount() - 2;
    }

    public final void scrollToBottom() {
        if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        rlUnReadNumViewGrop.setVisibility(View.GONE);
        new_msg_tip.setText("0");
    }

    /**
     * Older messages: first from the local store, then, when nothing is left there, a page from the
     * server before the oldest shown message (sendRequest), shown above the list.
     */
    public final void loadHistory() {
        final ChatBaseMessageDataProxy proxy = getMessageProxy();
        if (proxy.loadMoreHistory(false) > 0) {
            proxy.loadMoreHistoryAsync();
            return;
        }
        List<ChatMessageBean> shown = chatAdapter.getMessageList();
        final String oldestId = shown.isEmpty() ? "" : shown.get(0).getMsgId();
        if (TextUtils.isEmpty(oldestId)) {
            return;
        }
        new HttpTask<ResponseDataBean>(new ApiCall<ResponseDataBean>() {
            @Override
            public ResponseDataBean call() {
                return sendRequest(oldestId, 30);
            }
        }, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean result) {
                if (result == null || !result.isSuccess() || !(result.getData() instanceof UnReadMessageMoreDataBean)) {
                    return;
                }
                List<UnReadMessageContentBean> page = ((UnReadMessageMoreDataBean) result.getData()).getMsgData();
                if (page == null || page.isEmpty()) {
                    return;
                }
                List<ChatMessageBean> older = new ArrayList<>();
                for (UnReadMessageContentBean bean : page) {
                    if (bean != null && proxy.addMsgIdIfAbsent(bean.getUniqueId())) {
                        older.add(ChatMessageBeanConvertUtil.convertMemberMsgBean(bean));
                    }
                }
                if (!older.isEmpty()) {
                    chatAdapter.prependMessages(older, false);
                    chatAdapter.refreshSafely();
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }, this, TAG).execute();
    }

    public final int countUnread() {
        int lastRowId = isGroupChat() ? UserPrefs.getSaveChatLastRowIdGroup(chatId) : UserPrefs.getSaveChatLastRowIdPerson(chatId);
        if (lastRowId <= 0) {
            return 0;
        }
        return isGroupChat()
                ? SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByGidAndRowId(chatId, lastRowId + 1)
                : SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByUidAndRowId(chatId, lastRowId + 1);
    }

    /**
     * Read receipts for the shown messages of the peer that are not read yet; they are stored as
     * read.
     */
    public final void sendUnreadReceipts() {
        List<String> ids = new ArrayList<>();
        for (ChatMessageBean bean : chatAdapter.getMessageList()) {
            if (bean != null && bean.getIsSend() == SenderType.friend.getCode() && bean.getIsRead() == ReadFlag.notRead.getCode()
                    && !TextUtils.isEmpty(bean.getMsgId())) {
                ids.add(bean.getMsgId());
                bean.setIsRead(ReadFlag.read.getCode());
            }
        }
        if (!ids.isEmpty()) {
            SQLiteOpenManager.getInstance().updateMessageSetIsReadByMsgIdList(ids, ReadFlag.read.getCode());
            onMessageIdsRemoved(ids);
        }
        if (unreadOnOpen > 0) {
            tvUnReadMessageNum.setText(unreadOnOpen + " " + getString(R.string.chat_unread_messages));
            tvUnReadMessageNum.setVisibility(View.VISIBLE);
            tvUnReadMessageNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Math.max(chatAdapter.getItemCount() - unreadOnOpen, 0);
                    mRecyclerView.scrollToPosition(index);
                    tvUnReadMessageNum.setVisibility(View.GONE);
                }
            });
        }
    }

    public final void markPendingFailed() {
        ChatBaseMessageDataProxy proxy = getMessageProxy();
        for (String id : new ArrayList<>(pendingMessageIds)) {
            proxy.markMessageFailed(id);
        }
        pendingMessageIds.clear();
    }

    public final void trackSending(String msgId) {
        if (!TextUtils.isEmpty(msgId) && !pendingMessageIds.contains(msgId)) {
            pendingMessageIds.add(msgId);
        }
    }

    public static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- ChatListener

    @Override
    public void onListUpdated(int position) {
        if (position >= 0 && position < chatAdapter.getItemCount()) {
            mRecyclerView.scrollToPosition(position);
        }
        if (!initialLoaded) {
            initialLoaded = true;
            sendUnreadReceipts();
        }
    }

    @Override
    public void onPendingMessages(List<ChatMessageBean> messages) {
        // messages still marked sending when loaded: fail the ones no longer in flight
        for (ChatMessageBean bean : messages) {
            if (bean != null && !pendingMessageIds.contains(bean.getMsgId())) {
                getMessageProxy().markMessageFailed(bean.getMsgId());
            }
        }
    }

    @Override
    public void onMemberMsg(MemberMsgBean bean) {
        onMemberMessage(bean);
    }

    @Override
    public void onReadStatusChanged(int type) {
        chatAdapter.markAllRead();
    }

    @Override
    public void onMessageRemoved(String msgId) {
        chatAdapter.refreshSafely();
    }

    @Override
    public void onMessageSaved() {
        scrollToBottom();
    }

    @Override
    public void onAdminSettingChanged(GroupMemberAdminSettingBean adminSetting) {
        if (adminSetting != null && adminSetting.getGid() == chatId) {
            loadChatData();
        }
    }

    @Override
    public void onGroupNoticeChanged(GroupNoticeTipsDataBean tipsData) {
        onGroupNoticeTips(tipsData);
    }

    @Override
    public void onGroupCallStateChanged(boolean active) {
        rlGroupCallPhoneTitle.setVisibility(active ? View.VISIBLE : View.GONE);
        refreshMessages();
    }

    // ---------------------------------------------------------------- ChatActionListener

    @Override
    public void onMessageClick(int position) {
        if (isSelectMode) {
            getMessageProxy().toggleSelection(position);
            updateSelectCount();
        } else {
            chatInputPanel.collapse();
        }
    }

    @Override
    public void onMessageLongClick(int position) {
        if (!isSelectMode) {
            enterSelectMode();
        }
        getMessageProxy().toggleSelection(position);
        updateSelectCount();
    }

    @Override
    public void onAvatarClick(int uid, String name) {
        if (uid == UserPrefs.getUid() || isSelectMode) {
            return;
        }
        if (isGroupChat()) {
            onUserStatusChanged(uid, name);
        } else {
            onMessagesLoaded();
        }
    }

    @Override
    public void onAvatarLongClick(int position, ChatFriendBean friend) {
        if (!isGroupChat() || friend == null) {
            return;
        }
        inputHelper.addMention(friend.getUid(), friend.getNickname());
    }

    @Override
    public void onResendClick(int position) {
        List<ChatMessageBean> list = chatAdapter.getMessageList();
        if (position < 0 || position >= list.size()) {
            return;
        }
        ChatMessageBean bean = list.get(position);
        String msgId = bean.getMsgId();
        int sending = MessageStatus.sending.getCode();
        chatAdapter.updateMessageStatus(sending, msgId, "");
        SQLiteOpenManager.getInstance().updateMessageSetStatusByMsgId(sending, msgId, "");
        String replyJson = toWireReply(bean.getReplyObj());
        if (bean.getType() == MessageType.card.getCode()) {
            onMessageStatusChanged(bean.getMsg(), msgId, true, sending);
        } else if (bean.getType() == MessageType.voice.getCode()) {
            uploadVoice(bean.getPath(), bean.getLength(), msgId, true, replyJson);
        } else if (bean.getType() == MessageType.textAt.getCode() && isGroupChat()) {
            if ("1".equals(bean.getRemarks())) {
                onFileMessageReceived(bean.getMsg(), msgId, true, replyJson, bean.getReplyObj());
            } else {
                onMessageReceived(bean.getMsg(), MentionInputHelper.parseUids(bean.getRemarks()), msgId, true, sending, replyJson, bean.getReplyObj());
            }
        } else if (bean.getType() == MessageType.text.getCode()) {
            onMessageReceived(bean.getMsg(), new Integer[0], msgId, true, sending, replyJson, bean.getReplyObj());
        } else if (bean.getType() == MessageType.emotion.getCode()) {
            trackSending(msgId);
            sendWebSocketMessage(isGroupChat()
                    ? WebSocketRequestWrap.requestSendGroupEmotionMessage(chatId, bean.getMsg(), msgId, true, null)
                    : WebSocketRequestWrap.requestSendEmotionMessage(chatId, bean.getMsg(), msgId, true, null));
        } else if (bean.getType() == MessageType.img.getCode() || bean.getType() == MessageType.origin_Img.getCode()) {
            getMessageProxy().deleteMessageById(msgId);
            sendImages(java.util.Collections.singletonList(bean.getPath()), bean.getType() == MessageType.origin_Img.getCode());
        } else if (bean.getType() == MessageType.video.getCode()) {
            getMessageProxy().deleteMessageById(msgId);
            sendVideo(bean.getPath(), bean.getLength());
        } else if (bean.getType() == MessageType.fileExcel.getCode() || bean.getType() == MessageType.fileDoc.getCode()
                || bean.getType() == MessageType.fileOther.getCode()) {
            getMessageProxy().deleteMessageById(msgId);
            sendFile(bean.getPath());
        }
    }

    @Override
    public void onTextDoubleClick(int position, String msgId, String text) {
        TextPreviewFragment fragment = new TextPreviewFragment();
        Bundle args = new Bundle();
        args.putString("extra_data_relay_text", text);
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "");
    }

    /**
     * The images of the chat in the full-screen viewer, opened at the tapped one.
     */
    @Override
    public void onImageClick(int position, List<ChatMessageBean> messages) {
        // a sticker opens on its own, to be sent again or collected
        if (position >= 0 && position < messages.size() && messages.get(position).getType() == MessageType.emotion.getCode()) {
            showEmotionInfo(JSON.parseObject(messages.get(position).getMsg(), EmotionInfoBean.class));
            return;
        }
        List<String> paths = new ArrayList<>();
        List<unnamed.ImageMessageItem> items = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageBean m = messages.get(i);
            if (m.getType() != MessageType.img.getCode() && m.getType() != MessageType.origin_Img.getCode()) {
                continue;
            }
            if (i == position) {
                index = paths.size();
            }
            String path = !TextUtils.isEmpty(m.getPath()) && new java.io.File(m.getPath()).exists()
                    ? m.getPath() : com.brasano.app.executor.URLConstants.getOriginImageUrl(m.getMsg());
            unnamed.ImageMessageItem item = new unnamed.ImageMessageItem();
            item.setMsgId(m.getMsgId());
            item.setPath(path);
            item.setThumbPath(path);
            paths.add(path);
            items.add(item);
        }
        if (items.isEmpty()) {
            return;
        }
        unnamed.ImageLoadOptions.Builder config = unnamed.ImageLoadOptions.newBuilder();
        config.withListener(new unnamed.ImageAdapterConfig());
        config.withAnimate(false);
        config.withDecoder(unnamed.GlideImageLoader.create(this));
        unnamed.ImageLoadOptions options = config.intoImageView(null, paths, paths);
        options.setTargetWidth(index);
        options.setLoadingResId(0);
        options.setTransformations(items);
        imageViewer = unnamed.TransfereeDialog.create(this);
        imageViewer.withConfig(options).showDialog();
    }

    public unnamed.TransfereeDialog imageViewer;

    /**
     * The videos of the chat in the full-screen player, opened at the tapped one: the local file
     * when there is one, else the server's.
     */
    @Override
    public void onVideoClick(int position, List<ChatMessageBean> messages) {
        com.garsatro.im.playervideo.VideoPlayerViewPagerFragment player = new com.garsatro.im.playervideo.VideoPlayerViewPagerFragment();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageBean m = messages.get(i);
            if (m.getType() != MessageType.video.getCode()) {
                continue;
            }
            String source = m.getPath();
            if (TextUtils.isEmpty(source) || !new java.io.File(source).exists()) {
                source = m.getMsg();
                try {
                    source = JSON.parseObject(m.getMsg(), com.garsatro.im.module.main.bean.ChatFriendVideoFileBean.class).getMsg();
                } catch (RuntimeException e) {
                    // a plain path or url
                }
                if (TextUtils.isEmpty(source) || !new java.io.File(source).exists()) {
                    source = com.brasano.app.executor.URLConstants.getVideoUrl(source);
                }
            }
            if (i == position) {
                player.startIndex = player.mediaItems.size();
            }
            unnamed.LabelValue item = new unnamed.LabelValue();
            item.label = isGroupChat() ? chatName : friendName;
            item.value = source;
            player.mediaItems.add(item);
        }
        if (!player.mediaItems.isEmpty()) {
            player.show(getSupportFragmentManager(), "video");
        }
    }

    /**
     * A file opens from the device; one that is not there is downloaded first (into the
     * message's folder).
     */
    @Override
    public void onFileClick(int position, String msgId, String path, String fileName) {
        String source = path;
        try {
            source = JSON.parseObject(path, com.garsatro.im.module.main.bean.ChatFriendFileBean.class).getMsg();
        } catch (RuntimeException e) {
            // a plain path or url
        }
        if (!TextUtils.isEmpty(source) && new java.io.File(source).isFile()) {
            openFile(new java.io.File(source));
            return;
        }
        String target = unnamed.DownloadFileTask.fileExistsFromSd(msgId, fileName);
        if (new java.io.File(target).length() > 0) {
            openFile(new java.io.File(target));
            return;
        }
        new unnamed.DataLoader<>(new unnamed.DownloadFileTask(msgId, source, 0, target, null), new ResultCallback() {
            @Override
            public void onResult(ApiCall api, Object o) {
                if (o != null) {
                    openFile(new java.io.File((String) o));
                }
            }
        }, this, "ChatBaseActivity").execute();
    }

    /**
     * Below Android 9 in the X5 reader when it takes the suffix, else in another app.
     */
    public final void openFile(java.io.File file) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P
                && new com.tencent.smtt.sdk.TbsReaderView(this, null).preOpen(FileUtil.getFileSuffix(file.getAbsolutePath()), false)) {
            startActivity(new Intent(this, com.garsatro.im.module.x5webview.X5WebViewActivity.class).putExtra("filePath", file.getAbsolutePath()));
        } else {
            io.zhuliang.appchooser.AppChooser.from(this).file(file).excluded(com.garsatro.im.module.RioConstant.sendToNutstoreComponents)
                    .authority(com.garsatro.im.module.RioConstant.fileProviderAuthority).load();
        }
    }

    @Override
    public void onFriendFileClick(int position, String msgId, String path, String fileName, long fileSize) {
    }

    /**
     * A card opens a chat with the person on it: returned to the opener as result 3.
     */
    @Override
    public void onCardClick(int position, int uid, String nickname) {
        if (uid <= 0 || uid == UserPrefs.getUid() || (!isGroupChat() && uid == chatId)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("2data_chat_id", uid);
        data.putExtra("2data_chat_name", nickname);
        data.putExtra("data_chat_id", chatId);
        data.putExtra("data_chat_name", isGroupChat() ? chatName : friendName);
        data.putExtra("inputContent", mEtContent.getText().toString());
        setResult(3, data);
        finish();
    }

    @Override
    public void onVoiceClick(int position, ChatMessageBean message) {
        if (message == null) {
            return;
        }
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayerManager(this);
        }
        if (message.getMsgId() != null && message.getMsgId().equals(playingVoiceId) && !voicePlayer.isStopped()) {
            voicePlayer.stop();
            playingVoiceId = null;
            return;
        }
        String source = !TextUtils.isEmpty(message.getPath()) && new java.io.File(message.getPath()).exists() ? message.getPath() : message.getMsg();
        playingVoiceId = message.getMsgId();
        voicePlayer.play(source);
        getMessageProxy().removeMessageById(message.getMsgId());
        if (message.getIsSend() == SenderType.friend.getCode()) {
            onGroupChanged(generateMessageId(), message.getMsgId());
        }
    }

    @Override
    public void onVoiceSeekStart(VoiceSeekBar seekBar, int position, ChatMessageBean message) {
    }

    @Override
    public void onVoiceSeekStop(VoiceSeekBar seekBar, int position, ChatMessageBean message) {
    }

    @Override
    public void onAudioPhoneClick(View view, int position) {
        clearChatHistory();
    }

    @Override
    public void onReplyClick(int position, ChatReplyMessageBean reply) {
        if (reply == null) {
            return;
        }
        int index = chatAdapter.indexOfMessage(reply.getId());
        if (index >= 0) {
            mRecyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onReplyMessage(ChatMessageBean message) {
        showReplyPreview(message);
    }

    @Override
    public void onSwipeFinished() {
    }

    @Override
    public void onListChanged(int position) {
        onListUpdated(position);
    }

    // ---------------------------------------------------------------- input bar

    public final void initInputBar() {
        inputHelper = new MentionInputHelper(this);
        mEtContent.addTextChangedListener(inputHelper);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // with text the button sends it; empty, it records voice
                sendButton.setImageResource(TextUtils.isEmpty(s.toString().trim()) ? R.mipmap.cc_mic : R.mipmap.btn_send);
            }
        });
        inputDetector = EmotionInputDetector.newInstance(this, uiHandler)
                .bindRecordLayout(content_view)
                .bindEmotionPanel(emotionLayout)
                .bindInputEditText(mEtContent)
                .bindEmojiButton(emotion_button)
                .bindPlusMenu(emotionAdd, view_reply_add)
                .bindRecordViews(voice_record_view, input_container_view, recorded_audio_view, (RelativeLayout) findViewById(R.id.ac_rl_more_panel))
                .initMediaRecorder();
        inputDetector.setmEmotionInputListener(this);
        chatInputPanel = new ChatInputPanel(this);
        initEmotionPanel();

        ivReplyImageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideReplyPreview();
            }
        });
        rlUnReadNumViewGrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        ivDelPreventFraud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPreventFraud.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The emotion panel: one page per tab (-1 search, -2 emoji, -3 collected, then the packets).
     */
    public final void initEmotionPanel() {
        emotionModes.clear();
        emotionModes.add(-2);
        emotionModes.add(-3);
        emotionModes.add(-1);
        inputDetector.addEmotionItem(-1, -2, null);
        inputDetector.addEmotionItem(-1, -3, null);
        inputDetector.addEmotionItem(-1, -1, null);
        List<EmotionInfoBean> packets = ImCacheManager.getInstance().getEmotions();
        if (packets != null) {
            for (EmotionInfoBean bean : packets) {
                if (bean != null && !emotionModes.contains(bean.getPacketId())) {
                    emotionModes.add(bean.getPacketId());
                    inputDetector.addEmotionItem(-1, bean.getPacketId(), bean.getCover());
                }
            }
        }
        // packets added in an earlier chat of this run (the ids the panels share)
        for (String id : new ArrayList<>(EmotionInputDetector.loadedPacketIds)) {
            int packetId = Integer.parseInt(id);
            if (packetId > 0 && !emotionModes.contains(packetId)) {
                emotionModes.add(packetId);
                inputDetector.addEmotionItem(-1, packetId, null);
            }
        }
    }

    /**
     * The pages are made when the panel is first opened (their packets load from the server).
     */
    public final void ensureEmotionPages() {
        if (emotionViewPager.getAdapter() != null) {
            return;
        }
        emotionViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                EmotionFragment fragment = new EmotionFragment();
                fragment.setMode(emotionModes.get(position));
                fragment.setIOnEmotionFragmentListener(ChatBaseActivity.this);
                return fragment;
            }

            @Override
            public int getCount() {
                return emotionModes.size();
            }
        });
        emotionViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                inputDetector.selectEmotionTab(emotionModes.get(position));
            }
        });
    }

    @Override
    public void onSendText(String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return;
        }
        String msgId = generateMessageId();
        String replyJson = replyMessage == null ? null : buildWireReply(replyMessage);
        String localReply = replyMessage == null ? null : buildLocalReply(replyMessage);
        if (isGroupChat()) {
            if (inputHelper.isMentionAll(content)) {
                onFileMessageReceived(content, msgId, false, replyJson, localReply);
            } else {
                onMessageReceived(content, inputHelper.collectUids(content), msgId, false, MessageStatus.success.getCode(), replyJson, localReply);
            }
        } else {
            onMessageReceived(content, new Integer[0], msgId, false, MessageStatus.success.getCode(), replyJson, localReply);
        }
        mEtContent.setText("");
        inputHelper.clear();
        hideReplyPreview();
        scrollToBottom();
    }

    @Override
    public void onSendVoice(String path, int seconds) {
        if (TextUtils.isEmpty(path) || seconds <= 0) {
            return;
        }
        String msgId = generateMessageId();
        String replyJson = replyMessage == null ? null : buildWireReply(replyMessage);
        String localReply = replyMessage == null ? null : buildLocalReply(replyMessage);
        getMessageProxy().saveVoiceMessage(chatId, path, seconds, msgId, localReply);
        SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, path);
        hideReplyPreview();
        scrollToBottom();
        uploadVoice(path, seconds, msgId, false, replyJson);
    }

    /**
     * Uploads the recorded file; the returned URL goes out through onMessagePushed.
     */
    public final void uploadVoice(String path, int seconds, String msgId, boolean retry, final String replyJson) {
        trackSending(msgId);
        ThreadPoolManager.getInstance().execute(new UploadVoiceTask(uiHandler, UserPrefs.getToken(), ServerConfig.getUploadUrl(), path, seconds, msgId, retry, new EventCallback() {
            @Override
            public void onError(String tag, Exception e) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getMessageProxy().markMessageFailed(tag);
                        pendingMessageIds.remove(tag);
                    }
                });
            }

            @Override
            public void onEvent(String localPath, String url, String fileType, int length, String id, boolean isRetry) {
                SQLiteOpenManager.getInstance().updateMessageSetMsgByMsgId(id, url);
                onMessagePushed(url, fileType, length, id, isRetry, false, replyJson);
            }
        }));
    }

    /**
     * Album images: each is stored and shown at once, then uploaded and sent with its URL.
     */
    public final void sendImages(List<String> paths, final boolean original) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        final List<UploadFile> files = new ArrayList<>();
        for (String path : paths) {
            String msgId = generateMessageId();
            int[] size = unnamed.GlideImageUtil.readImageSize(path);
            long length = new java.io.File(path).length();
            String fileType = path.lastIndexOf('.') > 0 ? path.substring(path.lastIndexOf('.') + 1) : "jpg";
            getMessageProxy().saveFileMessage(chatId, MessageType.img.getCode(), path, path, msgId, length,
                    size == null ? 0 : size[0], size == null ? 0 : size[1], fileType, isGroupChat(), null);
            trackSending(msgId);
            UploadFile file = new UploadFile();
            file.setPath(path);
            file.setUniqId(msgId);
            files.add(file);
        }
        scrollToBottom();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                new UploadSourceImageTask(getApplicationContext(), uiHandler, 0, UserPrefs.getToken(), files, original, original, new FileUploadListener() {
                    @Override
                    public void onProgress(UploadFile item, long total, long remaining) {
                    }

                    @Override
                    public void onSuccess(int type, UploadFile item, String url, String fileType, long fileLength, int hasSource, int width, int height, boolean isOriginal, String messageId) {
                        final String json = isGroupChat()
                                ? WebSocketRequestWrap.requestSendGroupOriginImage(chatId, url, fileType, item.getUniqId(), hasSource, fileLength, width, height, false, false, null)
                                : WebSocketRequestWrap.requestSendOriginImage(chatId, url, fileType, item.getUniqId(), hasSource, fileLength, width, height, false, false, null);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendWebSocketMessage(json);
                            }
                        });
                    }

                    @Override
                    public void onError(final UploadFile item, Exception e) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (item != null) {
                                    getMessageProxy().markMessageFailed(item.getUniqId());
                                }
                            }
                        });
                    }
                }).uploadImages();
            }
        });
    }

    @Override
    public void onRecordStart() {
        rlRecordVoice.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordTick() {
    }

    @Override
    public void onRecordEnd() {
        rlRecordVoice.setVisibility(View.GONE);
    }

    @Override
    public void onRecordTooShort(int seconds) {
        ToastUtil.show(this, getString(R.string.chat_record_too_short));
    }

    @Override
    public void onInputPanelAction() {
        if (isSelectMode) {
            exitSelectMode();
        }
    }

    @Override
    public void onInputFocused() {
        scrollToBottom();
    }

    @Override
    public void onMoreClick() {
        if (moreDialog != null && moreDialog.isAdded()) {
            return;
        }
        moreDialog = new ChatViewGroupDialogFragment();
        moreDialog.setChatViewGroupListener(this);
        moreDialog.show(getSupportFragmentManager(), "more");
    }

    @Override
    public void onEmojiPanelHidden() {
    }

    @Override
    public void onEmotionTabSelected(int packetId) {
        ensureEmotionPages();
        int index = emotionModes.indexOf(packetId);
        if (index >= 0 && emotionViewPager.getCurrentItem() != index) {
            emotionViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onAlbumClick() {
        GalleryActivity.openActivity(this, REQUEST_ALBUM, new GalleryConfig.Build().limitPickPhoto(9).singlePhoto(false).build());
    }

    @Override
    public void onCameraClick() {
        Intent intent = new Intent(this, CameraFragmentMainActivity.class);
        intent.putExtra("outputFilePath", ImageCacheManager.getInstance().getPhotoDir().getAbsolutePath());
        intent.putExtra("outputFileName", String.valueOf(System.currentTimeMillis()));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onFavoritesClick() {
    }

    @Override
    public void onCardClick() {
        Intent intent = new Intent(this, SelectContactsActivity.class);
        intent.putExtra("select_card_object", getCurrentCard());
        startActivityForResult(intent, REQUEST_CARD);
    }

    // ChatViewGroupDialogFragment ("+" panel)

    @Override
    public void onCameraSelected() {
        onCameraClick();
    }

    @Override
    public void onAlbumSelected() {
        onAlbumClick();
    }

    @Override
    public void onFileSelected() {
        FilePickerBuilder builder = new FilePickerBuilder();
        builder.withActivity(this);
        builder.withRequestCode(REQUEST_FILE);
        builder.withStartPath(ImageCacheManager.getInstance().getRootPath());
        builder.withMultiMode(false);
        // 30 MB, as for group notices
        builder.withMaxFileSize(31457280L);
        builder.start();
    }

    /**
     * A recorded video: stored and shown at once, uploaded in chunks (compressed when large), then
     * sent with its URL.
     */
    public final void sendVideo(String path, final int seconds) {
        final String msgId = generateMessageId();
        long size = new java.io.File(path).length();
        getMessageProxy().saveVideoMessage(chatId, path, path, size, 0, 0, null, seconds, msgId, isGroupChat(), null);
        trackSending(msgId);
        scrollToBottom();
        new com.garsatro.im.module.main.chat.service.video.UploadVideoFileNewChunkService(uiHandler, chatId, UserPrefs.getToken(), seconds, size, path, msgId,
                0, 0, false, isGroupChat(), new com.garsatro.im.module.main.chat.service.video.OnUploadVideoListener() {
            @Override
            public void onSuccess(com.garsatro.im.module.main.bean.UploadVideoFileResponseBean result) {
                com.garsatro.im.websocket.request.SendVideoFileRequestBean bean = new com.garsatro.im.websocket.request.SendVideoFileRequestBean();
                if (isGroupChat()) {
                    bean.setGid(chatId);
                } else {
                    bean.setUid(chatId);
                }
                bean.setMsg(result.getFileName());
                bean.setLcid(msgId);
                bean.setFileType("mp4");
                bean.setFileTime(seconds);
                bean.setFileSize(result.getFileSize());
                bean.setWidth(result.getWidth());
                bean.setHeight(result.getHeight());
                sendWebSocketMessage(isGroupChat() ? WebSocketRequestWrap.requestSendVideoFileMessageOfGroup(bean, false)
                        : WebSocketRequestWrap.requestSendVideoFileMessage(bean, false));
            }

            @Override
            public void onError(String fileid, String filePath, Exception e) {
                getMessageProxy().markMessageFailed(msgId);
            }

            @Override
            public void onProgress(String fileid, long current, long total) {
            }
        }).execute();
    }

    /**
     * A picked file: stored and shown at once, uploaded in chunks, then sent with its URL.
     */
    public final void sendFile(String path) {
        java.io.File file = new java.io.File(path);
        String fileType = FileUtil.getFileSuffix(path);
        final SendAllFileDataBean bean = new SendAllFileDataBean();
        bean.setUniqId(generateMessageId());
        bean.setFileName(file.getName());
        bean.setFileSize((int) file.length());
        bean.setFileType(fileType);
        bean.setGroup(isGroupChat());
        if (isGroupChat()) {
            bean.setGid(chatId);
        } else {
            bean.setUid(chatId);
        }
        bean.setMsg(path);
        // the bubble reads the file's details from the content
        getMessageProxy().saveFileMessage(chatId, FileUtil.getFileType(fileType), path, JSON.toJSONString(bean), bean.getUniqId(),
                file.length(), 0, 0, fileType, isGroupChat(), null);
        trackSending(bean.getUniqId());
        scrollToBottom();
        new FileChunkUploader(uiHandler, UserPrefs.getToken(), bean, java.util.Collections.singletonList(path), new FileUploadCallback() {
            @Override
            public void onSuccess(UploadExcelFileResponseBean response) {
                sendWebSocketMessage(isGroupChat()
                        ? WebSocketRequestWrap.requestSendAllFileMessageOfGroup(response.getData(), false, false, null)
                        : WebSocketRequestWrap.requestSendExcelFileMessage(response.getData(), false, false, null));
            }

            @Override
            public void onError(String uniqId, String filePath, Exception e) {
                getMessageProxy().markMessageFailed(uniqId);
            }
        }).start();
    }

    @Override
    public void onCardSelected() {
        onCardClick();
    }

    @Override
    public void onOriginSendPhotos(List<String> paths) {
        sendImages(paths, true);
    }

    @Override
    public void onSendPhotos(List<String> paths) {
        sendImages(paths, false);
    }

    // EmotionFragment pages

    @Override
    public void onEmotionSelected(EmotionInfoBean emotion) {
        if (emotion == null) {
            return;
        }
        String msgId = generateMessageId();
        String content = JSON.toJSONString(emotion);
        getMessageProxy().saveEmotionMessage(chatId, content, msgId, emotion.getUrl(), emotion.getWidth(), emotion.getHeight(), isGroupChat(), null);
        trackSending(msgId);
        sendWebSocketMessage(isGroupChat()
                ? WebSocketRequestWrap.requestSendGroupEmotionMessage(chatId, content, msgId, false, null)
                : WebSocketRequestWrap.requestSendEmotionMessage(chatId, content, msgId, false, null));
        scrollToBottom();
    }

    @Override
    public void onEmojiSelected(String hash) {
        int start = Math.max(mEtContent.getSelectionStart(), 0);
        mEtContent.getText().insert(start, hash);
    }

    @Override
    public void onDeleteClicked() {
        mEtContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchCancelled() {
    }

    @Override
    public void onCollectionChanged(String hash) {
    }

    @Override
    public void onPacketChanged(int packetId) {
        if (!emotionModes.contains(packetId)) {
            emotionModes.add(packetId);
            inputDetector.addEmotionItem(-1, packetId, null);
            ensureEmotionPages();
            emotionViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPacketDeleted(int packetId) {
        if (emotionModes.remove(Integer.valueOf(packetId))) {
            inputDetector.removeEmotionItem(packetId);
            ensureEmotionPages();
            emotionViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBigImageOpening() {
    }

    @Override
    public void onBigImageClosed() {
    }

    /**
     * A packet picked in the search opens its preview: its stickers are sent on a tap, and the packet
     * is added or removed through the search page.
     */
    @Override
    public void onItemClick(int id) {
        ShowEmotionDialog dialog = new ShowEmotionDialog(this);
        dialog.setPacketId(id);
        dialog.setListener(new ShowEmotionDialog.EmotionActionListener() {
            @Override
            public void onEmotionClick(EmotionInfoBean bean) {
                onEmotionSelected(bean);
            }

            @Override
            public void onAddEmotion(int packetId) {
                collectPacket(packetId, true);
            }

            @Override
            public void onRemoveEmotion(int packetId) {
                collectPacket(packetId, false);
            }
        });
        dialog.show();
    }

    public final void showEmotionInfo(EmotionInfoBean emotion) {
        ShowEmotionInfoDialog dialog = new ShowEmotionInfoDialog(this);
        dialog.setEmotionInfo(emotion);
        dialog.setListener(new ShowEmotionInfoDialog.EmotionActionListener() {
            @Override
            public void onSend(EmotionInfoBean emotionInfo) {
                onEmotionSelected(emotionInfo);
            }

            @Override
            public void addCollect(String hash) {
                collectEmotion(hash, true);
            }

            @Override
            public void removeCollect(String hash) {
                collectEmotion(hash, false);
            }
        });
        dialog.show();
    }

    /**
     * Adds the sticker to the collection or takes it out; the cached collection follows.
     */
    public final void collectEmotion(final String hash, final boolean add) {
        CollectionPicRequest request = new CollectionPicRequest();
        request.setHash(hash);
        ApiCall executor = add ? new AddCollectExecutor(request, UserPrefs.getToken(), UserPrefs.getAesKey())
                : new RemoveCollectExecutor(request, UserPrefs.getToken(), UserPrefs.getAesKey());
        new DataLoader(executor, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                ResponseDataBean bean = (ResponseDataBean) o;
                if (bean == null) {
                    return;
                }
                if (bean.getState() != 0) {
                    ToastUtil.showToast(ChatBaseActivity.this, bean.getMsg());
                } else if (!add) {
                    ImCacheManager.getInstance().removeEmotionByHash(hash);
                }
            }
        }, this, "ChatBaseActivity").start();
    }

    public final void collectPacket(int packetId, boolean add) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmotionFragment && ((EmotionFragment) fragment).mode == -1) {
                ((EmotionFragment) fragment).collectPacket(packetId, add);
            }
        }
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(this, msg);
        }
    }

    // ---------------------------------------------------------------- reply preview

    public final void showReplyPreview(ChatMessageBean message) {
        if (message == null) {
            return;
        }
        replyMessage = message;
        rlReplyView.setVisibility(View.VISIBLE);
        String name = message.getIsSend() == SenderType.me.getCode() ? UserPrefs.getNickName() : message.getTalker();
        tvReplyTitle.setText(getString(R.string.reply_friend) + " " + (name == null ? "" : name));
        boolean image = message.getType() == MessageType.img.getCode() || message.getType() == MessageType.origin_Img.getCode();
        ivReplyImageContent.setVisibility(image ? View.VISIBLE : View.GONE);
        tvReplyContent.setText(image ? getString(R.string.text_message_img) : describe(message));
        mEtContent.requestFocus();
    }

    public final void hideReplyPreview() {
        replyMessage = null;
        rlReplyView.setVisibility(View.GONE);
    }

    public final String describe(ChatMessageBean message) {
        int type = message.getType();
        if (type == MessageType.voice.getCode()) {
            return getString(R.string.text_message_voice);
        } else if (type == MessageType.video.getCode()) {
            return getString(R.string.text_message_video);
        } else if (type == MessageType.card.getCode()) {
            return getString(R.string.text_message_card);
        } else if (type == MessageType.emotion.getCode()) {
            return getString(R.string.text_message_emotion);
        } else if (type == MessageType.fileExcel.getCode() || type == MessageType.fileDoc.getCode() || type == MessageType.fileOther.getCode()) {
            return getString(R.string.text_message_file);
        }
        return message.getMsg();
    }

    /**
     * What the send builders take as replyJson: the quoted message's author and id.
     */
    public final String buildWireReply(ChatMessageBean message) {
        ReplyObjRequestBean bean = new ReplyObjRequestBean();
        int author = message.getIsSend() == SenderType.me.getCode() ? UserPrefs.getUid() : message.getFriendUid() > 0 ? message.getFriendUid() : message.getUid();
        bean.setAuthorid(String.valueOf(author));
        bean.setUniqueid(message.getMsgId());
        return JSON.toJSONString(bean);
    }

    /**
     * What is stored with the own message and drawn by ChatAdapter.bindReply.
     */
    public final String buildLocalReply(ChatMessageBean message) {
        ChatReplyMessageBean bean = new ChatReplyMessageBean();
        bean.setId(message.getMsgId());
        bean.setContent(message.getMsg());
        bean.setUrl(message.getMsg());
        bean.setMsgtype(message.getType());
        bean.setFileType(message.getFileType());
        boolean mine = message.getIsSend() == SenderType.me.getCode();
        bean.setFriendUid(mine ? UserPrefs.getUid() : message.getFriendUid());
        bean.setNickname(mine ? UserPrefs.getNickName() : message.getTalker());
        return JSON.toJSONString(bean);
    }

    public static String toWireReply(String localReply) {
        if (TextUtils.isEmpty(localReply)) {
            return null;
        }
        try {
            ChatReplyMessageBean reply = JSON.parseObject(localReply, ChatReplyMessageBean.class);
            ReplyObjRequestBean bean = new ReplyObjRequestBean();
            bean.setAuthorid(String.valueOf(reply.getFriendUid()));
            bean.setUniqueid(reply.getId());
            return JSON.toJSONString(bean);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- select mode

    public final void initTitleActions() {
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        ivTitlePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChatHistory();
            }
        });
        View.OnClickListener details = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectMode) {
                    onMessagesLoaded();
                }
            }
        };
        ivTitleDetail.setOnClickListener(details);
        rlTitleRight.setOnClickListener(details);
        ivTitleCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copySelected();
            }
        });
        ivTitleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An owner or manager may delete members' messages for the whole group (c2m25).
                boolean forGroup = isGroupChat() && (isGroupAdmin || isGroupManager) && !getMessageProxy().hasSelfSentSelected();
                ChatFriendMsgDeleteDialog dialog = new ChatFriendMsgDeleteDialog(ChatBaseActivity.this, forGroup, new ChatFriendMsgDeleteDialog.FriendMsgDeleteListener() {
                    @Override
                    public void onDelete(List<ChatMessageBean> messages) {
                        deleteSelected();
                    }

                    @Override
                    public void onRelay(List<ChatMessageBean> messages) {
                        for (ChatMessageBean bean : messages) {
                            sendWebSocketMessage(WebSocketRequestWrap.requestDeleteFriendMsgOfGroup(generateMessageId(), bean.getMsgId()));
                        }
                        exitSelectMode();
                    }
                });
                dialog.setMessages(new ArrayList<>(getMessageProxy().getSelectedMessages()));
                dialog.show();
            }
        });
        ivTitleReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChatMessageBean> selected = getMessageProxy().getSelectedMessages();
                if (selected != null && selected.size() == 1) {
                    ChatMessageBean message = selected.get(0);
                    exitSelectMode();
                    showReplyPreview(message);
                }
            }
        });
        ivTitleForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardSelected();
            }
        });
        ivTitleCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectSelected();
            }
        });
        ivTitleReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatBaseActivity.this, ReportActivity.class);
                List<ChatMessageBean> selected = getMessageProxy().getSelectedMessages();
                int uid = chatId;
                if (selected != null && !selected.isEmpty() && isGroupChat()) {
                    uid = selected.get(0).getFriendUid();
                }
                intent.putExtra("friendUid", uid);
                exitSelectMode();
                startActivity(intent);
            }
        });
    }

    public final void enterSelectMode() {
        isSelectMode = true;
        chatInputPanel.collapse();
        setSelectViews(true);
    }

    public final void exitSelectMode() {
        isSelectMode = false;
        getMessageProxy().resetAllItemsByLongClick();
        setSelectViews(false);
    }

    public final void setSelectViews(boolean select) {
        int actions = select ? View.VISIBLE : View.GONE;
        int normal = select ? View.GONE : View.VISIBLE;
        ivTitleReply.setVisibility(actions);
        ivTitleForward.setVisibility(actions);
        ivTitleCopy.setVisibility(actions);
        ivTitleCollect.setVisibility(actions);
        ivTitleDelete.setVisibility(actions);
        ivTitleReport.setVisibility(actions);
        rtvSelectCount.setVisibility(actions);
        tvChatName.setVisibility(normal);
        ivTitleHead.setVisibility(normal);
        rlTitleRight.setVisibility(normal);
        llViewInput.setVisibility(select ? View.GONE : (tvAllShieldSend.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        updateSelectCount();
    }

    public final void updateSelectCount() {
        ChatBaseMessageDataProxy proxy = getMessageProxy();
        int count = proxy.getSelectedCount();
        rtvSelectCount.setText(String.valueOf(count), true);
        boolean any = count > 0;
        ivTitleDelete.setEnabled(any);
        ivTitleForward.setEnabled(any && !proxy.isSelectionAudioPhoneOnly());
        ivTitleCollect.setEnabled(any);
        ivTitleCopy.setEnabled(proxy.isSingleTextSelected());
        ivTitleReply.setEnabled(count == 1 && proxy.canOperateFirstSelected());
        ivTitleReport.setEnabled(any && !proxy.hasSelfSentSelected());
    }

    public final void copySelected() {
        ChatBaseMessageDataProxy proxy = getMessageProxy();
        if (!proxy.isSingleTextSelected()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", proxy.getSelectedMessages().get(0).getMsg()));
        ToastUtil.show(this, getString(R.string.copy_success));
        exitSelectMode();
    }

    /**
     * Deletes the selected messages on this device and asks the server to drop them for this user
     * (c2m15).
     */
    public final void deleteSelected() {
        List<ChatMessageBean> selected = getMessageProxy().getSelectedMessages();
        if (selected == null || selected.isEmpty()) {
            return;
        }
        for (ChatMessageBean bean : new ArrayList<>(selected)) {
            String msgId = bean.getMsgId();
            if (TextUtils.isEmpty(msgId)) {
                continue;
            }
            if (bean.getStatus() != MessageStatus.failed.getCode() && bean.getStatus() != MessageStatus.sending.getCode()) {
                sendWebSocketMessage(WebSocketRequestWrap.requestDeleteMsg(isGroupChat() ? chatId : 0, false, generateMessageId(), msgId));
            }
            getMessageProxy().deleteMessageById(msgId);
        }
        exitSelectMode();
        ToastUtil.show(this, getString(R.string.delete_msg_success));
    }

    public final void collectSelected() {
        List<ChatMessageBean> selected = getMessageProxy().getSelectedMessages();
        if (selected == null || selected.isEmpty()) {
            return;
        }
        for (ChatMessageBean message : new ArrayList<>(selected)) {
            CollectRequestBean bean = new CollectRequestBean();
            bean.setMsgUid(message.getIsSend() == SenderType.me.getCode() ? UserPrefs.getUid() : message.getFriendUid());
            int type = message.getType() == MessageType.textAt.getCode() ? MessageType.text.getCode() : message.getType();
            bean.setMsgType(type);
            bean.setUniqueid(message.getMsgId());
            bean.setMsgFromTime(message.getTime() / 1000);
            bean.setMsgContent(message.getMsg());
            if (type == MessageType.voice.getCode() || type == MessageType.video.getCode()) {
                bean.setFileTime(message.getLength());
            }
            bean.setUrlIsNew(0);
            new HttpTask<ResponseDataBean>(new CollectRequest(bean, UserPrefs.getToken(), UserPrefs.getAesKey()), new ResultCallback<ResponseDataBean>() {
                @Override
                public void onResult(ApiCall<ResponseDataBean> api, ResponseDataBean result) {
                    boolean ok = result != null && result.isSuccess();
                    ToastUtil.show(ChatBaseActivity.this, getString(ok ? R.string.collect_success : R.string.collect_failed));
                }
            }, this, TAG).execute();
        }
        exitSelectMode();
    }

    public final void forwardSelected() {
        final ChatBaseMessageDataProxy proxy = getMessageProxy();
        if (proxy.getSelectedCount() <= 0) {
            return;
        }
        relayFragment = new RelayMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data_relay_num", proxy.getSelectedCount());
        bundle.putInt("extra_data_relay_operate_status", ClickType.longClick.getValue());
        relayFragment.setArguments(bundle);
        relayFragment.setRelayCallback(new RelayMsgFragment.RelayCallback() {
            @Override
            public void onRelay(int num, List<RelayContactBean> contacts, int operateStatus) {
                if (relayFragment != null) {
                    relayFragment.dismiss();
                    relayFragment = null;
                }
                relayMessages(new ArrayList<>(proxy.getSelectedMessages()), contacts);
                exitSelectMode();
            }
        });
        relayFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Sends each selected text, card or emotion (and sent images, by their URL) to each chosen chat
     * as a new message, stored in that chat's history.
     */
    public final void relayMessages(List<ChatMessageBean> messages, List<RelayContactBean> contacts) {
        if (messages == null || contacts == null) {
            return;
        }
        ChatBaseMessageDataProxy proxy = getMessageProxy();
        for (ChatMessageBean bean : messages) {
            int type = bean.getType();
            for (RelayContactBean contact : contacts) {
                boolean group = contact.getGid() > 0;
                int target = group ? contact.getGid() : contact.getUid();
                String msgId = generateMessageId();
                String json = null;
                if (type == MessageType.text.getCode() || type == MessageType.textAt.getCode()) {
                    proxy.saveTextMessage(target, bean.getMsg(), msgId, group, null);
                    json = group ? WebSocketRequestWrap.requestSendGroupMessage(bean.getMsg(), target, contact.getGroupName(), msgId, false, null)
                            : WebSocketRequestWrap.requestSendMessage(bean.getMsg(), target, msgId, false, null);
                } else if (type == MessageType.card.getCode()) {
                    proxy.saveTypedMessage(target, bean.getMsg(), type, 0L, "", "", msgId, group, null);
                    json = group ? WebSocketRequestWrap.requestSendGroupBusinessCard(bean.getMsg(), target, msgId, false)
                            : WebSocketRequestWrap.requestSendBusinessCard(bean.getMsg(), target, msgId, false);
                } else if (type == MessageType.emotion.getCode()) {
                    proxy.saveEmotionMessage(target, bean.getMsg(), msgId, bean.getPath(), bean.getWidth(), bean.getHeight(), group, null);
                    json = group ? WebSocketRequestWrap.requestSendGroupEmotionMessage(target, bean.getMsg(), msgId, false, null)
                            : WebSocketRequestWrap.requestSendEmotionMessage(target, bean.getMsg(), msgId, false, null);
                } else if ((type == MessageType.img.getCode() || type == MessageType.origin_Img.getCode())
                        && bean.getMsg() != null && bean.getMsg().startsWith("http")) {
                    int source = type == MessageType.origin_Img.getCode() ? 1 : 0;
                    proxy.saveFileMessage(target, type, bean.getPath(), bean.getMsg(), msgId, bean.getFileSize(), bean.getWidth(), bean.getHeight(), bean.getFileType(), group, null);
                    json = group ? WebSocketRequestWrap.requestSendGroupOriginImage(target, bean.getMsg(), bean.getFileType(), msgId, source, bean.getFileSize(), bean.getWidth(), bean.getHeight(), false, true, null)
                            : WebSocketRequestWrap.requestSendOriginImage(target, bean.getMsg(), bean.getFileType(), msgId, source, bean.getFileSize(), bean.getWidth(), bean.getHeight(), false, true, null);
                }
                if (json != null) {
                    trackSending(msgId);
                    sendWebSocketMessage(json);
                }
            }
        }
        ToastUtil.show(this, getString(R.string.relay_success));
    }

    // ---------------------------------------------------------------- calls

    /**
     * Rings the friend of this chat.
     */
    public void startVoiceCall() {
        Intent intent = new Intent(this, CallTransitionActivity.class);
        intent.putExtra("isMeCall", true);
        intent.putExtra("friendUid", chatId);
        intent.putExtra("friendName", friendName);
        startActivity(intent);
    }

    /**
     * Starts a group call with the members picked in SelectFriendCallGroupActivity (request 15).
     */
    public final void startGroupCall(List<FriendDetailedInfo> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        ArrayList<PhoneGroupMemberBean> members = new ArrayList<>();
        for (FriendDetailedInfo info : selected) {
            PhoneGroupMemberBean bean = new PhoneGroupMemberBean();
            bean.setUid(parseIntSafe(info.getFriendUid()));
            bean.setAgree(false);
            bean.setAvatar(info.getAvatar());
            bean.setRemarkName(TextUtils.isEmpty(info.getRemarkName()) ? info.getNickname() : info.getRemarkName());
            members.add(bean);
        }
        Intent intent = new Intent(this, CallTransitionActivity.class);
        intent.putExtra("groupCall", true);
        intent.putExtra("groupGid", chatId);
        intent.putExtra("createUid", UserPrefs.getUid());
        intent.putExtra("friendName", chatName);
        intent.putParcelableArrayListExtra("groupFriendInfoList", members);
        startActivity(intent);
    }

    // ---------------------------------------------------------------- helpers of the input bar

    /**
     * Closes whatever is open below the input field: the emotion panel, the "+" strip and the
     * keyboard.
     */
    public static class ChatInputPanel {
        public ChatBaseActivity activity;

        public ChatInputPanel(ChatBaseActivity activity) {
            this.activity = activity;
        }

        public void collapse() {
            EmotionInputDetector detector = activity.inputDetector;
            if (detector == null) {
                return;
            }
            detector.hideEmojiPanelImmediately();
            detector.hidePanelContainer();
            detector.hideKeyboard();
        }
    }

    /**
     * Watches the input of a group chat for a typed "@" (which opens the member picker through the
     * updateUnreadCount hook) and keeps the members mentioned in the text, for the at list sent with
     * it. While inactive (the picker is open, or a name is being inserted) typing "@" does nothing.
     */
    public static class MentionInputHelper implements TextWatcher {
        public ChatBaseActivity activity;
        public boolean active = true;
        public boolean mentionAll;
        public List<Integer> uids = new ArrayList<>();
        public List<String> names = new ArrayList<>();

        public MentionInputHelper(ChatBaseActivity activity) {
            this.activity = activity;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!active || !activity.isGroupChat() || count != 1 || before != 0) {
                return;
            }
            if (s.charAt(start) == '@') {
                activity.updateUnreadCount(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * Result of the member picker: 0 with the member, 1 for everyone.
         */
        public void onPicked(int resultCode, Intent data) {
            if (resultCode == 1) {
                mentionAll = true;
                insertName(activity.getString(R.string.select_all_members));
            } else if (data != null && data.hasExtra("extra_select_remind_person")) {
                FriendDetailedInfo info = data.getParcelableExtra("extra_select_remind_person");
                if (info != null) {
                    String name = TextUtils.isEmpty(info.getRemarkName()) ? info.getNickname() : info.getRemarkName();
                    uids.add(parseIntSafe(info.getFriendUid()));
                    names.add(name);
                    insertName(name);
                }
            }
            active = true;
        }

        /**
         * Mentions a member without typing (a long press on the avatar).
         */
        public void addMention(int uid, String name) {
            if (uid <= 0 || TextUtils.isEmpty(name)) {
                return;
            }
            active = false;
            activity.mEtContent.getText().insert(Math.max(activity.mEtContent.getSelectionStart(), 0), "@");
            uids.add(uid);
            names.add(name);
            insertName(name);
            active = true;
        }

        public void insertName(String name) {
            boolean old = active;
            active = false;
            int cursor = Math.max(activity.mEtContent.getSelectionStart(), 0);
            activity.mEtContent.getText().insert(cursor, name + " ");
            active = old;
        }

        public boolean isMentionAll(String content) {
            return mentionAll && content.contains("@" + activity.getString(R.string.select_all_members));
        }

        /**
         * The members whose "@name" is still in the text.
         */
        public Integer[] collectUids(String content) {
            List<Integer> result = new ArrayList<>();
            for (int i = 0; i < uids.size(); i++) {
                if (content.contains("@" + names.get(i)) && !result.contains(uids.get(i))) {
                    result.add(uids.get(i));
                }
            }
            return result.toArray(new Integer[0]);
        }

        public void clear() {
            uids.clear();
            names.clear();
            mentionAll = false;
        }

        /**
         * Reads back the at list stored with a message ("[1, 2]").
         */
        public static Integer[] parseUids(String stored) {
            List<Integer> result = new ArrayList<>();
            if (!TextUtils.isEmpty(stored)) {
                for (String part : stored.replace("[", "").replace("]", "").split(",")) {
                    int uid = parseIntSafe(part);
                    if (uid > 0) {
                        result.add(uid);
                    }
                }
            }
            return result.toArray(new Integer[0]);
        }
    }
}
