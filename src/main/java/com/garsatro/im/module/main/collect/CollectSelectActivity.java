/*
 * Shows one category of saved ("collect") items, lets the user preview images and videos, play
 * voice clips, delete items, and forward one item to a contact or group. Loading runs in two
 * stages: loadLocalCollects reads the local store through a DataLoader, and its callback calls
 * loadCollects to sync with the server, prepending newer rows or appending older ones.
 * Pull-to-refresh and load-more reuse the same pair. To forward an item, a long-press or a
 * detail-screen result sets currentBean, showRelayDialog opens RelayMsgFragment, and its callback
 * calls sendToContacts. sendToContacts records each send through RelayTracker and posts JSON to a
 * bound service via Messenger; replies come back in onServiceMessage. The shared fields
 * currentBean, targetId and pendingMsgIds must be set by sendToContacts before the send helpers
 * read them.
 */
package com.garsatro.im.module.main.collect;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.request.collect.CollectGetBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.dialog.CollectOperateDialog;
import com.garsatro.im.module.adapter.CollectAdapter;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.CollectBeanCovertUtil;
import com.garsatro.im.module.main.bean.RelayContactBean;
import com.garsatro.im.module.main.bean.VideoMsgBean;
import com.garsatro.im.module.main.chat.ChatBaseActivity;
import com.garsatro.im.module.main.chat.RelayMsgFragment;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.request.SendAllFileDataBean;
import com.garsatro.im.websocket.request.SendVideoFileRequestBean;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ChatListController;
import unnamed.ThreadPoolManager;
import unnamed.ImageAdapterConfig;
import unnamed.DataLoader;
import unnamed.MediaDownloadEvent;
import unnamed.ImageDownloadRequest;
import unnamed.HttpTask;
import unnamed.ImageLoadOptions;
import unnamed.PlaybackState;
import unnamed.UserPrefs;
import unnamed.ToastUtil;
import unnamed.RefreshHandle;
import unnamed.ChatListDataProxy;
import unnamed.ImCacheManager;
import unnamed.TransfereeDialog;
import unnamed.MessageType;
import unnamed.MessageDialog;
import unnamed.RelayTracker;
import unnamed.MessageStatus;
import unnamed.FileCopyTask;
import unnamed.DeleteCollectFileTask;
import unnamed.ServerMessageType;
import unnamed.AppFileManager;
import unnamed.CollectSyncTask;
import unnamed.ImageCacheManager;
import unnamed.VideoPlayerManager;
import unnamed.CopyFileTask;
import unnamed.FileUtil;
import unnamed.DeleteCollectRequest;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.ImageMessageItem;
import unnamed.MediaPlayerManager;
import unnamed.PreviewImageLoader;
import unnamed.ResultCallback;
import unnamed.RefreshCallback;
import unnamed.LoadMoreCallback;
import unnamed.LocalCollectRequest;
import unnamed.CollectPageRequest;

/**
 * 收藏二级页面
 */
public class CollectSelectActivity extends AppBaseActivity {
    /**
     * Category id read from the "data_collect_type" extra, defaulting to 0; it is passed to the
     * local page requests, the server request and the refresh and load-more handlers.
     */
    public int collectType;
    /**
     * Read from the "data_collect_isLink" extra; when true the local requests get it and the
     * server request carries link = 1.
     */
    public boolean isLink;
    public SmartRefreshLayout refreshLayout;
    public CollectAdapter adapter;
    /**
     * Holds the single message converted from the item being forwarded; showRelayDialog clears and
     * refills it on every call, so it never holds more than one entry.
     */
    public List<ChatMessageBean> chatMessages = new ArrayList<>();
    /**
     * Adapter position of the most recently tapped row, set in the item-click handler.
     */
    public int selectedPosition;
    public CollectOperateDialog operateDialog;
    /**
     * Item most recently tapped or long-pressed. sendToContacts, sendVideoFile and the save
     * helpers all read it. sendToContacts overwrites its type with a chat message type before
     * sending, so its stored collect type is not kept after a forward.
     */
    public CollectDBBean currentBean;
    /**
     * At most one relay picker is kept. It is dismissed and cleared before a new one opens, and
     * again once the user has chosen recipients.
     */
    public RelayMsgFragment relayFragment;
    public RecyclerView collect_rv;
    /**
     * After a storage permission grant, false saves pendingBitmap and true saves the first entry
     * of mediaItems.
     */
    public boolean saveFromList;
    public Bitmap pendingBitmap;
    /**
     * Set after a successful delete or when the detail screen returns result 1; finishWithResult
     * then reports result code 4.
     */
    public boolean resultChanged = false;
    /**
     * Routes the long-press menu's two actions: relay opens the recipient picker for the item, and
     * delete opens the confirmation dialog at that position.
     */
    public CollectOperateDialog.CollectOperateListener operateListener = new CollectOperateDialog.CollectOperateListener(){
        @Override
        public void onRelay(int position, CollectDBBean bean) {
            showRelayDialog(bean);
        }

        @Override
        public void onDelete(int position, CollectDBBean bean) {
            showDeleteDialog(position, bean);
        }
    };

    /**
     * Closes the picker before sending so that a later forward starts with no picker attached,
     * then forwards currentBean to the checked recipients.
     */
    public RelayMsgFragment.RelayCallback relayListener = new RelayMsgFragment.RelayCallback() {
        @Override
        public void onRelay(int relayWay, List<RelayContactBean> checkedDatas, int fromType) {
            if (relayFragment != null){
                relayFragment.dismiss();
                relayFragment = null;
            }
            sendToContacts(checkedDatas);
        }
    };

    /**
     * Created in onCreate before any send path can run; it records outgoing relays and parses the
     * service's send acknowledgements.
     */
    public RelayTracker sendManager = null;

    @Override
    public void registerClient() {
        // Asks the bound service to register replyMessenger under message code 1007 so replies
        // reach onServiceMessage. Nothing is sent while unbound, and a RemoteException is only
        // logged.
        Log.w("CollectSelectActivity", " sendMessageOnMessenger()  mBound : " + serviceBound);
        if (!serviceBound) {
            return;
        }
        Message msg = Message.obtain(null, 1007, 0, 0);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w("CollectSelectActivity", "发送失败 Exception : " + e.getMessage());
        }
    }

    /**
     * Posts one JSON request to the service as message code 115, with the text stored under
     * "param_data". While the service is unbound the request is dropped without notice, so callers
     * that record a message first may keep a local record that was never sent.
     */
    public void sendMessageByWebSocket2(String data) {
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 115;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", data);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag( "CollectSelectActivity","sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }

    @Override
    public void onSwipeClosed() {
        // Swipe-to-close goes through the same result reporting as the back button and the
        // title-bar arrow.
        super.onSwipeClosed();
        finishWithResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            if (resultCode == 2){
                if (currentBean.getType() == MessageType.video.getValue()
                        && (TextUtils.isEmpty(currentBean.getLocalPath()))) {
                    String videoPath = ImCacheManager.getInstance().getExtra(currentBean.getMsgId());
                    LogUtil.warnWithTag( "CollectSelectActivity", "collect_video_path------>" + videoPath);
                    currentBean.setLocalPath(videoPath);
                    SQLiteOpenManager.getInstance().updateCollectLocalPathByMsgId(currentBean.getMsgId(), videoPath);
                }
                showRelayDialog(currentBean);
            }else if (resultCode == 1) {
                resultChanged = true;
                reloadCollects();
            }
        }
    }

    /**
     * Message ids handed to the service by sendMessage and sendGroupMessage; an id is added only
     * when the cache reports ready, at the same moment the request is posted.
     */
    public List<String> sentMsgIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitleTextRes(R.string.my_collect);
        collectType = getIntent().getIntExtra("data_collect_type", 0);
        isLink = getIntent().getBooleanExtra("data_collect_isLink", false);
        bindWebSocketService();
        sentMsgIds = new ArrayList<>();
        sendManager = new RelayTracker();
        mediaPlayer = new MediaPlayerManager(this);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnMediaPlayerListener(playerListener);
        voiceHelper = new ChatListController(this);
        collect_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectAdapter(this);
        collect_rv.setAdapter(adapter);
        loadLocalCollects();
        refreshLayout.setOnRefreshListener(new RefreshCallback() {
            @Override
            public void onRefresh(@NonNull RefreshHandle refreshLayout) {
                // Refresh asks the server for items newer than the first row, using compare 1, and
                // the callback prepends them. With rows whose first collect id is 57, the call is
                // loadCollects(57, 1, type, false); with an empty list lastId stays 0.
                int lastId = 0;
                if (adapter.getItemCount() > 0) {
                    lastId = ((CollectDBBean) adapter.getBeans().get(0)).getCollectId();
                }
                LogUtil.warnWithTag( "CollectSelectActivity", "收藏消息 lastId------>" + lastId);
                loadCollects(lastId, 1, collectType, false);
                // The spinner is closed at once, without waiting for the request; the request
                // callback closes it again when the data arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new LoadMoreCallback() {
            @Override
            public void onLoadMore(@NonNull RefreshHandle refreshLayout) {
                // Load-more pages older items starting after the last row; see loadMoreCollects.
                loadMoreCollects(collectType);
            }
        });

        adapter.setOnItemClickListener(new CollectAdapter.CollectItemListener() {
            @Override
            public void onItemClick(int position, View view, CollectDBBean bean) {
                // Taps dispatch on the server message type. Images and videos open a preview
                // anchored on the row's picture view, voice clips toggle playback in place, and
                // any other type opens the detail screen with request code 1, which
                // onActivityResult handles.
                selectedPosition = position;
                currentBean = bean;
                if (bean.getType() == ServerMessageType.type_img.getValue()) {
                    ImageView iv = view.findViewById(R.id.pic_content_iv);
                    showImagePreview(iv, bean);
                }else if (bean.getType() == ServerMessageType.type_video.getValue()) {
                    ImageView iv = view.findViewById(R.id.video_content_iv);
                    showVideoPreview(iv, bean);
                }else if (bean.getType() == ServerMessageType.type_voice.getValue()) {
                    toggleVoicePlayback(bean);
                }else {
                    Intent intent = new Intent(CollectSelectActivity.this, CollectDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("data_collect_position", position);
                    bundle.putSerializable("data_collect_detail", bean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onItemLongClick(int position, CollectDBBean bean) {
                // A long-pressed voice item goes straight to the delete confirmation. Any other
                // item gets the operate dialog, which is created once and reused; the item is
                // attached after show so the dialog acts on the latest press.
                currentBean = bean;
                if (bean.getType() == ServerMessageType.type_voice.getValue()) {
                    showDeleteDialog(position, bean);
                } else {
                    if (operateDialog == null) {
                        operateDialog = new CollectOperateDialog(CollectSelectActivity.this, operateListener);
                    }
                    operateDialog.show();
                    operateDialog.setCanceledOnTouchOutside(true);
                    operateDialog.setCollectItem(bean, position);
                }
            }
        });

        // The title-bar back arrow reports results the same way as the back key.
        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases the player that onCreate created, so no audio outlives the screen.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: finishWithResult finishes the activity itself, and
        // returning false keeps the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (voiceHelper != null) {
            voiceHelper.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions.length == 0) {
                return;
            }
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showReadWriteSdDialog();
            } else {
                if (!saveFromList) {
                    if (pendingBitmap != null) {
                        ImageUtil.saveImageToGallery(pendingBitmap, this);
                        ToastUtil.showToast(this, getResources().getString(R.string.pic_save_success));
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.pic_save_failed));
                    }
                } else {
                    if (mediaItems != null && mediaItems.size() > 0) {
                        ImageMessageItem item = mediaItems.get(0);
                        String localPath = item.getUrl();
                        if (localPath.startsWith("http")) {
                            ImageDownloadRequest event = new ImageDownloadRequest(this, item.getUrl(), null);
                            ThreadPoolManager.getInstance().post(event);
                        } else {
                            ImageUtil.saveGifToGallery(localPath, this);
                        }
                        ToastUtil.showToast(this, getResources().getString(R.string.pic_save_success));
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (voiceHelper != null) {
            voiceHelper.resume();
            voiceHelper.setAnimating(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (voiceHelper != null) {
            voiceHelper.pause();
        }
    }

    /**
     * Result 3 carries chatId when relayed is true, and result 4 signals a changed list. If both
     * apply, the later setResult(4) call is the one delivered, because an activity reports only
     * its last setResult.
     */
    public final void finishWithResult() {
        if (relayed){
            Intent intent = new Intent();
            intent.putExtra("data_chat_id", chatId);
            setResult(3, intent);
        }
        if (resultChanged){
            setResult(4, new Intent());
        }
        this.finish();
    }

    
    /**
     * Holds whichever local loader ran last; loadLocalCollects and loadMoreCollects both replace
     * it.
     */
    public DataLoader loadTask;

    /**
     * Load-more is turned back on first, because a server load-more with no response turns it off.
     * An empty local result falls back to a full server fetch from id 0 with compare 0, which
     * appends. Otherwise the local rows are shown, and the server is asked for anything newer than
     * the first row. For example, local ids 80, 79, 78 lead to loadCollects(80, 1, type, false).
     */
    public final void loadLocalCollects() {
        refreshLayout.setEnableLoadMore(true);
        LocalCollectRequest request = new LocalCollectRequest(collectType, isLink);
        loadTask = new DataLoader(request,
                new ResultCallback(){
            @Override
            public void onResult(ApiCall call, Object result) {
                ArrayList<CollectDBBean> collectDBBeans =
                        (ArrayList<CollectDBBean>) result;
                if (collectDBBeans == null || collectDBBeans.size() == 0){
                    loadCollects(0, 0,
                            collectType, false);
                }else {
                    adapter.setBeans(collectDBBeans);
                    adapter.notifyDataSetChanged();
                    if (adapter.getBeans() == null || adapter.getItemCount() == 0) {
                        return;
                    }
                    int lastRowId_init =
                            ((CollectDBBean) adapter.getBeans().get(0)).getCollectId();
                    LogUtil.warnWithTag( "CollectSelectActivity", "lastRowId_init------>" + lastRowId_init);
                    loadCollects(lastRowId_init, 1,
                            collectType, false);
                    Log.w("CollectSelectActivity", "collectDBBeans_size_local:" + collectDBBeans.size());
                }
            }
        }, this, "CollectSelectActivity", true);

        loadTask.execute();
    }

    /**
     * Empties the adapter's list in place; the adapter is notified only when the local loader's
     * callback sets new rows.
     */
    public final void reloadCollects() {
        adapter.getBeans().clear();
        loadLocalCollects();
    }

    /**
     * Pages the local store for rows older than the last one. With a last collect id of 31 the
     * request is CollectPageRequest(31, type, isLink). A non-empty page is appended. An empty page
     * falls back to the server with compare 0 and loadMore true, and a null server response then
     * disables further load-more. A null local result does nothing, and an empty list returns
     * before any request.
     */
    public final void loadMoreCollects(int collectType) {
        if (adapter.getBeans() == null || adapter.getItemCount() == 0) {
            return;
        }
        int lastCollectId = ((CollectDBBean) adapter.getBeans().get(adapter.getItemCount() - 1)).getCollectId();
        CollectPageRequest request = new CollectPageRequest(lastCollectId, collectType, isLink);
        loadTask = new DataLoader(request,
                new ResultCallback(){
            @Override
            public void onResult(ApiCall call, Object result) {
                if (result != null) {
                    ArrayList<CollectDBBean> collectDBBeans =
                            (ArrayList<CollectDBBean>) result;
                    Log.w("CollectSelectActivity", "collectDBBeans_size_more:" + collectDBBeans.size());
                    if (collectDBBeans.size() > 0) {
                        refreshLayout.finishLoadMore(true);
                        adapter.appendBeans(collectDBBeans);
                        adapter.notifyDataSetChanged();
                    }else {
                        LogUtil.warnWithTag( "CollectSelectActivity", "load_more_lastLast----->" + lastCollectId);
                        loadCollects(lastCollectId, 0,
                                collectType, true);
                    }
                }
            }
        }, this, "CollectSelectActivity", true);

        loadTask.execute();
    }

    /**
     * Only the first checked recipient is used. A positive gid means a group, and otherwise the
     * uid is taken. targetId is set here because sendVideoFile, sendFileToContact and the save
     * helpers read it later.
     */
    public final void sendToContacts(List<RelayContactBean> checkedDatas) {
        if (checkedDatas == null || checkedDatas.isEmpty()) {
            return;
        }

        RelayContactBean bean = checkedDatas.get(0);
        if (bean.getGid() > 0) {
            targetId = bean.getGid();
            UserPrefs.getGroupName(targetId);
        }else {
            targetId = bean.getUid();
            ImCacheManager.getInstance().getDisplayName(String.valueOf(targetId));
        }
        // Created lazily with null arguments the first time a forward happens.
        if (sendHelper == null) {
            sendHelper = new ChatListDataProxy(null, null);
        }
        int msgType = currentBean.getType();
        if (pendingMsgIds == null) {
            pendingMsgIds = new ArrayList<>();
        }
        int gid = bean.getGid();
        int receiverId;
        if (gid > 0) {
            receiverId = gid;
        } else {
            receiverId = targetId;
        }

        // A fresh local id is tracked in pendingMsgIds so that onServiceMessage can match the
        // service's acknowledgement (code 116) and show the relay-success toast once.
        String localMsgId = ChatBaseActivity.generateMessageId();
        pendingMsgIds.add(localMsgId);
        String type = currentBean.getFileType();
        // The stored collect type is replaced by the matching chat type before sending, because
        // the save helpers record currentBean as the chat message. Text goes out as a group or
        // one-to-one message with success status, which also makes the send helpers record it.
        if (msgType == ServerMessageType.type_text.getValue()) {
            currentBean.setType(MessageType.text.getValue());
            if (gid > 0) {
                sendGroupMessage(gid, bean.getGroupName(),
                        currentBean.getMsg(), localMsgId, false, MessageStatus.success.getCode());
            } else {
                sendMessage(bean.getUid(), currentBean.getMsg(), localMsgId,
                        false, MessageStatus.success.getCode());
            }
        } else if (msgType == ServerMessageType.type_img.getValue()
                || msgType == ServerMessageType.type_originImg.getValue()) {
            // Original images become origin_Img with isOrigin 1, and plain images become img with
            // 0. The stored URL in msg is passed as both the content and the url.
            currentBean.setType(MessageType.img.getValue());
            int isOrigin;
            if (msgType == ServerMessageType.type_originImg.getValue()) {
                currentBean.setType(MessageType.origin_Img.getValue());
                isOrigin = 1;
            } else {
                isOrigin = 0;
            }
            String lcUrl = currentBean.getMsg();
            int width = currentBean.getWidth();
            int height = currentBean.getHeight();
            sendImageToContact(bean, lcUrl, lcUrl, type, localMsgId, isOrigin, currentBean.getFileSize(),
                    width, height);

        }else if (msgType == ServerMessageType.type_file.getValue()) {
            // The chat type is taken from FileUtil.getFileType applied to the file-type string. A
            // missing local path falls back to the cached alias for the message id. Both uid and
            // gid in the request are set to receiverId, which is the gid for groups and the uid
            // otherwise.
            int fileType = FileUtil.getFileType(type);
            currentBean.setType(fileType);
            String localPath = currentBean.getLocalPath();
            if (TextUtils.isEmpty(localPath)) {
                localPath = ImCacheManager.getInstance().getAlias(currentBean.getMsgId());
            }
            SendAllFileDataBean fileBean = new SendAllFileDataBean();
            fileBean.setFileName(currentBean.getFileName());
            fileBean.setFileType(type);
            fileBean.setFileSize(currentBean.getFileSize());
            fileBean.setUid(receiverId);
            fileBean.setGid(receiverId);
            fileBean.setNow(currentBean.getTime());
            fileBean.setMsg(currentBean.getMsg());
            fileBean.setUniqId(String.valueOf(localMsgId));
            sendFileToContact(bean, fileBean, localPath, localMsgId);
        }else if (msgType == ServerMessageType.type_video.getValue()) {// 收藏视频，转发
            currentBean.setType(MessageType.video.getValue());
            String videoUrl =  currentBean.getMsg();
            String thumb = currentBean.getFileName();

            // The local file is looked up in three places: the bean's own path, then the cached
            // alias, then the cached extra for the message id.
            String localPath = currentBean.getLocalPath();
            if (TextUtils.isEmpty(localPath)) {
                localPath = ImCacheManager.getInstance().getAlias(currentBean.getMsgId());
            }
            if (TextUtils.isEmpty(localPath)) {
                localPath = ImCacheManager.getInstance().getExtra(currentBean.getMsgId());
            }

            SendVideoFileRequestBean dataBean = new SendVideoFileRequestBean();
            dataBean.setUid(receiverId);
            dataBean.setGid(receiverId);
            dataBean.setMsg(videoUrl);
            dataBean.setLcid(String.valueOf(localMsgId));
            long videoSize = currentBean.getFileSize();
            int duration = currentBean.getLength();
            dataBean.setFileType(type);
            dataBean.setFileSize(videoSize);
            dataBean.setFileTime(duration);
            dataBean.setCopy(true);
            // Registers the new local id with the cache manager before the send starts.
            ImCacheManager.getInstance().addRecentSearch(localMsgId);
            boolean group = gid > 0;
            // When a local file exists, it is copied on the thread pool into the target chat's
            // video file named after the new local id. The relay record points at that
            // destination, even though the copy may not have finished yet.
            if (!TextUtils.isEmpty(localPath)) {
                String cachePath = AppFileManager.getInstance()
                        .getVideoFile(group, targetId, String.valueOf(localMsgId)).getAbsolutePath();
                postDownloadEvent(localPath, cachePath);
                localPath = cachePath;
            }

            // The body stores the size as an int, so only the low 32 bits of the long file size
            // are kept, and sizes of 2 GiB or more come out wrong. With no local file, this JSON
            // body also serves as the relay record's path.
            VideoMsgBean bodyBean = new VideoMsgBean((int) videoSize, videoUrl);
            String body = JSON.toJSONString(bodyBean);
            String path = null;
            if (!TextUtils.isEmpty(localPath)) {
                path = localPath;
            } else {
                path = body;
            }
            sendManager.addVideoRelay(receiverId,
                    thumb, path, videoSize, 0,
                    0, body, duration, localMsgId, group);
            sendVideoFile(dataBean, false, group);
        }
    }

    /**
     * Queues a FileCopyTask from one path to another on the shared thread pool and returns without
     * waiting; sendFileToContact uses it to put the file into the image cache before recording the
     * relay.
     */
    public final void postLocalFileEvent(String from, String to) {
        FileCopyTask event = new FileCopyTask(from, to);
        ThreadPoolManager.getInstance().post(event);
    }

    /**
     * Queues a DeleteCollectFileTask for the item on the thread pool; deleteCollect calls it only
     * after the server has accepted the delete.
     */
    public final void postCollectEvent(CollectDBBean collectDBBean) {
        DeleteCollectFileTask event = new DeleteCollectFileTask(this, collectDBBean);
        ThreadPoolManager.getInstance().post(event);
    }

    /**
     * Any open picker is closed first. The item is converted into a chat message, and the picker
     * is told one message is selected ("extra_data_relay_num" = 1). Recipients chosen there reach
     * sendToContacts through relayListener.
     */
    public final void showRelayDialog(CollectDBBean bean) {
        if (relayFragment !=null){
            relayFragment.dismiss();
            relayFragment = null;
        }
        if (chatMessages.size() > 0) {
            chatMessages.clear();
        }
        chatMessages.add(CollectBeanCovertUtil.convertCollectBeanToCMBean(bean));
        relayFragment = new RelayMsgFragment();
        Bundle bundle = new Bundle();
        int selectCount = 1;
        bundle.putInt("extra_data_relay_num", selectCount);
        relayFragment.setArguments(bundle);
        relayFragment.setRelayCallback(relayListener);
        relayFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onServiceMessage(Message message) {
        super.onServiceMessage(message);
        try {
            Bundle data = message.getData();
            if (data == null) {
                return;
            }
            int what = message.what;
            if (what != 113) {
                if (what == 116) {
                    String result = data.getString("result_data");
                    Log.w("CollectSelectActivity", result);
                    if (sendManager != null) {
                        String sentId = sendManager.parseSentId(result);
                        if (sentId != null && !sentId.isEmpty() && pendingMsgIds != null
                                && pendingMsgIds.indexOf(sentId) >= 0) {
                            pendingMsgIds.remove(sentId);
                            ToastUtil.showToast(getBaseContext(), R.string.string_relay_success);
                        }
                    }
                }
            } else {
                String result = data.getString("result_data");
                if (result != null && !result.isEmpty()) {
                    ResponseWebSocket response = (ResponseWebSocket) JSON.parseObject(result,
                            new TypeReference<ResponseWebSocket<String>>() {}.getType());
                    ToastUtil.showToast(getBaseContext(), (String) response.getMsg());
                }
            }
        } catch (Exception e) {}
    }

    /**
     * The message is recorded in the chat store before the request is posted, using the group name
     * or the contact's display name for targetId. A null request is skipped after the record has
     * been saved.
     */
    public void sendVideoFile(SendVideoFileRequestBean dataBean, boolean copy, boolean group) {
        String message = null;
        if (group) {
            message = WebSocketRequestWrap.requestSendVideoFileMessageOfGroup(dataBean, copy);
            saveGroupMessage("", targetId, UserPrefs.getGroupName(targetId), currentBean);
        } else {
            message = WebSocketRequestWrap.requestSendVideoFileMessage(dataBean, copy);
            saveMessage("", targetId, ImCacheManager.getInstance().getDisplayName(String.valueOf(targetId)), currentBean);
        }
        if (message ==null){ return;}
        sendMessageByWebSocket2(message);
    }

    public List<String> pendingMsgIds;
    public int targetId;

    /**
     * Adds a group chat record for the forwarded item through sendManager, then sets the cache
     * manager's deleting flag.
     */
    public void saveGroupMessage(String body, int targetGid, String groupName,
                                    CollectDBBean collectDBBean) {
        sendManager.addGroupRecord(body, targetGid, groupName, collectDBBean);
        ImCacheManager.getInstance().setDeleting(true);
    }

    /**
     * Builds a group image request with cache false and meet true. The request is posted only if
     * the cache reports ready, and otherwise it is dropped while the caller's relay record stays.
     */
    public void sendGroupOriginImage(int targetGid, String url,
                                        String fileType, String lcid, int isOrigin, long fileSize, int
                                                width, int height) {
        boolean cache = false;
        boolean meet = true;
        String message = WebSocketRequestWrap.requestSendGroupOriginImage(targetGid, url, fileType,
                lcid, isOrigin, fileSize, width, height, cache, meet, null);
        if (ImCacheManager.getInstance().isReady()) {
            sendMessageByWebSocket2(message);
        }
    }

    /**
     * The preview lists grow with each showImagePreview call and are replaced with new empty lists
     * when the preview closes, so every preview starts from one item. showVideoPreview adds only
     * to mediaItems.
     */
    public List<ImageMessageItem> mediaItems = new ArrayList<>();
    public List<String> localPaths = new ArrayList<>();
    public List<String> thumbPaths = new ArrayList<>();
    public String currentPath = null;

    /**
     * A local path is preferred and is marked as not remote. Otherwise the full-size path and the
     * thumbnail are derived from msg with URLConstants.d and URLConstants.c.
     */
    public final void showImagePreview(ImageView imageView, CollectDBBean bean) {
        String fileType = bean.getFileType();
        String lcUrl = bean.getMsg();
        String localPath = null;
        String thumb;
        ImageMessageItem item = new ImageMessageItem();
        if (!TextUtils.isEmpty(bean.getLocalPath())) {
            localPath = bean.getLocalPath();
            item.setRemote(false);
            thumb = localPath;
        } else {
            localPath = URLConstants.d(lcUrl);
            thumb = URLConstants.c(lcUrl);
        }
        int height = bean.getHeight();
        int width = bean.getWidth();
        // An item counts as a long image when one side is at least five times the other. For
        // example, 200 × 1000 gives 1000 ≥ 200 × 5, so it is long, and 300 × 1000 is not. When
        // both sides are 0 the flag is left unset.
        if (!(height == 0 && width == 0)) {
            if (height >= width * 5 || width >= height * 5) {
                item.setLongImage(true);
            } else {
                item.setLongImage(false);
            }
        }

        // GIF and WebP items use the full-size path as their thumbnail too, so the preview loads
        // the animated source instead of a still thumbnail.
        if (!TextUtils.isEmpty(fileType)) {
            if (fileType.indexOf("gif") >= 0 || fileType.indexOf("webp") >= 0) {
                item.setGif(true);
                thumb = localPath;
            }
        }
        item.setUrl(localPath);
        item.setThumbUrl(thumb);
        localPaths.add(localPath);
        thumbPaths.add(thumb);

        mediaItems.add(item);
        TransfereeDialog dialog = TransfereeDialog.create2(this);
        PreviewImageLoader loader = PreviewImageLoader.create(this);
        ImageLoadOptions.Builder builder = ImageLoadOptions.newBuilder();
        ImageAdapterConfig config = new ImageAdapterConfig();
        builder.withDecoder(loader);
        builder.withAnimate(false);
        builder.withListener(config);
        // The options bind the tapped view to the path lists, and transfereeListener clears the
        // lists when the dialog closes.
        ImageLoadOptions options = builder.intoImageView(imageView, localPaths, thumbPaths);
        options.setTargetWidth(0);
        options.setLoadingResId(0);
        options.setTransformations(mediaItems);
        dialog.setOnTransfereeStateChangeListener(transfereeListener);
        dialog.withConfig(options).showDialog();
    }


    /**
     * Builds a file request with group flag true, the given copy flag and a null extra, then posts
     * it whether or not the cache reports ready. sendFileToContact uses it for one-to-one
     * recipients.
     */
    public final void sendExcelFileMessage(SendAllFileDataBean fileDataBean, boolean copy) {
        boolean group = true;
        String message = WebSocketRequestWrap.requestSendExcelFileMessage(fileDataBean,
                group, copy, null);
        sendMessageByWebSocket2(message);
    }

    /**
     * Adds a one-to-one chat record for the forwarded item through sendManager, then sets the
     * cache manager's deleting flag.
     */
    public void saveMessage(String body, int targetGid, String groupName, CollectDBBean dbBean) {
        sendManager.addRecord(body, targetGid, groupName, dbBean);
        ImCacheManager.getInstance().setDeleting(true);
    }

    /**
     * Any status other than sending counts as a new send: an empty id is replaced with a generated
     * one, and the message and chat record are stored. The sending status skips that and only
     * rebuilds and posts the request. The request goes out only when the cache is ready.
     */
    public void sendMessage(int targetId, String content, String msgId, boolean isVoice, int status) {
        if (MessageStatus.sending.getCode() != status) {
            if (TextUtils.isEmpty(msgId)) {
                msgId = ChatBaseActivity.generateMessageId();
            }
            sendManager.addMessage(targetId, content, msgId, false);
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(targetId));
            String body = "";
            saveMessage(body, targetId, displayName, currentBean);
        }

        String message = WebSocketRequestWrap.requestSendMessage(content, targetId, msgId, isVoice, null);
        if (ImCacheManager.getInstance().isReady()) {
            sentMsgIds.add(msgId);
            sendMessageByWebSocket2(message);
        }
    }

    /**
     * Group version of sendMessage. It records against the group id, looks up the stored group
     * name for the chat record, and sends the given groupName in the request.
     */
    public void sendGroupMessage(int groupId, String groupName, String content, String msgId, boolean isVoice, int status) {
        if (MessageStatus.sending.getCode() != status) {
            if (TextUtils.isEmpty(msgId)) {
                msgId = ChatBaseActivity.generateMessageId();
            }
            sendManager.addMessage(groupId, content, msgId, true);
            String displayName = UserPrefs.getGroupName(groupId);
            String body = "";
            saveGroupMessage(body, groupId, displayName, currentBean);
        }
        String message = WebSocketRequestWrap.requestSendGroupMessage(content, groupId, groupName, msgId, isVoice, null);
        if (ImCacheManager.getInstance().isReady()) {
            sentMsgIds.add(msgId);
            sendMessageByWebSocket2(message);
        }
    }

    /**
     * An isOrigin value of 1 switches the relay record to the origin-image type. For groups and
     * for single users alike, the relay record is added, the request is sent, and then the chat
     * record is saved with the recipient's name.
     */
    public final void sendImageToContact(RelayContactBean bean, String content,
                                    String url, String type, String messageId,
                                    int isOrigin, long fileSize, int width, int height) {
        int groupId = bean.getGid();
        int mediaType = MessageType.img.getValue();
        int originType = isOrigin;
        if (originType == 1) {
            mediaType = MessageType.origin_Img.getValue();
        }
        if (groupId > 0) {
            sendManager.addImageRelay(groupId, mediaType,
                    content, url, messageId,
                    width, height, type, true);
            sendGroupOriginImage(groupId, content, type, messageId, originType, fileSize, width, height);
            String displayName = UserPrefs.getGroupName(groupId);
            String body = "";
            saveGroupMessage(body, groupId, displayName, currentBean);
        } else {
            int uid = bean.getUid();
            sendManager.addImageRelay(uid, mediaType,
                    content, url, messageId,
                    width, height, type, false);
            sendOriginImage(uid, content, type, messageId, originType, fileSize, width, height);
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
            String body = "";
            saveMessage(body, uid, displayName, currentBean);
        }
    }

    /**
     * One-to-one version of sendGroupOriginImage, with the same cache and meet flags and the same
     * readiness check; it also logs the count of sentMsgIds.
     */
    public void sendOriginImage(int targetId, String url,
                                     String fileType, String lcid,
                                     int isOrigin, long fileSize, int width,
                                     int height) {
        boolean cache = false;
        boolean meet = true;
        String message = WebSocketRequestWrap.requestSendOriginImage(targetId, url, fileType, lcid, isOrigin, fileSize, width, height,
                cache, meet, null);
        if (ImCacheManager.getInstance().isReady()) {
            LogUtil.warnWithTag( "CollectSelectActivity", " mSendMessageIdList.size = " + sentMsgIds.size()   + " ; lcid = " + lcid);
            sendMessageByWebSocket2(message);
        }
    }



    /**
     * The body is the file request serialized to JSON. With a local file, the relay record points
     * at a copy in the image cache named from the unique id and the file name, and the copy runs
     * on the thread pool. Without one, the record points at the remote msg. Groups save under the
     * group name and post through sendAllFileMessageOfGroupOrUser. Users save under targetId and
     * post through sendExcelFileMessage.
     */
    public final void sendFileToContact(RelayContactBean bean, SendAllFileDataBean fileBean, final String localPath, String messageId) {
        int groupId = bean.getGid();
        long fileSize = fileBean.getFileSize();
        String body = JSON.toJSONString(fileBean);
        String format = fileBean.getFileType();
        if (groupId > 0) {
            if (!TextUtils.isEmpty(localPath)) {
                String name = ImageCacheManager.getInstance().getCacheFile(fileBean.getUniqId(), fileBean.getFileName());
                postLocalFileEvent(localPath, name);
                sendManager.addFileRelay(groupId, name,
                        currentBean.getType(), fileSize, format,
                        body, messageId, true);
            } else {
                sendManager.addFileRelay(groupId, fileBean.getMsg(),
                        currentBean.getType(), fileSize, format,
                        body, messageId, true);
            }
            saveGroupMessage("", groupId, UserPrefs.getGroupName(groupId), currentBean);
            sendAllFileMessageOfGroupOrUser(fileBean, false);
        } else {
            if (!TextUtils.isEmpty(localPath)) {
                String name = ImageCacheManager.getInstance().getCacheFile(fileBean.getUniqId(), fileBean.getFileName());
                postLocalFileEvent(localPath, name);
                sendManager.addFileRelay(bean.getUid(), name,
                        currentBean.getType(), fileSize, format,
                        body, messageId, false);
            } else {
                sendManager.addFileRelay(bean.getUid(), fileBean.getMsg(),
                        currentBean.getType(), fileSize, format,
                        body, messageId, false);
            }
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(targetId));
            saveMessage("", targetId, displayName, currentBean);
            sendExcelFileMessage(fileBean, false);
        }

    }

    /**
     * Builds the group file request with group flag true and the given copy flag, then posts it
     * with no readiness check.
     */
    public final void sendAllFileMessageOfGroupOrUser(SendAllFileDataBean fileBean, boolean copy) {
        String message = WebSocketRequestWrap.requestSendAllFileMessageOfGroup(fileBean,
                true, copy, null);
        sendMessageByWebSocket2(message);
    }

    /**
     * finishWithResult reads these; when relayed is true it returns chatId under "data_chat_id"
     * with result 3.
     */
    public boolean relayed = false;
    public int chatId = 0;
    /**
     * Of the preview dialog's callbacks, only onDismiss acts: it resets the three preview lists so
     * the next preview does not show earlier items.
     */
    public TransfereeDialog.TransfereeStateListener transfereeListener = new TransfereeDialog.TransfereeStateListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {
            mediaItems = new ArrayList<>();
            localPaths = new ArrayList<>();
            thumbPaths = new ArrayList<>();
        }

        @Override
        public void onItemSelected(int position) {

        }

        @Override
        public void onItemShown(int position) {

        }

        @Override
        public void onImageSaved(String url, Bitmap bitmap) {
        }

        @Override
        public void onFileSaved(String url, String suffix) {

        }

        @Override
        public void onItemDownload(int position) {

        }

        @Override
        public void onImageLoaded(String url, Bitmap bitmap) {

        }

        @Override
        public void onFileLoaded(String url, String path) {

        }
    };

    public ChatListDataProxy sendHelper;

    public ChatListController voiceHelper;
    public MediaPlayerManager mediaPlayer;
    /**
     * Id of the voice item whose row currently shows playback state. The player callbacks and
     * toggleVoicePlayback update that row through the adapter.
     */
    public String currentVoiceMsgId;
    /**
     * Start marks the controller as playing with animation off. Error marks the current row
     * complete and the controller as not playing. Completion marks the row complete and turns
     * animation back on.
     */
    public MediaPlayerManager.OnMediaPlayerListener playerListener = new MediaPlayerManager.OnMediaPlayerListener() {
        @Override
        public void onStart() {
            LogUtil.warnWithTag( "CollectSelectActivity", " onStart() ");
            if (voiceHelper != null) {
                voiceHelper.setAnimating(false);
                voiceHelper.setPlaying(true);
            }
        }

        @Override
        public void onPlayerError() {
            LogUtil.warnWithTag( "CollectSelectActivity", " onError() ");
            if (currentVoiceMsgId != null && adapter != null) {
                adapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.complete.getValue());
            }
            if (voiceHelper != null) {
                voiceHelper.setAnimating(true);
                voiceHelper.setPlaying(false);
            }
        }

        @Override
        public void onPlayerCompleted() {
            LogUtil.warnWithTag( "CollectSelectActivity", " onCompletion()  currentClickVoiceMsgId = " + currentVoiceMsgId);
            if (currentVoiceMsgId != null && adapter != null) {
                adapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.complete.getValue());
            }
            if (voiceHelper != null) {
                voiceHelper.setAnimating(true);
            }
        }
    };

    public DataLoader voiceDownloadTask;

    /**
     * If the same clip is playing and its row shows the player state, it is paused, the row is
     * marked stop, and the method returns. If a different clip was current, that row is marked
     * complete first. The local path is then resolved, which may start a download and give null. A
     * stopped current clip resumes with start2; otherwise the resolved path plays from the start.
     * The current id and row state change only when a path was found; after a download, the
     * download callback does that instead.
     */
    public final void toggleVoicePlayback(CollectDBBean voiceBean) {
        String messageId = voiceBean.getMsgId();
        if (currentVoiceMsgId != null) {
            if (currentVoiceMsgId.equals(messageId)) {
                if (!mediaPlayer.isStopped() && voiceBean.getPlayerVoiceStatus() == PlaybackState.player.getValue()) {
                    adapter.updatePlayerStatus(messageId, PlaybackState.stop.getValue());
                    mediaPlayer.pause();
                    if (voiceHelper != null) {
                        voiceHelper.setAnimating(true);
                    }
                    if (voiceHelper != null) {
                        voiceHelper.setPlaying(false);
                    }
                    return;
                }
            }else {
                LogUtil.warnWithTag( "CollectSelectActivity", "  上一条语音播放完成   ");
                adapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.complete.getValue());
            }
        }
        String localPath = resolveLocalPath(voiceBean);
        if (TextUtils.equals(currentVoiceMsgId, messageId) && voiceBean.getPlayerVoiceStatus() == PlaybackState.stop.getValue()) {
            LogUtil.warnWithTag( "CollectSelectActivity", "语音 在暂停处 继续播放  progress = " + voiceBean.getProgress());
            if (voiceHelper != null) {
                voiceHelper.setAnimating(false);
                voiceHelper.setPlaying(true);
            }
            mediaPlayer.start2();
        }else {
            LogUtil.warnWithTag( "CollectSelectActivity", "语音 播放 path = " + localPath);
            if (!TextUtils.isEmpty(localPath)) {
                mediaPlayer.play(localPath);
            }
        }
        if (!TextUtils.isEmpty(localPath)) {
            currentVoiceMsgId = messageId;
            adapter.updatePlayerStatus(messageId, PlaybackState.player.getValue());
        }
    }

    /**
     * The stored path is returned only when its file exists. A missing path or missing file starts
     * downloadVoice for the message and returns null, so the caller skips playback until the
     * download callback plays the clip.
     */
    public final String resolveLocalPath(CollectDBBean voiceBean){
        String localPath = voiceBean.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            if (!file.exists()) {
                downloadVoice(voiceBean.getMsgId(), voiceBean.getMsg());
                localPath = null;
            }
        }else {
            downloadVoice(voiceBean.getMsgId(), voiceBean.getMsg());
            localPath = null;
        }
        return localPath;
    }

    /**
     * @param taskKey 任务唯一标识（消息id)
     */
    public final void downloadVoice(String taskKey, String txtUrl) {
        // The download is saved under the collect path as the message id plus ".amr". On a
        // non-null result, the clip plays from the cache path built from the result plus ".amr",
        // and the message id becomes the current voice row shown as playing.
        MediaDownloadEvent event = new MediaDownloadEvent(taskKey,
                txtUrl, AppFileManager.getInstance().getCollectPath(taskKey + ".amr"), true);

        voiceDownloadTask = new DataLoader(event, new ResultCallback<String>() {
            @Override
            public void onResult(ApiCall<String> call, String result) {
                Log.w("CollectSelectActivity", "execDownloadVoice() result = " + result);
                if (result != null) {
                    String localPath = ImageCacheManager
                            .getInstance().getCachePath(result + ".amr");
                    if (adapter != null) {
                        currentVoiceMsgId = taskKey;
                        adapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.player.getValue());
                    }
                    mediaPlayer.play(localPath);
                }
            }
        },this, "CollectSelectActivity");
        voiceDownloadTask.execute();
    }

    /**
     * Tag 100 identifies this confirmation; the delete runs only when the callback reports that
     * tag with a true result.
     */
    public final void showDeleteDialog(int position, CollectDBBean collectBean) {
        Dialog dialog = new MessageDialog(this, null, getResources().getString(R.string.delete_this_message),
                true, 100, new MessageDialog.TipDialogListener() {

            @Override
            public void onConfirm(int type, boolean result) {
                if (result && type == 100) {
                    deleteCollect(collectBean, position);
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public final void deleteCollect(CollectDBBean collectBean, int position) {
        // The delete is sent to the server with the collect id, the stored token and the AES key.
        // On success, the local files are cleaned up on the thread pool and the row is removed if
        // the position is within the list. A position of -1 returns before the list changes or
        // resultChanged is set. A position at or past the item count skips the removal but still
        // marks the result changed. On failure, the server message is shown, or " result is null "
        // when there was no response.
        String aesKey = UserPrefs.getAesKey();
        DeleteCollectRequest request = new DeleteCollectRequest(collectBean.getCollectId(),
                UserPrefs.getToken(), aesKey);
        new HttpTask(request, new ResultCallback<ResponseDataBean>() {

            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    ToastUtil.showCustomToast(getApplicationContext(), "提交成功", true);
                    LogUtil.warnWithTag( "CollectSelectActivity", "收藏删除接口执行正常:");
                    postCollectEvent(collectBean);
                    if (position == -1) return;
                    if (position < adapter.getItemCount()) {
                        adapter.getBeans().remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, adapter.getBeans().size() - position);
                        adapter.notifyDataSetChanged();
                    }
                    resultChanged = true;
                }else {
                    String msg = result == null ? " result is null " : result.getMsg();
                    LogUtil.warnWithTag( "CollectSelectActivity", "收藏删除接口执行出错:" + msg);
                    ToastUtil.showCustomToast(getApplicationContext(), msg, true);
                }
            }
        }, this, "CollectSelectActivity").execute();
    }

    /**
     * Set by showVideoPreview to the video source and thumbnail it last used; an empty msg leaves
     * videoPath at its earlier value.
     */
    public String videoPath;
    public String videoUrl;

    /**
     * The item's download target is the message id plus ".mp4" inside the collect directory. An
     * existing local file serves as the source, the thumbnail and the play URL. Otherwise the
     * source and the thumbnail are derived from msg through URLConstants.e and URLConstants.f, and
     * the play URL is the thumbnail value.
     */
    public final void showVideoPreview(ImageView iv, CollectDBBean  bean) {
        VideoPlayerManager.getInstance().bindActivity(this);
        PlayerConfig.playRecord(true);
        String lcid = bean.getMsgId();
        ImageMessageItem item = new ImageMessageItem();
        item.setVideoPath(new File(AppFileManager.getInstance().getCollectDir(),
                lcid + ".mp4").getAbsolutePath());
        item.setVideo(true);

        String localPath = bean.getLocalPath();
        File file = null;
        if (localPath != null && !localPath.isEmpty()) {
            file = new File(localPath);
        }
        if (file != null && file.exists()) {
            videoPath = localPath;
            videoUrl = localPath;
            currentPath = localPath;
            item.setLocal(true);
        } else {
            String thumb_path = bean.getMsg();
            if (thumb_path != null && !thumb_path.isEmpty()) {
                videoPath = URLConstants.e(thumb_path);
            }
            videoUrl = URLConstants.f(thumb_path);
            currentPath = videoUrl;
        }
        item.setMsgId(lcid);
        item.setUrl(videoPath);
        item.setThumbUrl(videoUrl);
        item.setCoverUrl(null);
        item.setPlayUrl(currentPath);
        mediaItems.add(item);
        TransfereeDialog dialog = TransfereeDialog.create2(this);
        PreviewImageLoader loader = PreviewImageLoader.create(this);
        ImageLoadOptions.Builder builder = ImageLoadOptions.newBuilder();
        ImageAdapterConfig config = new ImageAdapterConfig();
        builder.withDecoder(loader);
        builder.withAnimate(false);
        builder.withListener(config);
        // localPaths and thumbPaths are passed unchanged here; only mediaItems carries the video
        // item.
        ImageLoadOptions options = builder.intoImageView(iv,localPaths, thumbPaths);
        options.setTargetWidth(0);
        options.setLoadingResId(0);
        options.setTransformations(mediaItems);
        dialog.setOnTransfereeStateChangeListener(transfereeListener);
        dialog.withConfig(options).showDialog();
    }

    /**
     * compare 1 prepends the response rows and closes the refresh spinner. Any other value appends
     * them and closes the load-more spinner. A null response disables further load-more only for
     * load-more calls, then redraws the list without changes.
     */
    public final void loadCollects(int lastRowId, int compare,
                              int collectType, boolean loadMore) {
        CollectGetBean bean = new CollectGetBean();
        bean.setLastId(lastRowId);
        bean.setCompare(compare);
        if (isLink) {
            bean.setLink(1);
        }
        bean.setTypeId(collectType);
        CollectSyncTask requestTask = new CollectSyncTask(bean, loadMore);
        new HttpTask(requestTask, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean response) {
                if (response != null) {
                    ArrayList<CollectDBBean> collectBeens = (ArrayList<CollectDBBean>) response.getData();
                    if (compare == 1) {
                        adapter.prependBeans(collectBeens);
                        refreshLayout.finishRefresh();
                    } else {
                        LogUtil.warnWithTag( "CollectSelectActivity","收藏消息 datas_size = "+adapter.getBeans().size());
                        if (adapter.getBeans().size()==0){
                            adapter.getBeans().clear();
                        }
                        adapter.appendBeans(collectBeens);
                        refreshLayout.finishLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    LogUtil.warnWithTag( "CollectSelectActivity", "收藏消息 data_size = " + collectBeens.size());
                    LogUtil.warnWithTag( "CollectSelectActivity", "收藏消息 data = " + response.getMsg());
                    LogUtil.warnWithTag( "CollectSelectActivity", "collectAdapter_count:" + adapter.getItemCount());
                } else {
                    if (loadMore) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, this, "CollectSelectActivity").execute();

    }

    /**
     * Queues a CopyFileTask from one path to another on the shared thread pool. sendToContacts
     * uses it to copy a forwarded video into the target chat's folder before the relay is
     * recorded.
     */
    public final void postDownloadEvent(String from, String to) {
        CopyFileTask event = new CopyFileTask(from, to);
        ThreadPoolManager.getInstance().post(event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_collect_select;
    }
}
