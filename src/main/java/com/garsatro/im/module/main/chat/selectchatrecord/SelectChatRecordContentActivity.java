/*
 * Shows one category of a single chat's history and lets the user act on it. The category comes
 * from intent extras: files, links, images and videos, or chat records. initStatusBar reads the
 * chat ids and contentType, then initData picks a layout and adapter, and loadRecords runs a
 * ChatMessageLoader in an HttpTask to fill that adapter. In image/video mode the grid gets sticky
 * date headers, multi-select with forward, collect and delete, and a full-screen preview that can
 * copy videos into the camera folder. Forwarding and deleting go to a bound WebSocket service as
 * Messenger messages, and forwarded ids stay in pendingMsgIds and relayTracker until the service
 * reports a result. Tapping a record opens the chat at that row and passes its result back to the
 * caller.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.request.collect.CollectRequestBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.SuspendDeleteDBBean;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.dialog.ChatWithdrawOperateDialog;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.bean.ChatFriendFileBean;
import com.garsatro.im.module.main.bean.ChatFriendVideoFileBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.RelayContactBean;
import com.garsatro.im.module.main.chat.ChatBaseActivity;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.module.main.chat.RelayMsgFragment;
import com.garsatro.im.module.main.chat.adapter.SelectChatRecordAdapter;
import com.garsatro.im.module.main.chat.adapter.SelectChatRecordContentAdapter;
import com.garsatro.im.module.main.chat.adapter.SelectChatRecordContentImgAdapter;
import com.garsatro.im.module.x5webview.X5WebViewActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.request.SendVideoFileRequestBean;
import com.tencent.smtt.sdk.TbsReaderView;

import io.zhuliang.appchooser.AppChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ThreadPoolManager;
import unnamed.ImageAdapterConfig;
import unnamed.MessageListener;
import unnamed.DownloadFileTask;
import unnamed.DataLoader;
import unnamed.TaskCanceller;
import unnamed.HttpTask;
import unnamed.ChatMessageListener;
import unnamed.ImageLoadOptions;
import unnamed.TimeUtils;
import unnamed.VideoDownloadTask;
import unnamed.UserPrefs;
import unnamed.ToastUtil;
import unnamed.ChatListDataProxy;
import unnamed.ImCacheManager;
import unnamed.TransfereeDialog;
import unnamed.MessageType;
import unnamed.MessageDialog;
import unnamed.RelayTracker;
import unnamed.MessageStatus;
import unnamed.ClickType;
import unnamed.ViewProvider;
import unnamed.ServerMessageType;
import unnamed.SenderType;
import unnamed.AppFileManager;
import unnamed.ChatMessageLoader;
import unnamed.DensityUtil;
import unnamed.ImageCacheManager;
import unnamed.VideoPlayerManager;
import unnamed.FileUtil;
import unnamed.CollectRequest;
import unnamed.LogUtil;
import unnamed.ImageMessageItem;
import unnamed.PermissionUtils;
import unnamed.GlideImageLoader;
import unnamed.ResultCallback;

public class SelectChatRecordContentActivity extends AppBaseActivity implements ChatMessageListener, MessageListener {

    /**
     * Used for log output and as the tag handed to every HttpTask, DataLoader and TaskCanceller
     * call in this activity.
     */
    private static final String TAG = "SelectChatRecordContentActivity";
    @BindView(R.id.aschrc_iv_back)
    ImageView ivBack;
    @BindView(R.id.aschrc_recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.aschrc_tv_title)
    TextView tvTitle;
    @BindView(R.id.aschrc_iv_emptyImg)
    ImageView ivEmptyImg;
    @BindView(R.id.aschrc_tv_emptyHint)
    TextView tvEmptyHint;
    @BindView(R.id.aschrc_tv_select)
    TextView tvSelectTitle;
    /**
     * Bottom bar holding forward, collect and delete. onStatusChanged shows it while at least one
     * grid item is selected; resetSelectState and a finished relay hide it.
     */
    @BindView(R.id.aschrc_rl_bottomForward)
    RelativeLayout rlBottomForward;
    @BindView(R.id.aschrc_iv_forward)
    ImageView ivForward;
    @BindView(R.id.aschrc_iv_collect)
    ImageView ivCollect;
    @BindView(R.id.aschrc_iv_delete)
    ImageView ivDelete;

    /**
     * Group id from the keyGid extra, defaulting to 0. Any value above 0 makes this a group chat
     * and sets isGroup.
     */
    private int gid;
    /**
     * Friend id from keyFriendUid. Preview cache paths and file downloads use it in place of gid
     * when isGroup is false.
     */
    private int friendUid;
    /**
     * Selects the mode: 1 and 2 use a list with SelectChatRecordContentAdapter, 3 a four-column
     * image grid, 5 a list with SelectChatRecordAdapter. Any other value creates no adapter and
     * sets no title.
     */
    private int contentType;
    private boolean isGroup;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    /**
     * Only the adapter for the current contentType is created and the others stay null, which is
     * why handlers shared by every mode check imgAdapter for null first.
     */
    private SelectChatRecordContentImgAdapter imgAdapter;
    private SelectChatRecordAdapter chatAdapter;
    private SelectChatRecordContentAdapter contentAdapter;

    /**
     * These task references are kept only so onDestroy can cancel work still running.
     */
    private HttpTask queryTask;
    private DataLoader downloadTask;
    private DataLoader extraTask;

    private PowerfulStickyDecoration stickyDecoration;

    /**
     * Kept so relayCallback can dismiss the dialog it showed; it is cleared to null after
     * dismissal.
     */
    private RelayMsgFragment relayFragment;
    /**
     * Created lazily inside the thread-pool runnable in saveRelayRecord, so its first use happens
     * off the main thread.
     */
    private ChatListDataProxy relayDbHelper;

    /**
     * Ids of forwarded images and videos whose send result has not come back yet. An id is added
     * only when ImCacheManager is ready and the id is not already present. onServiceMessage
     * removes it when code 116 arrives.
     */
    private List<String> pendingMsgIds;
    /**
     * Every id generated by relayMessagesTo, one per message and contact pair; this class only
     * appends to it.
     */
    private List<String> relayMsgIds;
    /**
     * Records the details of each forwarded item under its new id, so a later service result can
     * be turned back into that id.
     */
    private RelayTracker relayTracker;

    /**
     * Rebuilt on every preview. Its index matches the page positions of the preview dialog, and
     * saveVideoToAlbum relies on that match.
     */
    private List<ImageMessageItem> imageItems;
    /**
     * Position of the tapped message among media items only, written by buildImageItems while it
     * walks the list.
     */
    private int currentIndex;

    private TransfereeDialog transfereeDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_chat_record_content;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        gid = intent.getIntExtra("keyGid", 0);
        friendUid = intent.getIntExtra("keyFriendUid", 0);
        // For example, keyGid 12 gives isGroup true, while a missing extra leaves gid at 0 and
        // isGroup false.
        if (gid > 0) {
            isGroup = true;
        } else {
            isGroup = false;
        }
        contentType = intent.getIntExtra("keyContentType", 0);

        // The relay lists and tracker are created up front because onServiceMessage and the relay
        // paths use them without further setup.
        relayTracker = new RelayTracker();

        relayMsgIds = new ArrayList<>();
        pendingMsgIds = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();

        String title = null;

        // File mode: a vertical list with the file adapter and the file empty-state picture.
        if (contentType == 1) {
            title = getResources().getString(R.string.search_chat_file);
            ivEmptyImg.setImageResource(R.mipmap.pic_select_chat_file);
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            contentAdapter = new SelectChatRecordContentAdapter(this, 1, this);
            recyclerView.setAdapter(contentAdapter);
        } else if (contentType == 2) {
            title = getResources().getString(R.string.search_chat_link);
            ivEmptyImg.setImageResource(R.mipmap.pic_select_chat_link);
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            contentAdapter = new SelectChatRecordContentAdapter(this, 2, this);
            recyclerView.setAdapter(contentAdapter);
        } else if (contentType == 3) {
            title = getResources().getString(R.string.search_chat_image_video);
            tvSelectTitle.setVisibility(View.VISIBLE);
            ivEmptyImg.setImageResource(R.mipmap.icon_select_chat_pic);
            imgAdapter = new SelectChatRecordContentImgAdapter(this, this);
            gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(imgAdapter);
            tvSelectTitle.setVisibility(View.VISIBLE);

            // Must run after setLayoutManager because initStickyDecoration hands gridLayoutManager
            // to the decoration builder.
            initStickyDecoration();
            // Only this mode binds the WebSocket service, and the forward and delete paths below
            // send through it.
            bindWebSocketService();

            // Forward opens the relay picker; the actual send happens later in relayCallback.
            ivForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardSelected();
                    ImCacheManager.getInstance().setPlaying(true);
                }
            });
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectSelected();
                }
            });
            // Delete may open one or two dialogs before anything is removed; see
            // chooseDeleteAction.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                    ImCacheManager.getInstance().setPlaying(true);
                }
            });
        } else if (contentType == 5) {
            // Chat-record mode hides the empty picture and uses the record adapter, whose clicks
            // reach onMessageClick.
            title = getResources().getString(R.string.search_chat_group_friend_title);
            ivEmptyImg.setVisibility(View.GONE);
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            chatAdapter = new SelectChatRecordAdapter(this, this);
            recyclerView.setAdapter(chatAdapter);
        }

        // A null title, which happens for an unknown contentType, leaves both the title and the
        // empty hint untouched.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            String emptyTitle = title;
            // In mode 5 the hint ends with the search_chat_content string instead of the page
            // title; other modes append the title itself.
            if (contentType == 5) {
                emptyTitle = getResources().getString(R.string.search_chat_content);
            }
            tvEmptyHint.setText(getResources().getString(R.string.search_chat_null) + emptyTitle);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Toggles bulk selection. When the adapter reports isFirstItemSelectable it clears
        // everything and resets the bar. Otherwise it calls selectAll and relabels the toggle as
        // cancel_select.
        tvSelectTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgAdapter != null) {
                    if (imgAdapter.isFirstItemSelectable()) {
                        tvSelectTitle.setText(getResources().getString(R.string.select));
                        imgAdapter.clearSelection();
                        resetSelectState();
                    } else {
                        tvSelectTitle.setText(getResources().getString(R.string.cancel_select));
                        imgAdapter.selectAll();
                    }
                }
            }
        });

        // Runs last, after the adapter for this mode exists, because the load callback writes
        // straight into it.
        loadRecords();
    }

    @Override
    public void registerClient() {
        // Registers this client with the bound service. It does nothing when the service is not
        // bound yet.
        Log.w(TAG, " sendMessageOnMessenger()  mBound : " + serviceBound);
        if (!serviceBound) {
            return;
        }
        // Code 1007 carries replyTo, so the service can answer through replyMessenger.
        Message msg = Message.obtain(null, 1007, 0, 0);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, "发送失败 Exception : " + e.getMessage());
        }
    }

    @Override
    public void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);

        try {
            Bundle b = msg.getData();
            if (b == null) {
                return;
            }

            // relayTracker turns the result_data string back into the local message id. A matched
            // id is dropped from pendingMsgIds and from the recent-search cache; a null or empty
            // id is ignored.
            if (msg.what == 116) {
                String resultData = b.getString("result_data");
                Log.w(TAG, resultData);
                if (relayTracker != null) {
                    String msgId = relayTracker.resolveMsgId(resultData);
                    if (msgId != null && !msgId.isEmpty()) {
                        pendingMsgIds.remove(msgId);
                        ImCacheManager.getInstance().removeRecentSearch(msgId);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves selection mode: clears the adapter selection, hides the bottom bar and restores the
     * Select label. Selection handlers and the relay path both call it.
     */
    private void resetSelectState() {
        if (imgAdapter != null) {
            imgAdapter.clearSelection();
        }
        if (rlBottomForward != null) {
            rlBottomForward.setVisibility(View.GONE);
        }
        tvSelectTitle.setText(getResources().getString(R.string.select));
    }

    /**
     * Builds the sticky headers for the image grid. Each position's title is the relative date of
     * its message. The header view shows that date plus the group size followed by the zhang
     * string.
     */
    private void initStickyDecoration() {
        PowerfulStickyDecoration.Builder builder = PowerfulStickyDecoration.Builder
                .init(new ViewProvider() {
                    @Override
                    public String getGroupTitle(int position) {
                        // Any failure, such as a position beyond the item list, yields an empty
                        // title instead of throwing out of the decoration.
                        try {
                            List<SelectChatRecordContentImgAdapter.ContentItem> items = imgAdapter.getItems();
                            return TimeUtils.formatRelativeDateTime(items.get(position).getMessage().getTime());
                        } catch (Exception ex) {
                            return "";
                        }
                    }

                    @Override
                    public View getViewAt(int position) {
                        // A new header view is inflated for each call; the guards below return it
                        // blank when there is no item at that position.
                        View view = getLayoutInflater().inflate(R.layout.item_select_recrod_content, null, false);
                        TextView iv_time = view.findViewById(R.id.iscrci_tv_time);
                        TextView iv_num = view.findViewById(R.id.iscrci_tv_num);
                        if (imgAdapter != null) {
                            List<SelectChatRecordContentImgAdapter.ContentItem> items = imgAdapter.getItems();
                            if (items == null || items.isEmpty()) {
                                return view;
                            }

                            // Guards against positions beyond the current item list, which can
                            // happen right after items are removed.
                            if (position >= items.size()) {
                                return view;
                            }

                            SelectChatRecordContentImgAdapter.ContentItem contentItem = items.get(position);
                            if (contentItem == null || contentItem.getMessage() == null) {
                                return view;
                            }

                            iv_time.setText(TimeUtils.formatRelativeDateTime(contentItem.getMessage().getTime()));
                            // For example, a group of 7 items shows 7 followed by the zhang
                            // string.
                            iv_num.setText(contentItem.getGroupSize() + getResources().getString(R.string.zhang));
                        }
                        return view;
                    }

                    @Override
                    public boolean isReady() {
                        return true;
                    }
                });
        builder.a(true);
        builder.a(DensityUtil.dpToPx(this, 30.0F));
        // Passes the grid manager so headers line up with the four-column span; it needs
        // gridLayoutManager to be set already.
        builder.resetSpan(recyclerView, gridLayoutManager);

        stickyDecoration = builder.build();
        recyclerView.addItemDecoration(stickyDecoration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 comes from openGroupChat and openFriendChat. Result 2 is passed straight
        // up to the caller. Result 3 passes the chat id and name up, and only when data is
        // present.
        if (requestCode == 1) {
            if (resultCode == 2) {
                setResult(2);
                finish();
            } else if (resultCode == 3) {
                if (data != null) {
                    setResult(3, buildResultIntent(data));
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any query, download or extra task that may still be running, by tag.
        TaskCanceller.cancel(queryTask, TAG);
        TaskCanceller.cancel(downloadTask, TAG);
        TaskCanceller.cancel(extraTask, TAG);
    }

    private void loadRecords() {
        // Loads messages for this chat filtered by contentType; the null argument is passed
        // through unchanged.
        ChatMessageLoader task = new ChatMessageLoader(friendUid, gid, null, contentType);

        queryTask = new HttpTask<>(task, new ResultCallback<ArrayList<ChatMessageBean>>() {
            @Override
            public void onResult(ApiCall<ArrayList<ChatMessageBean>> api, ArrayList<ChatMessageBean> beans) {
                // A non-null, non-empty result shows the list and hides the empty state;
                // everything else shows the empty state.
                if (beans != null && beans.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ivEmptyImg.setVisibility(View.GONE);
                    tvEmptyHint.setVisibility(View.GONE);

                    // The result goes only to the adapter this mode created, matching the choice
                    // made in initData.
                    if (contentType == 1 || contentType == 2) {
                        contentAdapter.setMessages(beans);
                        contentAdapter.notifyDataSetChanged();
                    } else if (contentType == 3) {
                        imgAdapter.setMessages(beans);
                        imgAdapter.notifyDataSetChanged();
                        if (beans == null || beans.isEmpty()) {
                            tvSelectTitle.setVisibility(View.GONE);
                        }
                    } else if (contentType == 5) {
                        chatAdapter.setMessages(beans);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With nothing to show, the Select toggle is hidden in image mode, so
                    // selection cannot start on an empty grid.
                    recyclerView.setVisibility(View.GONE);
                    ivEmptyImg.setVisibility(View.VISIBLE);
                    tvEmptyHint.setVisibility(View.VISIBLE);

                    if (contentType == 3) {
                        tvSelectTitle.setVisibility(View.GONE);
                    }
                }
            }
        }, this, TAG, true);
        queryTask.execute();
    }

    /**
     * 收藏多选
     */
    private void collectSelected() {
        // With nothing selected it returns and leaves the selection as it is. Otherwise it
        // collects each message and then leaves selection mode.
        List<ChatMessageBean> msgs = imgAdapter.getSelectedMessages();
        if (msgs == null || msgs.size() <= 0) {
            return;
        }
        // Adjusts each message's path or msg field as collection needs and sends one collect
        // request per message.
        fixMediaPaths(msgs);
        resetSelectState();
    }

    /**
     * 删除多选
     */
    private void deleteSelected() {
        // The chosen messages go to the delete flow, while the selection is reset at once, even
        // though dialogs may still be open.
        List<ChatMessageBean> msgs = imgAdapter.getSelectedMessages();
        if (msgs == null || msgs.size() <= 0) {
            return;
        }
        chooseDeleteAction(msgs);
        resetSelectState();
    }

    /**
     * 转发
     */
    private void forwardSelected() {
        // The selected count is passed to the relay picker; the messages themselves are read again
        // when the picker calls back.
        if (imgAdapter != null) {
            int num = imgAdapter.getSelectedCount();
            showRelayFragment(num);
        }
    }

    private void showRelayFragment(int num) {
        // A new fragment for every forward. It is kept in relayFragment so the callback can
        // dismiss it.
        relayFragment = new RelayMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data_relay_num", num);
        // The operate status is the longClick value from ClickType.
        bundle.putInt("extra_data_relay_operate_status", ClickType.longClick.getValue());
        relayFragment.setArguments(bundle);
        relayFragment.setRelayCallback(relayCallback);
        relayFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * 转发回调
     */
    private RelayMsgFragment.RelayCallback relayCallback = new RelayMsgFragment.RelayCallback() {
        @Override
        public void onRelay(int type, List<RelayContactBean> relayContacts, int relayNum) {
            if (relayFragment != null) {
                relayFragment.dismiss();
                relayFragment = null;
            }

            if (imgAdapter != null) {
                List<ChatMessageBean> messages = imgAdapter.getSelectedMessages();
                relayMessagesTo(messages, relayContacts);
            }
        }
    };

    /**
     * 转发消息给指定联系人
     */
    private void relayMessagesTo(List<ChatMessageBean> messageBeans, List<RelayContactBean> relayContacts) {
        // A null or empty contact list ends here, and then the selection and bar are left
        // unchanged.
        if (relayContacts == null || relayContacts.isEmpty()) {
            return;
        }

        try {
            for (ChatMessageBean bean : messageBeans) {
                // isSend is true when the message came from the friend. canRelay also admits my
                // own messages that were sent successfully.
                boolean isSend = bean.getIsSend() == SenderType.friend.getValue();
                // 对方发的消息或已发送成功的消息才可转发
                boolean canRelay = isSend || bean.getStatus() == MessageStatus.success.getCode();

                int type = bean.getType();
                if (relayMsgIds == null) {
                    relayMsgIds = new ArrayList<>();
                }

                for (RelayContactBean contact : relayContacts) {
                    // For a group contact the group id replaces uid and the group name replaces
                    // the nickname. From here on, uid is the destination id for either kind of
                    // contact.
                    int gid = contact.getGid();
                    int uid = contact.getUid();
                    String name = contact.getNickName();
                    boolean isGroup = false;

                    if (gid > 0) {
                        uid = gid;
                        name = contact.getGroupName();
                        isGroup = true;
                    }

                    // 保存转发记录
                    saveRelayRecord(gid, contact.getUid(), name, bean);

                    // Each message and contact pair gets its own new id, so 2 messages sent to 3
                    // contacts produce 6 ids and 6 sends.
                    String newMsgId = ChatBaseActivity.generateMessageId();
                    relayMsgIds.add(newMsgId);
                    // Images: origin_Img is sent with the originImg flag set to 1, plain images
                    // with 0.
                    if (type == MessageType.img.getValue() || type == MessageType.origin_Img.getValue()) {
                        int originImg = 0;
                        if (type == MessageType.origin_Img.getValue()) {
                            originImg = 1;
                        }
                        String fileType = bean.getFileType();
                        int width = bean.getWidth();
                        int height = bean.getHeight();
                        long fileSize = bean.getFileSize();
                        // A friend's image has its remote value in msg, which is used as both the
                        // file path and the image path.
                        if (isSend) {
                            String filePath = bean.getMsg();
                            relayToContact(contact, filePath, filePath, fileType, newMsgId, originImg, fileSize, width, height, isGroup);
                        } else if (canRelay) {
                            String path = bean.getMsg();
                            if (FileUtil.isInExternalStorage(path)) {
                                path = bean.getPath();
                                relayToContact(contact, path, bean.getMsg(), fileType, newMsgId, originImg, fileSize, width, height, isGroup);
                            } else {
                                relayToContact(contact, path, path, fileType, newMsgId, originImg, fileSize, width, height, isGroup);
                            }
                        }
                    } else if (type == MessageType.video.getValue()) {
                        // Videos: filePath falls back to the stored path when msg is empty or not
                        // local. fileName2 is set only when msg is a local path, and takes the
                        // name after its last slash.
                        String fileName2 = "";
                        String filePath = bean.getMsg();
                        if (TextUtils.isEmpty(bean.getMsg())) {
                            filePath = bean.getPath();
                        } else {
                            String tempPath = bean.getMsg();
                            if (FileUtil.isInExternalStorage(tempPath)) {
                                fileName2 = tempPath.substring(tempPath.lastIndexOf("/") + 1);
                            } else {
                                filePath = bean.getPath();
                            }
                        }
                        // The video description JSON normally comes from remarks. msg is used
                        // instead when remarks is empty, a local path or an http URL.
                        String videoMsg = bean.getRemarks();
                        if (TextUtils.isEmpty(videoMsg) || FileUtil.isInExternalStorage(videoMsg) || FileUtil.isHttpUrl(videoMsg)) {
                            videoMsg = bean.getMsg();
                        }
                        ChatFriendVideoFileBean videoFileBean = JSON.parseObject(videoMsg, new TypeReference<ChatFriendVideoFileBean>() {
                        }.getType());
                        // For an allowed video, the request is built from the parsed description
                        // and the id is added to the recent-search cache. The tracker is filled
                        // before sending so the service result can be matched.
                        if (canRelay) {
                            SendVideoFileRequestBean videoFile = new SendVideoFileRequestBean();
                            videoFile.setUid(uid);
                            videoFile.setGid(uid);
                            videoFile.setMsg(videoFileBean.getMsg());
                            videoFile.setLcid(String.valueOf(newMsgId));
                            videoFile.setFileType("mp4");
                            int time = videoFileBean.getFileTime();
                            videoFile.setFileTime(time);
                            videoFile.setCopy(true);

                            long fileSize = bean.getFileSize();
                            ImCacheManager.getInstance().addRecentSearch(newMsgId);
                            relayTracker.trackVideo(
                                    uid,
                                    fileName2,
                                    filePath,
                                    fileSize,
                                    bean.getWidth(),
                                    bean.getHeight(),
                                    videoMsg,
                                    time,
                                    newMsgId,
                                    isGroup
                            );
                            sendVideoFile(videoFile, newMsgId, false, isGroup);
                        }
                    }
                }
            }

            // After every pair has been handled, selection mode ends, the list reloads and a
            // success toast appears.
            if (rlBottomForward != null) {
                rlBottomForward.setVisibility(View.GONE);
            }
            if (imgAdapter != null) {
                imgAdapter.clearSelection();
            }
            tvSelectTitle.setText(getResources().getString(R.string.select));

            loadRecords();
            ToastUtil.showToast(this, getResources().getString(R.string.relay_success));
        } catch (Exception ex) {
            // Any exception stops the remaining sends and skips the reset, reload and success
            // toast; only the message is logged.
            LogUtil.warnWithTag(TAG, "relay_exception:" + ex.getMessage());
        }
    }

    private void relayToContact(RelayContactBean contact, String filePath, String imgPath, String fileType, String msgId, int isOrgImg, long fileSize, int width, int height, boolean isGroup) {
        // Records the id as pending only when the cache is ready and the id is new, matching the
        // condition sendVideoFile uses.
        if (ImCacheManager.getInstance().isReady()) {
            if (pendingMsgIds != null && !pendingMsgIds.contains(msgId)) {
                pendingMsgIds.add(msgId);
                ImCacheManager.getInstance().addRecentSearch(msgId);
            }
        }

        // The chat type passed to the tracker follows the same flag: 1 means origin_Img, anything
        // else img.
        int chatType = MessageType.img.getValue();
        if (isOrgImg == 1) {
            chatType = MessageType.origin_Img.getValue();
        }

        int destId;
        // Group contacts are tracked and sent by gid, friends by uid. In both cases tracking comes
        // first so a fast result can still be resolved.
        if (isGroup) {
            destId = contact.getGid();
            relayTracker.trackImage(destId, chatType, filePath, imgPath, msgId, fileSize, width, height, fileType, isGroup);
            sendGroupOriginImage(destId, filePath, fileType, msgId, isOrgImg, fileSize, width, height, false, true);
        } else {
            destId = contact.getUid();
            relayTracker.trackImage(destId, chatType, filePath, imgPath, msgId, fileSize, width, height, fileType, isGroup);
            sendOriginImage(destId, filePath, fileType, msgId, isOrgImg, fileSize, width, height, false, true);
        }
    }

    /**
     * 保存数据库（转发记录）
     */
    private void saveRelayRecord(final int gid, final int uid, final String name, final ChatMessageBean temp) {
        // Writes the conversation's last-message entry on a pool thread. It stamps the shared
        // bean's time with the current time before saving.
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (relayDbHelper == null) {
                    relayDbHelper = new ChatListDataProxy();
                }

                temp.setTime(System.currentTimeMillis());
                // For a group the bean's uid becomes my own id. For a friend its gid is cleared to
                // 0 and the cached display name is used, or the contact name when that is empty.
                if (gid > 0) {
                    temp.setUid(UserPrefs.getUid());
                    relayDbHelper.saveGroupLastMessage("", gid, name, temp);
                } else {
                    temp.setGid(0);
                    String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = name;
                    }
                    relayDbHelper.saveSingleLastMessage("", uid, displayName, temp);
                }

                // Sets the ImCacheManager deleting flag after every save.
                ImCacheManager.getInstance().setDeleting(true);
            }
        });
    }

    /**
     * Finds where the tapped message sits in the list by message id, then by row id, and opens the
     * preview there. A null list or bean does nothing.
     */
    private void previewChatImage(int position, ChatMessageBean bean, List<ChatMessageBean> list) {
        if (list == null || bean == null) {
            return;
        }
        String msgId = bean.getMsgId();
        int rowId = bean.getRowId();
        int newPosition = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ChatMessageBean msg = list.get(i);
            // A null entry ends the whole preview, so no dialog opens.
            if (msg == null) {
                return;
            }
            final String currMsgId = msg.getMsgId();
            if (!TextUtils.isEmpty(currMsgId) && currMsgId.equals(msgId)) {
                newPosition = i;
                break;
            }
        }
        // Zero is both the default and a real index. A match at index 0 therefore also runs the
        // row-id pass, and if that finds nothing newPosition stays 0.
        if (newPosition <= 0) {
            // 按消息ID未找到时按行号查找
            for (int i = 0; i < list.size(); i++) {
                ChatMessageBean msgBean = list.get(i);
                if (msgBean != null && rowId == msgBean.getRowId()) {
                    newPosition = i;
                    break;
                }
            }
        }

        LogUtil.warnWithTag(TAG, "onChatImageClick() oldPosition = " + position + " ; newPosition =  " + newPosition);
        openImagePreview(newPosition, position, list);
    }


    private void openImagePreview(int pos, int positionStart, List<ChatMessageBean> list) {
        // Attaches the video player manager to this activity and turns on play recording before
        // the preview opens.
        VideoPlayerManager.getInstance().attach(this);

        PlayerConfig.playRecord(true);

        imageItems = new ArrayList<>();

        List<String> previewUrls = new ArrayList<>();
        List<String> originUrls = new ArrayList<>();

        // Must run before options are set, because it fills imageItems and currentIndex, which are
        // read below.
        buildImageItems(pos, list, originUrls, previewUrls);

        transfereeDialog = TransfereeDialog.create(this);
        int[] ignoreViewId = new int[]{R.id.iscrci_iv_img};

        GlideImageLoader imageLoader = GlideImageLoader.create(this);
        ImageLoadOptions.Builder optionsBuilder = ImageLoadOptions.newBuilder();
        optionsBuilder.withListener(new ImageAdapterConfig());
        optionsBuilder.withAnimate(false);
        optionsBuilder.withDecoder(imageLoader);
        // The loader reads thumbnails from recyclerView; views with the ignored id are skipped.
        ImageLoadOptions options = optionsBuilder.intoRecyclerView(recyclerView, ignoreViewId);

        options.setTargetWidth(currentIndex);
        options.setTargetHeight(currentIndex);
        options.setLoadingResId(positionStart);
        options.setTransformations(imageItems);

        // Of the listener's callbacks, only onItemDownload does anything; see transfereeListener.
        transfereeDialog.setOnTransfereeStateChangeListener(transfereeListener);
        transfereeDialog.withConfig(options).showDialog();
    }

    /**
     * Turns every image, origin image and video in list into an ImageMessageItem and adds it to
     * the four parallel lists in the same order. Other message types are skipped, so item indexes
     * can be lower than list indexes.
     */
    private void buildImageItems(int pos, List<ChatMessageBean> list, List<String> originUrls, List<String> previewUrls) {
        List<ChatMessageBean> chatMsgs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int msgType = list.get(i).getType();
            int id = 0;
            // This chat's id, used below to locate cached video and file paths.
            if (isGroup) {
                id = gid;
            } else {
                id = friendUid;
            }
            if (msgType == MessageType.img.getValue()
                    || MessageType.origin_Img.getValue() == msgType
                    || MessageType.video.getValue() == msgType) {
                ChatMessageBean msg = list.get(i);
                String url = msg.getMsg();
                final String currMsgId = msg.getMsgId();
                int width = msg.getWidth();
                int height = msg.getHeight();

                ImageMessageItem item = new ImageMessageItem();

                // Maps the list index to a media index. For list [text, img, video, img] with pos
                // 3, two items exist when i reaches 3, so currentIndex becomes 2.
                if (i == pos) {
                    currentIndex = originUrls.size();
                }
                if (MessageType.video.getValue() == msgType) {
                    item.setVideo(true);
                }
                String imgOriginalPath = null;
                String imgPreviewPath = null;
                String localVideoPath = null;
                // Friend's message. A video prefers a local copy: first the stored path, then the
                // per-chat video cache file. With neither, it falls back to remote URLs from the
                // parsed description.
                if (msg.getIsSend() == SenderType.friend.getValue()) {
                    if (MessageType.video.getValue() == msgType) {
                        // 视频
                        String filePath = (AppFileManager.getInstance().getVideoFile(isGroup, id, currMsgId)).getAbsolutePath();
                        localVideoPath = msg.getPath();
                        // 检测本地是否有缓存
                        File f = null;
                        // When the stored path is empty, f stays null and the remote branch runs
                        // even if the cache file exists.
                        if (localVideoPath != null && !localVideoPath.isEmpty()) {
                            f = new File(localVideoPath);
                            if (!f.exists()) {
                                f = new File(filePath);
                                localVideoPath = filePath;
                            }
                        }

                        if (f != null && f.exists()) {
                            item.setLocalFile(true);
                            imgPreviewPath = localVideoPath;
                            url = imgPreviewPath;
                        } else {
                            // 解析视频文件对象
                            ChatFriendVideoFileBean videoFileBean = null;
                            try {
                                videoFileBean = JSON.parseObject(url, new TypeReference<ChatFriendVideoFileBean>() {
                                }.getType());
                            } catch (Exception ex) {
                            }

                            // An unparsable description leaves url and both paths null for this
                            // item.
                            if (videoFileBean != null) {
                                String videoPath = videoFileBean.getMsg();
                                url = URLConstants.getVideoUrl(videoPath);
                                imgPreviewPath = URLConstants.getVideoCoverUrl(videoPath);
                                localVideoPath = imgPreviewPath;
                            } else {
                                imgPreviewPath = null;
                                localVideoPath = null;
                                url = null;
                            }
                        }
                        // The cache path is recorded even when no file exists yet.
                        item.setVideoCachePath(filePath);
                    } else {
                        // Friend's image: full, thumbnail and, for origin images, original URLs
                        // are built from msg.
                        String imgUrl = URLConstants.getImageUrl(url);
                        imgPreviewPath = URLConstants.getThumbnailUrl(url);
                        if (MessageType.origin_Img.getValue() == msgType) {
                            imgOriginalPath = URLConstants.getOriginImageUrl(url);
                        }

                        // 判断是否是gif图
                        String imgSuffix = msg.getFileType();
                        // A gif file type shows the full image as the preview and drops the
                        // original URL.
                        if (!TextUtils.isEmpty(imgSuffix) && imgSuffix.indexOf("gif") >= 0) {
                            item.setGif(true);
                            imgPreviewPath = imgUrl;
                            imgOriginalPath = null;
                        }

                        // A stored path with _org_ after its first character supplies a cached
                        // original; one with _pre_ supplies a cached preview. If the resolved
                        // cache file is missing, the stored path is used as is.
                        String cachePath = msg.getPath();
                        if (cachePath != null && !cachePath.isEmpty()) {
                            if (cachePath.indexOf("_org_") > 0) {
                                imgOriginalPath = ImageCacheManager.getInstance().resolveCachedPath(cachePath);
                                if (!new File(imgOriginalPath).exists()) {
                                    imgOriginalPath = cachePath;
                                }
                                item.setOriginCached(true);
                            } else if (cachePath.indexOf("_pre_") > 0) {
                                imgPreviewPath = ImageCacheManager.getInstance().resolveCachedPath(cachePath);
                                if (!new File(imgPreviewPath).exists()) {
                                    imgPreviewPath = cachePath;
                                }
                                item.setThumbnailCached(true);
                            }
                        }
                        localVideoPath = null;
                        url = imgUrl;
                    }
                } else if (!FileUtil.isInExternalStorage(url)) {
                    if (MessageType.video.getValue() == msgType) {
                        if (TextUtils.isEmpty(url)) {
                            url = msg.getRemarks();
                        }
                        // With no description at all, this returns and leaves every later item
                        // unbuilt.
                        if (url == null) {
                            return;
                        }

                        // 解析视频文件对象
                        ChatFriendVideoFileBean videoFileBean = null;
                        try {
                            videoFileBean = JSON.parseObject(url, new TypeReference<ChatFriendVideoFileBean>() {
                            }.getType());
                        } catch (Exception ex) {
                        }

                        String videoPath = null;
                        if (videoFileBean != null) {
                            videoPath = videoFileBean.getMsg();
                        }
                        if (videoPath != null) {
                            url = URLConstants.getVideoUrl(videoPath);
                            imgPreviewPath = URLConstants.getVideoCoverUrl(videoPath);
                            localVideoPath = imgPreviewPath;
                        } else {
                            imgPreviewPath = null;
                            url = null;
                            localVideoPath = null;
                        }

                        // 检测本地根目录是否有下载好的视频
                        String realUrl = AppFileManager.getInstance().getVideoFile(isGroup, id, currMsgId).getAbsolutePath();
                        if (new File(realUrl).exists()) {
                            item.setLocalFile(true);
                            localVideoPath = realUrl;
                        }
                        item.setVideoCachePath(realUrl);
                    } else {
                        // Own image: the full URL becomes url, and the thumbnail becomes the
                        // preview unless the file is a gif.
                        imgPreviewPath = URLConstants.getImageUrl(url);
                        String thumbnailUrl = URLConstants.getThumbnailUrl(url);

                        // 判断是否是gif图
                        String imgSuffix = msg.getFileType();
                        if (!TextUtils.isEmpty(imgSuffix) && imgSuffix.indexOf("gif") >= 0) {
                            item.setGif(true);
                            url = imgPreviewPath;
                        } else {
                            url = imgPreviewPath;
                            imgPreviewPath = thumbnailUrl;
                        }
                        localVideoPath = null;
                    }

                    // Cached originals or previews found through the stored path override the URLs
                    // above; a cached video preview also becomes the local video path.
                    String cachePath = msg.getPath();
                    if (cachePath != null && !cachePath.isEmpty()) {
                        if (cachePath.indexOf("_org_") > 0) {
                            imgOriginalPath = ImageCacheManager.getInstance().resolveCachedPath(cachePath);
                            if (!new File(imgOriginalPath).exists()) {
                                imgOriginalPath = cachePath;
                            }
                            item.setOriginCached(true);
                        } else if (cachePath.indexOf("_pre_") > 0) {
                            new File(cachePath).exists();
                            item.setThumbnailCached(true);
                            if (MessageType.video.getValue() != msgType) {
                                imgPreviewPath = cachePath;
                            } else {
                                item.setLocalFile(true);
                                imgPreviewPath = cachePath;
                                localVideoPath = imgPreviewPath;
                            }
                        }
                    }
                } else {
                    // 本地文件直接访问
                    item.setLocalFile(true);
                    imgPreviewPath = url;
                    if (MessageType.video.getValue() != msgType) {
                        imgOriginalPath = null;
                        localVideoPath = null;
                    } else {
                        localVideoPath = imgPreviewPath;
                    }
                }

                // Size 0 by 0 leaves the flag unset. Otherwise a side at least five times the
                // other marks a long image; 100 by 600 is long because 600 >= 500.
                if (height != 0 || width != 0) {
                    if (height >= width * 5 || width >= height * 5) {
                        item.setLongImage(true);
                    } else {
                        item.setLongImage(false);
                    }
                }

                item.setMsgId(msg.getMsgId());
                item.setImageUrl(url);
                item.setThumbnailUrl(imgPreviewPath);
                item.setOriginImageUrl(imgOriginalPath);
                item.setLocalVideoPath(localVideoPath);

                // All four lists gain one entry per media item, which keeps their indexes aligned.
                previewUrls.add(imgPreviewPath);
                originUrls.add(url);
                chatMsgs.add(msg);
                imageItems.add(item);
            }
        }
    }


    /**
     * Only onItemDownload does anything here; it saves the item shown at that position.
     */
    private TransfereeDialog.TransfereeStateListener transfereeListener = new TransfereeDialog.TransfereeStateListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onItemSelected(int position) {

        }

        @Override
        public void onImageLoaded(String url, Bitmap drawable) {

        }

        @Override
        public void onImageSaved(String url, Bitmap drawable) {

        }

        @Override
        public void onFileSaved(String url, String path) {

        }

        @Override
        public void onItemShown(int position) {

        }

        @Override
        public void onItemDownload(int position) {
            saveVideoToAlbum(position);
        }

        @Override
        public void onFileLoaded(String url, String path) {

        }
    };

    private void saveVideoToAlbum(int position) {
        // Without storage permission it only asks for it, so the user has to tap save again
        // afterwards.
        boolean hasPermission = PermissionUtils.hasStoragePermissions(this);
        if (!hasPermission) {
            // 先申请权限
            PermissionUtils.requestStoragePermissions(this);
        } else {
            // Positions outside imageItems, and null items, are ignored.
            if (imageItems == null || imageItems.size() <= position) {
                return;
            }

            ImageMessageItem imageItem = imageItems.get(position);
            if (imageItem == null) {
                return;
            }

            // Prefers the local video path. When that is empty or not in external storage, the
            // thumbnail value is used instead, which for remote videos holds the cover URL.
            String filePath = imageItem.getLocalVideoPath();
            if (TextUtils.isEmpty(filePath) || !FileUtil.isInExternalStorage(filePath)) {
                filePath = imageItem.getThumbnailUrl();
            }
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            File videoFile = new File(filePath);
            boolean isSuccess = false;
            // A local path succeeds only when the file exists; otherwise a failure toast appears.
            if (FileUtil.isInExternalStorage(filePath)) {
                if (!videoFile.exists()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.video_save_failed));
                } else {
                    isSuccess = true;
                }
            } else {
                String metaId = imageItem.getMsgId();
                // For a remote item, a previously downloaded file is looked up under the message
                // id. Without one, a VideoDownloadTask is queued on the thread pool and nothing is
                // copied now.
                String realUrl = ImCacheManager.getInstance().getExtra(metaId);
                if (realUrl == null || realUrl.isEmpty()) {
                    VideoDownloadTask task = new VideoDownloadTask(this, true, filePath);
                    // 加入后台下载队列
                    ThreadPoolManager.getInstance().post(task);

                    ToastUtil.showToast(this, getResources().getString(R.string.video_save_success));
                } else {
                    videoFile = new File(realUrl);
                    if (videoFile.exists()) {
                        isSuccess = true;
                    }
                }
            }

            if (isSuccess) {
                // The source is copied into the camera directory under the same file name,
                // creating the directory if needed.
                String dirPath = RioConstant.cameraDirectory;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File desFile = new File(dirPath, videoFile.getName());
                String srcFilePath = videoFile.getAbsolutePath();
                String desFilePath = desFile.getAbsolutePath();
                // A media-scanner broadcast is sent only after a successful copy, so the gallery
                // picks up the new file.
                if (FileUtil.copyFile(srcFilePath, desFilePath)) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(desFile);
                    intent.setData(uri);
                    sendBroadcast(intent);
                }
                ToastUtil.showToast(this, getResources().getString(R.string.video_save_success));
            }
        }
    }

    /**
     * Fills in path, msg or length on each message as collection needs, then calls collectMessage.
     * Exceptions are caught per message, so one bad entry does not stop the rest.
     */
    private void fixMediaPaths(List<ChatMessageBean> msgs) {
        for (ChatMessageBean msg : msgs) {
            try {
                int msgType = msg.getType();
                int sendStatus = msg.getStatus();

                if (msgType == MessageType.img.getValue() || msgType == MessageType.origin_Img.getValue()) {
                    // A friend's image with no stored path gets msg as its path. A full image URL
                    // is built first unless msg already contains the app's package name.
                    if (msg.getIsSend() == SenderType.friend.getValue()) {
                        // 判断是否有文件缓存在本地
                        String url = msg.getPath();
                        String msgUrl = msg.getMsg();
                        if (url == null || url.isEmpty()) {
                            // 本地路径为空时使用网络地址
                            if (msgUrl.indexOf("com.garsatro.im") < 0) {
                                msgUrl = URLConstants.getImageUrl(msgUrl);
                            }
                            msg.setPath(msgUrl);
                        }
                        collectMessage(msg, ServerMessageType.type_img.getValue(), false);
                    } else {
                        // My own image is collected only when sent successfully. A non-local msg
                        // becomes the path, which collectMessage then sends as the content.
                        if (sendStatus == MessageStatus.success.getCode()) {
                            String filePath = msg.getMsg();
                            if (!FileUtil.isInExternalStorage(filePath)) {
                                msg.setPath(filePath);
                            }
                            collectMessage(msg, ServerMessageType.type_img.getValue(), false);
                        }
                    }
                } else if (msgType == MessageType.video.getValue()) {
                    // Videos are collected only when the status is success.
                    if (sendStatus != MessageStatus.success.getCode()) {
                        continue;
                    }

                    String filePath = msg.getMsg();
                    if (msg.getIsSend() == SenderType.friend.getValue()) {
                        // A friend's video: msg is replaced by the inner path from its
                        // description, and length takes the video's duration.
                        ChatFriendVideoFileBean videoFileBean = JSON.parseObject(filePath, new TypeReference<ChatFriendVideoFileBean>() {
                        }.getType());
                        filePath = videoFileBean.getMsg();
                        msg.setMsg(filePath);
                        msg.setLength(videoFileBean.getFileTime());
                        collectMessage(msg, ServerMessageType.type_video.getValue(), false);
                    } else {
                        String remark = msg.getRemarks();
                        // My own video reads its description from remarks when msg is empty or a
                        // local file, then stores the inner path as path.
                        if (TextUtils.isEmpty(filePath) || FileUtil.isInExternalStorage(filePath)) {
                            filePath = remark;
                        }
                        if (!TextUtils.isEmpty(filePath)) {
                            ChatFriendVideoFileBean videoFileBean = JSON.parseObject(filePath, new TypeReference<ChatFriendVideoFileBean>() {
                            }.getType());
                            msg.setPath(videoFileBean.getMsg());
                            msg.setLength(videoFileBean.getFileTime());
                            collectMessage(msg, ServerMessageType.type_video.getValue(), false);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    private void chooseDeleteAction(List<ChatMessageBean> messageBeans) {
        // The flag is set when any message is from the friend, is an audio call, is expired or was
        // not sent successfully. Then only the plain delete confirmation appears; otherwise the
        // withdraw choice dialog is shown first.
        boolean widthdraw = false;
        // 是否必须要弹出对话框
        for (ChatMessageBean bean : messageBeans) {
            if (bean.getIsSend() == SenderType.friend.getValue()
                    || bean.getType() == MessageType.audioPhone.getValue()
                    || TimeUtils.isExpired(bean.getTime())
                    || bean.getStatus() != MessageStatus.success.getCode()) {
                widthdraw = true;
                break;
            }
        }

        if (widthdraw) {
            confirmDelete(messageBeans, false);
        } else {
            showWithdrawDialog(messageBeans);
        }
    }

    private void showWithdrawDialog(List<ChatMessageBean> messageBeans) {
        // Both choices lead to the same confirmation; they differ only in the withDraw flag.
        ChatWithdrawOperateDialog dialog = new ChatWithdrawOperateDialog(this, new ChatWithdrawOperateDialog.WithdrawOperateListener() {
            // onRelay ("delete for everyone") deletes with withdraw; onDelete ("delete for me") without.
            @Override
            public void onRelay(List<ChatMessageBean> messages) {
                confirmDelete(messages, true);
            }

            @Override
            public void onDelete(List<ChatMessageBean> messages) {
                confirmDelete(messages, false);
            }
        });
        dialog.setMessages(messageBeans);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void confirmDelete(final List<ChatMessageBean> messageBeans, final boolean withDraw) {
        // Tip id 100 is given here and checked in the callback, so only a confirmed dialog
        // deletes.
        Dialog dialog = new MessageDialog(this, null, getResources().getString(R.string.delete_sure), true, 100, new MessageDialog.TipDialogListener() {
            @Override
            public void onDialogResult(int tipId, boolean confirm) {
                if (confirm && tipId == 100) {
                    deleteMessages(messageBeans, withDraw);
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void deleteMessages(List<ChatMessageBean> messageBeans, boolean withDraw) {
        // Handles each message on its own. When the cache is ready it acts now; otherwise it
        // queues the delete in the suspend table.
        for (ChatMessageBean bean : messageBeans) {
            String msgId = bean.getMsgId();
            // The chat id for the delete request comes from the bean's gid, and a fresh unique id
            // is made for every request.
            int chatMsgId = bean.getGid();
            String uniqueid = ChatBaseActivity.generateMessageId();
            if (ImCacheManager.getInstance().isReady()) {
                if (bean.getIsSend() == SenderType.me.getValue()) {
                    // My own unsent message is marked as a pending request and removed locally
                    // only, with no server request.
                    if (bean.getStatus() != MessageStatus.success.getCode()) {
                        // 删除发送中的消息
                        ImCacheManager.getInstance().addPendingRequest(bean.getMsgId());
                        removeMessage(msgId);
                        continue;
                    }
                    // My own message past the time limit is removed locally only, with no server
                    // request.
                    if (TimeUtils.isExpired(bean.getTime())) {
                        removeMessage(msgId);
                        continue;
                    }
                    // Only my own successful, unexpired messages use the chosen withDraw flag; a
                    // friend's message always sends false.
                    sendDeleteMessage(chatMsgId, withDraw, uniqueid, msgId);
                } else {
                    sendDeleteMessage(chatMsgId, false, uniqueid, msgId);
                }

                removeMessage(msgId);
            } else {
                // Offline path: local removal happens only if the suspend row was inserted,
                // meaning the returned id is not -1.
                SuspendDeleteDBBean sdd = ChatMessageBeanConvertUtil.convertMsgBeanToSdDeleteDBBean(chatMsgId, withDraw, uniqueid, msgId);
                long suspendId = SQLiteOpenManager.getInstance().insertDataToSuspendDeleteList(sdd);
                if (suspendId != -1) {
                    removeMessage(msgId);
                }
            }
        }
    }

    /**
     * 移除本地对应的消息对象
     */
    private void removeMessage(String msgId) {
        // The adapter row is removed only after the database delete succeeds. A toast appears for
        // every message, so deleting 3 gives 3 toasts.
        if (SQLiteOpenManager.getInstance().deleteDataForMessageByMsgId(msgId)) {
            if (imgAdapter != null) {
                imgAdapter.removeMessage(msgId);
            }

            ToastUtil.showToast(this, getResources().getString(R.string.delete_msg_success));
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.delete_msg_failed));
        }
    }

    public void sendDeleteMessage(int chatMsgId, boolean withDraw, String uniqueid, String msgId) {
        // Returns silently when the service is not bound, so nothing is sent, although
        // deleteMessages still removes the message locally.
        if (!serviceBound) {
            return;
        }

        try {

            Message msg = Message.obtain();
            // Code 105 carries the JSON from requestDeleteMsg in param_data.
            msg.what = 105;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", WebSocketRequestWrap.requestDeleteMsg(chatMsgId, withDraw, uniqueid, msgId));
            msg.setData(bundle);

            serviceMessenger.send(msg);

        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG, "sendMessage() Exception : " + e.getMessage());
        }
    }

    public void openGroupChat(int gid, ChatMessageBean bean) {
        int rowid = bean.getRowId();
        // Counts this chat's rows in relation to the message's row id; the count goes to the chat
        // screen as come_chat_record_count.
        int currRowId = SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByGidAndRowId(gid, rowid);

        Intent intent = new Intent(this, ChatGroupActivity.class);
        intent.putExtra("data_chat_id", gid);
        String chatName = UserPrefs.getGroupName(gid);
        intent.putExtra("data_chat_name", chatName);
        intent.putExtra("come_chat_record", true);
        intent.putExtra("come_chat_record_count", currRowId);
        // Request code 1 routes the chat screen's result back through onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void openFriendChat(int uid, ChatMessageBean bean) {
        int rowid = bean.getRowId();
        // The count query uses the bean's uid, while the chat is opened with the uid argument.
        int currRowId = SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByUidAndRowId(bean.getUid(), rowid);

        Intent intent = new Intent(this, ChatFriendActivity.class);
        intent.putExtra("data_chat_id", uid);
        String chatName = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
        intent.putExtra("come_chat_record", true);
        intent.putExtra("come_chat_record_count", currRowId);
        intent.putExtra("data_chat_name", chatName);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onMessageClick(ChatMessageBean bean) {
        if (isGroup) {
            openGroupChat(gid, bean);
        } else {
            openFriendChat(friendUid, bean);
        }
    }

    @Override
    public void onStatusChanged(int position) {
        if (imgAdapter != null) {
            if (imgAdapter.isFirstItemSelectable()) {
                imgAdapter.toggleSelection(position);
                int num = imgAdapter.getSelectedCount();
                if (num > 0) {
                    rlBottomForward.setVisibility(View.VISIBLE);
                } else {
                    rlBottomForward.setVisibility(View.GONE);
                }
            } else {
                List<SelectChatRecordContentImgAdapter.ContentItem> arrayList = imgAdapter.getItems();

                ChatMessageBean bean = null;
                if (arrayList != null && arrayList.get(position) != null) {
                    bean = arrayList.get(position).getMessage();
                }
                if (bean != null) {
                    List<ChatMessageBean> datas = imgAdapter.getContentMessages();
                    previewChatImage(position, bean, datas);
                }
            }
        }
    }

    @Override
    public void onMessageReceived(ChatMessageBean beans) {
        // Only file message types are handled here; other types do nothing.
        if (beans.getType() == MessageType.fileExcel.getValue() || beans.getType() == MessageType.fileDoc.getValue()
                || beans.getType() == MessageType.filePpt.getValue() || beans.getType() == MessageType.filePdf.getValue()
                || beans.getType() == MessageType.fileTxt.getValue() || beans.getType() == MessageType.fileCompress.getValue()
                || beans.getType() == MessageType.fileOther.getValue()) {
            String filePath = beans.getMsg();
            String msgId = beans.getMsgId();
            File file = new File(filePath);
            // A local msg file is opened directly only when it exists and has a length above 0.
            if (file.exists() && file.length() > 0) {
                openFile(file);
            } else {
                // For a local but missing file, the file description is read from remarks instead
                // of msg.
                if (FileUtil.isInExternalStorage(filePath)) {
                    filePath = beans.getRemarks();
                }

                ChatFriendFileBean fileBean = JSON.parseObject(filePath, new TypeReference<ChatFriendFileBean>() {
                }.getType());
                // A description that parses to null shows the file-not-exists dialog.
                if (fileBean == null) {
                    new MessageDialog(SelectChatRecordContentActivity.this, getResources().getString(R.string.file_not_exists)).show();
                    return;
                }

                // 检测文件是否已经存在
                String targetPath = DownloadFileTask.fileExistsFromSd(msgId, fileBean.getFileName());
                // Checks the download folder first, then the per-chat file named message id plus
                // file type, before downloading.
                File f = new File(targetPath);
                if (f.exists() && f.length() > 0) {
                    openFile(f);
                    return;
                }

                int chatId = isGroup ? gid : friendUid;
                String url = AppFileManager.getInstance().getUserOrGroupFile(isGroup, chatId, msgId + "." + fileBean.getFileType()).getAbsolutePath();
                file = new File(url);
                if (file.exists() && file.length() > 0) {
                    openFile(file);
                    return;
                }

                // 下载
                DownloadFileTask task = new DownloadFileTask(msgId, fileBean.getMsg(), 0, url, null);
                // Downloads into the per-chat path. A non-null result is a path, opened if the
                // file exists; a null result shows the file-not-exists dialog.
                downloadTask = new DataLoader<>(task, new ResultCallback() {
                    @Override
                    public void onResult(ApiCall api, Object o) {
                        if (o != null) {
                            String newPath = (String) o;

                            File f = new File(newPath);
                            if (f.exists()) {
                                openFile(f);
                            }
                        } else {
                            new MessageDialog(SelectChatRecordContentActivity.this, getResources().getString(R.string.file_not_exists)).show();
                        }
                    }
                }, this, TAG);

                downloadTask.execute();
            }
        }
    }

    /**
     * Opens a local file. An empty path shows the file-not-exists toast.
     */
    private void openFile(File file) {
        String filePath = file.getAbsolutePath();
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(this, getResources().getString(R.string.file_not_exists));
            return;
        }
        String fileSuffix = FileUtil.getFileSuffix(filePath); // 文件后缀名
        // Below API 28 the TBS reader is tried first, and a successful preOpen for the suffix
        // opens X5WebViewActivity. From API 28 up, and when preOpen fails, the system app chooser
        // is used.
        if (Build.VERSION.SDK_INT < 28) {
            TbsReaderView mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {
                    LogUtil.warnWithTag(TAG, " integer = " + integer + " ; o = " + o + " ; o1 = " + o1);
                }
            });

            if (mTbsReaderView.preOpen(fileSuffix, false) == true) {
                // 能打开文件
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("filePath", file.getAbsolutePath());
                startActivity(intent);
            } else {
                // 不能打开文件，提示用户选择应用打开
                openWithAppChooser(filePath);
            }
        } else {
            openWithAppChooser(filePath);
        }
    }

    /**
     * Builds the chooser with excluded components and a FileProvider authority taken from
     * RioConstant.
     */
    private void openWithAppChooser(String filePath) {
        File file = new File(filePath);
        AppChooser.from(this)
                .file(file)
                .excluded(RioConstant.sendToNutstoreComponents)
                .authority(RioConstant.fileProviderAuthority)
                .load();
    }

    public void sendOriginImage(int friendUid, String path, String msg, String msgId, int originType, long length, int width, int height, boolean selfd, boolean relay) {
        // The JSON is always built, but it is sent only when ImCacheManager is ready; otherwise
        // the image is dropped.
        String msgJson = WebSocketRequestWrap.requestSendOriginImage(friendUid, path, msg, msgId, originType, length, width, height, selfd, relay, null);
        if (ImCacheManager.getInstance().isReady()) {
            sendWebSocketMessage(msgJson);
        }
    }

    public void sendGroupOriginImage(int groupId, String path, String msg, String msgId, int originType, long length, int width, int height, boolean selfd, boolean relay) {
        // Group version of sendOriginImage, with the same readiness rule.
        String msgJson = WebSocketRequestWrap.requestSendGroupOriginImage(groupId, path, msg, msgId, originType, length, width, height, selfd, relay, null);

        if (ImCacheManager.getInstance().isReady()) {
            sendWebSocketMessage(msgJson);
        }
    }

    public void sendVideoFile(SendVideoFileRequestBean video, String msgId, boolean selfd, boolean isGroup) {
        String msgJson = null;
        // The group flag picks the request builder. The id is recorded as pending and the JSON
        // sent only when the cache is ready.
        if (isGroup) {
            msgJson = WebSocketRequestWrap.requestSendVideoFileMessageOfGroup(video, selfd);
        } else {
            msgJson = WebSocketRequestWrap.requestSendVideoFileMessage(video, selfd);
        }

        if (ImCacheManager.getInstance().isReady()) {
            if (pendingMsgIds != null && !pendingMsgIds.contains(msgId)) {
                pendingMsgIds.add(msgId);
                ImCacheManager.getInstance().addRecentSearch(msgId);
            }

            if (msgJson != null) {
                sendWebSocketMessage(msgJson);
            }
        }
    }

    /**
     * WebSocket服务进行消息发送
     *
     * @param jsonData
     */
    public void sendWebSocketMessage(String jsonData) {
        // Every WebSocket send here goes out as code 115 with the JSON in param_data. When the
        // service is not bound the message is dropped without notice.
        if (!serviceBound) {
            return;
        }

        try {
            Message msg = Message.obtain();
            msg.what = 115;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", jsonData);
            msg.setData(bundle);

            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG, "sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }


    /**
     * 收藏消息
     *
     * @param message
     */
    public void collectMessage(ChatMessageBean message, int msgType, boolean url_isnew) {
        // Builds one collect request. A friend's message takes the friend's id as its owner; any
        // other message takes my own id.
        CollectRequestBean collectRequestBean = new CollectRequestBean();
        if (message.getIsSend() == SenderType.friend.getValue()) {
            collectRequestBean.setMsgUid(message.getFriendUid());
        } else {
            collectRequestBean.setMsgUid(UserPrefs.getUid());
        }
        collectRequestBean.setMsgType(msgType);
        collectRequestBean.setUniqueid(message.getMsgId());
        // The message time is divided by 1000, so 1234567000 becomes 1234567.
        collectRequestBean.setMsgFromTime(message.getTime() / 1000);
        if (message.getIsSend() == SenderType.me.getValue()) {
            if (TextUtils.isEmpty(message.getPath())) {
                collectRequestBean.setMsgContent(message.getMsg());
            } else {
                collectRequestBean.setMsgContent(message.getPath());
            }
        } else {
            collectRequestBean.setMsgContent(message.getMsg());
        }
        if (msgType == ServerMessageType.type_voice.getValue()
                || msgType == ServerMessageType.type_video.getValue()) {
            collectRequestBean.setFileTime(message.getLength());
        }
        if (url_isnew) {
            collectRequestBean.setUrlIsNew(1);
        } else {
            collectRequestBean.setUrlIsNew(0);
        }
        String token = UserPrefs.getToken();
        CollectRequest request = new CollectRequest(collectRequestBean, token, UserPrefs.getAesKey());
        HttpTask task = new HttpTask(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> api, ResponseDataBean result) {
                // A success toast uses the server's message, or the default text when it is empty;
                // null or failed results show the failure toast.
                if (result != null && result.isSuccess()) {
                    String successMsg = result.getMsg();
                    if (TextUtils.isEmpty(successMsg)) {
                        successMsg = getResources().getString(R.string.collect_success);
                    }
                    ToastUtil.showCustomToast(getApplicationContext(), successMsg, true);

                    LogUtil.warnWithTag(TAG, "收藏消息 接口执行正常:");
                } else {
                    ToastUtil.showCustomToast(getApplicationContext(), getResources().getString(R.string.collect_failed), true);

                    LogUtil.warnWithTag(TAG, "收藏消息 接口执行出错:" + (result == null ? " result is null " : result.getMsg()));
                }
            }
        }, this, TAG);
        // 执行网络请求
        task.execute();
    }

    /**
     * Turns a chat screen's result into this screen's result: 2data_chat_id becomes data_chat_id,
     * defaulting to -1, and 2data_chat_name becomes data_chat_name. A null input gives null.
     */
    private Intent buildResultIntent(Intent data) {
        if (data == null) {
            return null;
        }

        Intent intent = new Intent();
        int friendId = data.getIntExtra("2data_chat_id", -1);
        String friendName = data.getStringExtra("2data_chat_name");

        intent.putExtra("data_chat_id", friendId);
        intent.putExtra("data_chat_name", friendName);

        return intent;
    }
}
