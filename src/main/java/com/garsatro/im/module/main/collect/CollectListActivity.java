/*
 * Shows the user's collected (saved) items as a paged list, with a search mode, category
 * shortcuts, image and video previews, voice playback, deletion and relaying an item to one
 * contact or group. initData binds the views and starts the load: fetchFirstPage shows a first
 * page and then syncs through fetchCollects. Pull-to-refresh asks for items newer than the top
 * row's collectId, and load-more asks for items older than the bottom row's. A click or long press
 * stores the item in currentBean, which the operate dialog, delete confirmation, relay path and
 * onActivityResult all act on. Relays go through RelayTracker and the service Messenger, and
 * onServiceMessage matches the replies against pendingMsgIds.
 */
package com.garsatro.im.module.main.collect;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.garsatro.im.module.main.bean.ChatFriendFileBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.CollectBeanCovertUtil;
import com.garsatro.im.module.main.bean.RelayContactBean;
import com.garsatro.im.module.main.bean.SendImageResultBean;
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
import unnamed.TaskCanceller;
import unnamed.HttpTask;
import unnamed.ImageLoadOptions;
import unnamed.PlaybackState;
import unnamed.UserPrefs;
import unnamed.ToastUtil;
import unnamed.EngineKey;
import unnamed.ImCacheManager;
import unnamed.TransfereeDialog;
import unnamed.MessageType;
import unnamed.MessageDialog;
import unnamed.RelayTracker;
import unnamed.MessageStatus;
import unnamed.FileCopyTask;
import unnamed.DeleteCollectFileTask;
import unnamed.ServerMessageType;
import unnamed.LoadingDialog;
import unnamed.CollectFirstPageRequest;
import unnamed.CollectPageRequest;
import unnamed.AppFileManager;
import unnamed.CollectSyncTask;
import unnamed.ImageCacheManager;
import unnamed.CollectSearchTask;
import unnamed.VideoPlayerManager;
import unnamed.OnLoadMoreListener;
import unnamed.CopyFileTask;
import unnamed.FileUtil;
import unnamed.DeleteCollectRequest;
import unnamed.ImageUtil;
import unnamed.OnRefreshListener;
import unnamed.Logger;
import unnamed.ImageMessageItem;
import unnamed.MediaPlayerManager;
import unnamed.GlideImageLoader;
import unnamed.ResultCallback;

public class CollectListActivity extends AppBaseActivity {

    /**
     * Used as the tag for log calls and passed to every DataLoader, HttpTask and
     * TaskCanceller.cancel call in this class.
     */
    public static String logTag = "CollectListActivity";

    /**
     * Title-bar views shown outside search mode; hideTitleViews and showTitleViews fade them out
     * and back in.
     */
    @BindView(R.id.vmt_tv_title_name)
    public TextView vmtTvTitleName;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.vmt_iv_search)
    public ImageView vmtIvSearch;

    /**
     * Search-bar views shown only in search mode; vmtIvBack leaves search mode, and the text
     * watcher on vmtEtSearch runs a search on each edit.
     */
    @BindView(R.id.vmt_iv_back)
    public ImageView vmtIvBack;
    @BindView(R.id.vmt_tv_line)
    public TextView vmtTvLine;
    @BindView(R.id.vmt_et_search)
    public EditText vmtEtSearch;
    /**
     * Panel holding the search results; searchCollects fades it in for a non-empty query and hides
     * it for an empty one.
     */
    @BindView(R.id.fm_rl_not_search)
    public RelativeLayout fmFlNotSearch;

    /**
     * Category shortcuts; onViewClick maps each id to a collect type and opens
     * CollectSelectActivity for it.
     */
    @BindView(R.id.pic_collect_tv)
    public TextView picCollectTv;
    @BindView(R.id.char_collect_tv)
    public TextView charCollectTv;
    @BindView(R.id.file_collect_tv)
    public TextView fileCollectTv;
    @BindView(R.id.video_collect_tv)
    public TextView videoCollectTv;
    @BindView(R.id.voice_collect_tv)
    public TextView voiceCollectTv;
    @BindView(R.id.link_collect_tv)
    public TextView linkCollectTv;

    /**
     * Pull-to-refresh requests newer items (compare 1) and load-more requests older ones;
     * fetchCollects finishes whichever spinner matches the request.
     */
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.collect_rv)
    public RecyclerView collect_rv;
    /**
     * Search results list, backed by selectAdapter; select_blank_tv replaces it when a search
     * returns no rows.
     */
    @BindView(R.id.collect_select_rv)
    public RecyclerView collectSelectRv;
    @BindView(R.id.select_blank_tv)
    public TextView selectBlankTv;

    /**
     * Main content container; its touch listener leaves search mode when the user touches outside
     * the search panel.
     */
    @BindView(R.id.collect_content_view)
    public LinearLayout collectContentView;

    /**
     * collectAdapter backs the main list and is the only adapter that paging, refresh, delete and
     * detail results modify; selectAdapter only holds the latest search results.
     */
    public CollectAdapter collectAdapter;
    public CollectAdapter selectAdapter;

    /**
     * Plays voice items; initData sets it to loop and attaches playerListener, and onPause, onStop
     * and onDestroy stop or release it.
     */
    public MediaPlayerManager voicePlayer;
    public ChatListController voiceAnimator;
    /**
     * msgId of the voice item last started, used to mark the previous item complete when another
     * is tapped and to resume a paused item instead of restarting it.
     */
    public String currentVoiceMsgId;
    /**
     * True between enterSearchMode and exitSearchMode; click and touch handlers check it first and
     * leave search mode before doing anything else.
     */
    public boolean isSelectMode; //是否是搜索模式
    /**
     * When true, fetchCollects sets the link filter to 1 and CollectPageRequest receives it;
     * onViewClick resets it to false before opening a category.
     */
    public boolean isLinkOnly = false;
    /**
     * Collect type passed to load-more and refresh requests.
     */
    public int pageType = 0;
    //消息转发
    public RelayTracker messageSender = null;
    /**
     * lcids of text messages passed to the service while ImCacheManager reported ready.
     */
    public List<String> sentMsgIds;
    /**
     * lcids of relays still waiting for a reply; created lazily by relayToContactList, an id
     * leaves it when a code 116 reply names it or, for a code 113 reply, the first id is taken
     * out.
     */
    public List<String> pendingMsgIds;
    /**
     * At most one relay picker is kept; it is dismissed before another is opened and as soon as
     * the user confirms a selection.
     */
    public RelayMsgFragment relayFragment;

    /**
     * Group id when the relay target has a positive gid, otherwise the user id; the file and video
     * paths use it for storage folders and saved names.
     */
    public int relayTargetId;

    /**
     * Saved to the gallery after the storage permission is granted while savingFromList is false;
     * null leads to the save-failed toast.
     */
    public Bitmap pendingBitmap;
    public String videoLocalPath;
    public String videoUrl;
    /**
     * Holds exactly the one converted message shown by the relay picker; showRelayDialog clears it
     * before each use.
     */
    public List<ChatMessageBean> relayMessages = new ArrayList<>();
    /**
     * Set by showVideoPreview to the local file when it exists, otherwise to the remote video URL.
     */
    public String videoPlayUrl = null;

    /**
     * listTask holds the latest page request and searchTask the latest search; these two and
     * imageTask are cancelled in onDestroy.
     */
    public DataLoader<SendImageResultBean> imageTask;
    public DataLoader listTask;
    public DataLoader voiceDownloadTask;
    public DataLoader searchTask;
    /**
     * Chooses which save path onRequestPermissionsResult takes: true saves the first preview item,
     * false saves pendingBitmap.
     */
    public boolean savingFromList;
    /**
     * Item last clicked or long-pressed; the relay, delete-confirm and detail-result paths all
     * read it, so it must be set before any of them runs.
     */
    public CollectDBBean currentBean;

    /**
     * Created lazily on the first non-voice long press and reused afterwards, with setCollectItem
     * pointing it at the new item each time.
     */
    public CollectOperateDialog operateDialog;
    /**
     * Routes the operate dialog's two actions: delete asks for confirmation first, relay opens the
     * contact picker for the chosen bean.
     */
    public CollectOperateDialog.CollectOperateListener operateListener = new CollectOperateDialog.CollectOperateListener() {
        @Override
        public void onDelete(int position, CollectDBBean bean) {
            showDeleteConfirm(position, bean);
        }

        @Override
        public void onRelay(int position, CollectDBBean bean) {
            showRelayDialog(bean);
        }
    };

    /**
     * Closes the picker before relaying; only selectContactList is used, so the count and type
     * arguments have no effect here.
     */
    public RelayMsgFragment.RelayCallback relayListener = new RelayMsgFragment.RelayCallback() {

        @Override
        public void onRelay(int num, List<RelayContactBean> selectContactList, int type) {
            if (relayFragment != null) {
                relayFragment.dismiss();
                relayFragment = null;
            }
            relayToContactList(selectContactList);
        }
    };
    /**
     * Entries for the preview dialog; showImagePreview and showVideoPreview append to them and
     * transfereeListener.onDismiss replaces them, so each preview starts from empty lists.
     */
    public List<ImageMessageItem> imageItems = new ArrayList<>();
    public List<String> displayPaths = new ArrayList<>();
    public List<String> sourcePaths = new ArrayList<>();

    /**
     * Keeps the list's voice status and the animator in step with the player: errors and
     * completion mark currentVoiceMsgId complete, while onStart shows the animator with
     * setAnimating(false).
     */
    public MediaPlayerManager.OnMediaPlayerListener playerListener = new MediaPlayerManager.OnMediaPlayerListener() {
        @Override
        public void onPlayerError() {
            Logger.warnWithTag(logTag, " onError() ");
            if (currentVoiceMsgId != null && collectAdapter != null) {
                collectAdapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.complete.getValue());
            }
            // On error the animator is also hidden, whereas completion only calls
            // setAnimating(true) and leaves it visible.
            if (voiceAnimator != null) {
                voiceAnimator.setAnimating(true);
                voiceAnimator.setVisible(false);
            }
        }

        @Override
        public void onPlayerCompleted() {
            Logger.warnWithTag(logTag, " onCompletion()  currentClickVoiceMsgId = " + currentVoiceMsgId);
            if (currentVoiceMsgId != null && collectAdapter != null) {
                collectAdapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.complete.getValue());
            }
            //播放完成
            if (voiceAnimator != null) {
                voiceAnimator.setAnimating(true);
            }
        }

        @Override
        public void onStart() {
            Logger.warnWithTag(logTag, " onStart() ");
            if (voiceAnimator != null) {
                voiceAnimator.setAnimating(false);
                voiceAnimator.setVisible(true);
            }
        }
    };
    /**
     * Only onDismiss does work; the other callbacks are empty.
     */
    public TransfereeDialog.TransfereeStateListener transfereeListener = new TransfereeDialog.TransfereeStateListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {
            // Fresh lists are assigned instead of clearing the old ones, so the lists already
            // handed to the closed dialog's options are left unchanged.
            imageItems = new ArrayList<>();
            displayPaths = new ArrayList<>();
            sourcePaths = new ArrayList<>();
        }

        @Override
        public void onItemShown(int position) {

        }

        @Override
        public void onItemSelected(int position) {

        }

        @Override
        public void onImageLoaded(String url, Bitmap bitmap) {

        }

        @Override
        public void onFileLoaded(String url, String extName) {

        }

        @Override
        public void onItemDownload(int position) {

        }

        @Override
        public void onImageSaved(String url, Bitmap bitmap) {

        }

        @Override
        public void onFileSaved(String url, String extName) {

        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_collect_list;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * ButterKnife.bind must run first because every later step touches bound views; the initial
     * load is started before the listeners are set, and its results arrive through callbacks.
     */
    @Override
    public void initData() {
        ButterKnife.bind(this);
        vmtTvTitleName.setText(getResources().getString(R.string.my_collect));
        bindWebSocketService();
        new LoadingDialog(this);
        sentMsgIds = new ArrayList<>();
        messageSender = new RelayTracker();
        voicePlayer = new MediaPlayerManager(this);
        // Looping is turned on for the voice player, so a clip keeps repeating until it is paused,
        // stopped or another item is played.
        voicePlayer.setLooping(true);
        voicePlayer.setOnMediaPlayerListener(playerListener);
        voiceAnimator = new ChatListController(this);
        collect_rv.setLayoutManager(new LinearLayoutManager(this));
        collectAdapter = new CollectAdapter(this);
        collect_rv.setAdapter(collectAdapter);
        selectAdapter = new CollectAdapter(this);
        collectSelectRv.setLayoutManager(new LinearLayoutManager(this));
        collectSelectRv.setAdapter(selectAdapter);
        //加载收藏
        fetchFirstPage();
        // Main-list clicks: does nothing while isActionBusy() reports busy, and in search mode
        // first leaves search mode.
        collectAdapter.setOnItemClickListener(new CollectAdapter.CollectItemListener() {
            @Override
            public void onItemClick(int position, View itemView, CollectDBBean bean) {
                if (isActionBusy()) {
                    return;
                }
                //搜索模式下设置点击搜索以外区域，退回到收藏首页
                if (isSelectMode) {
                    // 退出搜索模式
                    exitSearchMode();
                    // After leaving search mode the click is dropped when the query was empty or
                    // the search found nothing; otherwise it goes on to the clicked item.
                    if (TextUtils.isEmpty(vmtEtSearch.getText()) || selectBlankTv.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }
                currentBean = bean;
                //预览大图
                if (bean.getType() == ServerMessageType.type_img.getValue()) {
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.pic_content_iv);
                    showImagePreview(imageView, bean);
                } else if (bean.getType() == ServerMessageType.type_video.getValue()) {
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.video_content_iv);
                    showVideoPreview(imageView, bean);
                } else if (bean.getType() == ServerMessageType.type_voice.getValue()) {
                    //播放语音
                    playVoiceItem(bean);
                } else {
                    // Request code 1 sends the position and the bean; onActivityResult uses result
                    // codes 2, 1, RESULT_OK and 4 from this screen.
                    Intent intent = new Intent(CollectListActivity.this, CollectDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("data_collect_position", position);
                    bundle.putSerializable("data_collect_detail", bean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }

            // In search mode a long press only leaves search mode. Voice items skip the operate
            // dialog and go straight to delete confirmation, so relay is only offered for other
            // types.
            @Override
            public void onItemLongClick(int position, CollectDBBean bean) {
                //长按内容展示删除转发
                if (isSelectMode) {
                    // 退出搜索模式
                    exitSearchMode();
                    return;
                }
                currentBean = bean;
                if (bean.getType() != (ServerMessageType.type_voice.getValue())) {
                    //非语音
                    if (operateDialog == null) {
                        operateDialog = new CollectOperateDialog(CollectListActivity.this, operateListener);
                    }
                    operateDialog.show();
                    operateDialog.setCanceledOnTouchOutside(true);
                    operateDialog.setCollectItem(bean, position);
                } else {
                    //语音
                    showDeleteConfirm(position, bean);
                }
            }
        });
        // Search-result clicks always leave search mode before acting on the item, then dispatch
        // by type in the same way as the main list; long presses do nothing here.
        selectAdapter.setOnItemClickListener(new CollectAdapter.CollectItemListener() {
            @Override
            public void onItemClick(int position, View itemView, CollectDBBean bean) {
                if (isActionBusy()) {
                    return;
                }
                // 退出搜索模式
                exitSearchMode();
                currentBean = bean;
                if (bean.getType() == ServerMessageType.type_img.getValue()) {
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.pic_content_iv);
                    showImagePreview(imageView, bean);
                } else if (bean.getType() == ServerMessageType.type_video.getValue()) {
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.video_content_iv);
                    showVideoPreview(imageView, bean);
                } else if (bean.getType() == ServerMessageType.type_voice.getValue()) {
                    //语音
                    playVoiceItem(bean);
                } else {
                    Intent intent = new Intent(CollectListActivity.this, CollectDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("data_collect_position", position);
                    bundle.putSerializable("data_collect_detail", bean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onItemLongClick(int position, CollectDBBean bean) {

            }
        });
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull EngineKey layout) {
                fetchMoreCollects(pageType);
            }
        });
        // Refresh asks for items newer than the top row: with a top collectId of 57 it calls
        // fetchCollects(57, 1, pageType, false), whose callback prepends the result; an empty list
        // sends lastId 0.
        refreshLayout.setOnRefreshListener_2(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull EngineKey layout) {
                int lastId = 0;
                if (collectAdapter.getItemCount() > 0) {
                    lastId = collectAdapter.getBeans().get(0).getCollectId();
                }
                fetchCollects(lastId, 1, pageType, false);
                // The spinner is closed right away; the fetchCollects callback calls finishRefresh
                // again when the result arrives.
                layout.finishRefresh();
            }
        });
        //处理主内容点击，退回到收藏首页
        collectContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isSelectMode) {
                    // 退出搜索模式
                    exitSearchMode();
                    if (!TextUtils.isEmpty(vmtEtSearch.getText()) && selectBlankTv.getVisibility() == View.VISIBLE) {

                        return false;
                    }
                }
                return false;
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vmtIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterSearchMode();
            }
        });
        vmtIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.warnWithTag(logTag, " ivBack onClick()  ");
                exitSearchMode();
            }
        });
        // Each text change starts a new search with the whole text; clearing the field hides the
        // results panel without searching.
        vmtEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                searchCollects(content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void registerClient() {
        Log.w(logTag, " sendMessageOnMessenger()  mBound : " + serviceBound);
        if (!serviceBound) {
            return;
        }
        Message msg = Message.obtain(null, 1007, 0, 0);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(logTag, "发送失败 Exception : " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                // Before relaying a video with no local path, the cached extra path for its msgId
                // is copied into the bean and written to SQLite, so the relay's video branch can
                // find a file.
                if (currentBean.getType() == MessageType.video.getValue() && TextUtils.isEmpty(currentBean.getLocalPath())) {
                    String localPath = ImCacheManager.getInstance().getExtra(currentBean.getMsgId());
                    currentBean.setLocalPath(localPath);
                    SQLiteOpenManager.getInstance().updateCollectLocalPathByMsgId(currentBean.getMsgId(), localPath);
                }
                showRelayDialog(currentBean);
            } else if (resultCode == 1) {
                // Result 1 removes the item from the main list by msgId; the bounds check also
                // skips the -1 that indexOfMsg returns when the id is not found.
                int pos = collectAdapter.indexOfMsg(currentBean.getMsgId());
                if (pos >= 0 && pos < collectAdapter.getItemCount()) {
                    collectAdapter.getBeans().remove(pos);
                    collectAdapter.notifyItemRemoved(pos);
                    CollectAdapter adapter = collectAdapter;
                    adapter.notifyItemRangeChanged(pos, adapter.getBeans().size() - pos);
                    collectAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == RESULT_OK) {
                // RESULT_OK passes the detail screen's data straight back to this activity's
                // caller and closes this screen.
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == 4) {
                reloadCollects();
            }
        } else if (requestCode == 2 && resultCode == 4) {
            reloadCollects();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerManager player = voicePlayer;
        if (player != null) {
            player.release();
        }
        TaskCanceller.cancel(imageTask, logTag);
        TaskCanceller.cancel(listTask, logTag);
        TaskCanceller.cancel(searchTask, logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerManager player = voicePlayer;
        if (player != null) {
            player.stop();
        }
        ChatListController animator = voiceAnimator;
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= 23 && permissions.length > 0) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != 0) {
                showPermissionDeniedDialog();
            } else if (!savingFromList) {
                Bitmap bitmap = pendingBitmap;
                if (bitmap != null) {
                    ImageUtil.saveImageToGallery(bitmap, this);
                    ToastUtil.showToast(this, getResources().getString(R.string.pic_save_success));
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.pic_save_failed));
                }
            } else {
                // Saves the first preview entry: http paths are downloaded on the thread pool,
                // other paths are saved as a GIF from the local file; the success toast is shown
                // before the download finishes.
                List<ImageMessageItem> items = imageItems;
                if (items != null && items.size() > 0) {
                    ImageMessageItem item = imageItems.get(0);
                    String path = item.getPath();
                    if (path.startsWith("http")) {
                        ImageDownloadRequest request = new ImageDownloadRequest(this, item.getPath(), null);
                        ThreadPoolManager.getInstance().post(request);
                    } else {
                        ImageUtil.saveGifToGallery(path, this);
                    }
                    ToastUtil.showToast(this, getResources().getString(R.string.pic_save_success));
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatListController animator = voiceAnimator;
        if (animator != null) {
            animator.resume();
            voiceAnimator.setAnimating(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaPlayerManager player = voicePlayer;
        if (player != null) {
            player.stop();
        }
        ChatListController animator = voiceAnimator;
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * Ignored while busy. The link shortcut opens the text type with isLink true, and every other
     * id opens its own type with isLink false.
     */
    public void onViewClick(View view) {
        if (isActionBusy()) {
            return;
        }
        isLinkOnly = false;
        switch (view.getId()) {
            case R.id.char_collect_tv:
                openCollectSelect(ServerMessageType.type_text.getValue(), false);
                break;
            case R.id.file_collect_tv:
                openCollectSelect(ServerMessageType.type_file.getValue(), false);
                break;
            case R.id.link_collect_tv:
                openCollectSelect(ServerMessageType.type_text.getValue(), true);
                break;
            case R.id.pic_collect_tv:
                openCollectSelect(ServerMessageType.type_img.getValue(), false);
                break;
            case R.id.video_collect_tv:
                openCollectSelect(ServerMessageType.type_video.getValue(), false);
                break;
            case R.id.voice_collect_tv:
                openCollectSelect(ServerMessageType.type_voice.getValue(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Empties the main list's data, then loads the first page again; the list is only redrawn when
     * a load callback notifies the adapter.
     */
    public final void reloadCollects() {
        collectAdapter.getBeans().clear();
        fetchFirstPage();
    }

    //展示搜索界面
    public final void showSearchViews() {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(500);
        vmtIvBack.startAnimation(animation);
        vmtEtSearch.startAnimation(animation);
        vmtTvLine.startAnimation(animation);
        vmtIvBack.setVisibility(View.VISIBLE);
        vmtTvLine.setVisibility(View.VISIBLE);
        vmtEtSearch.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtIvBack.setVisibility(View.VISIBLE);
                vmtTvLine.setVisibility(View.VISIBLE);
                vmtEtSearch.setVisibility(View.VISIBLE);
                showKeyboard(vmtEtSearch);
                setBackButtonEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //显示标题界面
    public final void showTitleViews() {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(500);
        vmtTvTitleName.startAnimation(animation);
        vmtIvSearch.startAnimation(animation);
        ivBack.startAnimation(animation);
        vmtTvTitleName.setVisibility(View.VISIBLE);
        vmtIvSearch.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtTvTitleName.setVisibility(View.VISIBLE);
                vmtIvSearch.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The views are set GONE as the fade-out starts and again when it ends.
     */
    public final void hideTitleViews() {
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(500);
        vmtTvTitleName.startAnimation(animation);
        vmtIvSearch.startAnimation(animation);
        ivBack.startAnimation(animation);
        vmtTvTitleName.setVisibility(View.GONE);
        vmtIvSearch.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtTvTitleName.setVisibility(View.GONE);
                vmtIvSearch.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //隐藏搜索界面
    public final void hideSearchViews() {
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(500);
        vmtIvBack.startAnimation(animation);
        vmtTvLine.startAnimation(animation);
        vmtEtSearch.startAnimation(animation);
        vmtIvBack.setVisibility(View.GONE);
        vmtEtSearch.setVisibility(View.GONE);
        vmtTvLine.setVisibility(View.GONE);
        if (fmFlNotSearch.getVisibility() == View.VISIBLE) {
            fmFlNotSearch.startAnimation(animation);
            fmFlNotSearch.setVisibility(View.GONE);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtIvBack.setVisibility(View.GONE);
                vmtEtSearch.setVisibility(View.GONE);
                vmtTvLine.setVisibility(View.GONE);
                vmtEtSearch.setText("");
                hideKeyboard(vmtEtSearch);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 退出搜索模式
     */
    public final void exitSearchMode() {
        isSelectMode = false;
        showTitleViews();
        setTopButtonsEnabled(true);
        hideSearchViews();
        setBackButtonEnabled(false);
    }

    /**
     * 进入搜索模式
     */
    public final void enterSearchMode() {
        isSelectMode = true;
        hideTitleViews();
        setTopButtonsEnabled(false);
        showSearchViews();
        setBackButtonEnabled(true);
    }

    /**
     * Needs a non-empty list and pages from the bottom row's collectId; with a bottom id of 120 it
     * requests the page after 120.
     */
    public final void fetchMoreCollects(int collectType) {
        if (collectAdapter.getBeans() == null || collectAdapter.getItemCount() == 0) {
            return;
        }
        int collectId = collectAdapter.getBeans().get(collectAdapter.getItemCount() - 1).getCollectId();
        CollectPageRequest pageRequest = new CollectPageRequest(collectId, collectType, isLinkOnly);
        listTask = new DataLoader<>(pageRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object object) {
                // A null result leaves the list untouched; a non-null result closes the load-more
                // spinner.
                if (object != null) {
                    ArrayList<CollectDBBean> result = (ArrayList<CollectDBBean>) object;
                    refreshLayout.finishLoadMore(true);
                    if (result.size() > 0) {
                        collectAdapter.appendBeans(result);
                        collectAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page falls back to fetchCollects from the same id with compare
                        // 0, whose callback appends whatever it returns.
                        fetchCollects(collectId, 0, pageType, false);
                    }
                }
            }
        }, this, logTag, true);
        this.listTask.load();
    }

    public final void fetchFirstPage() {
        // Load-more is turned back on because the fetchCollects failure path can disable it.
        refreshLayout.setEnableLoadMore(true);
        CollectFirstPageRequest firstRequest = new CollectFirstPageRequest(0, false);
        this.listTask = new DataLoader<>(firstRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object result) {
                ArrayList<CollectDBBean> list = (ArrayList) result;
                if (list != null && list.size() > 0) {
                    collectAdapter.setBeans(list);
                    collectAdapter.notifyDataSetChanged();
                }
                // Always runs after the first page, even an empty one; lastId 0 makes its callback
                // clear the list before appending, so the synced result replaces what was shown.
                fetchCollects(0, 0, 0, false);
            }
        }, this, logTag, true);
        this.listTask.load();
    }

    /**
     * An empty key only hides the panel. Otherwise old results are cleared at once, the panel
     * fades in over 200 ms if hidden, and a new search replaces searchTask.
     */
    public final void searchCollects(String key) {
        if (TextUtils.isEmpty(key)) {
            fmFlNotSearch.setVisibility(View.GONE);
            return;
        }
        selectAdapter.clearBeans();
        if (fmFlNotSearch.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(200);
            fmFlNotSearch.startAnimation(animation);
            fmFlNotSearch.setVisibility(View.VISIBLE);
        }
        CollectSearchTask searchTask = new CollectSearchTask(key);
        this.searchTask = new DataLoader<>(searchTask, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                // Only a successful result with non-null data changes the view: zero rows show the
                // blank label, otherwise the rows replace the adapter's contents.
                if (result != null && result.isSuccess()) {
                    List<CollectDBBean> searchResult = (List<CollectDBBean>) result.getData();
                    if (searchResult != null) {
                        if (searchResult.size() == 0) {
                            collectSelectRv.setVisibility(View.GONE);
                            selectBlankTv.setVisibility(View.VISIBLE);
                        } else {
                            collectSelectRv.setVisibility(View.VISIBLE);
                            selectBlankTv.setVisibility(View.GONE);
                            selectAdapter.setBeans(searchResult);
                        }
                        selectAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, this, logTag, true);
        this.searchTask.load();
    }

    /**
     * Sends the request string to the service under code 115 in the "param_data" extra; while
     * unbound the request is dropped without notice, and a RemoteException is only logged.
     */
    public void sendWebSocketMessage(String req) {
        if (!serviceBound) {
            return;
        }
        try {
            Message message = Message.obtain();
            message.what = 115;
            message.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", req);
            message.setData(bundle);
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            Logger.warnWithTag(logTag, "sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }

    public void setTopButtonsEnabled(boolean flag) {
        vmtIvSearch.setEnabled(flag);
        ivBack.setEnabled(flag);
    }

    public void setBackButtonEnabled(boolean flag) {
        vmtIvBack.setEnabled(flag);
    }

    /**
     * Both helpers post the task and return before it finishes, so callers use the destination
     * path while the copy is still running.
     */
    public final void copyFileAsync(String fromPath, String toPath) {
        CopyFileTask copyTask = new CopyFileTask(fromPath, toPath);
        ThreadPoolManager.getInstance().post(copyTask);
    }

    public final void moveFileAsync(String fromPath, String toPath) {
        FileCopyTask copyTask = new FileCopyTask(fromPath, toPath);
        ThreadPoolManager.getInstance().post(copyTask);
    }

    /**
     * Opens the picker for exactly one message: relayMessages is emptied, refilled with the
     * converted bean and the count argument set to 1; the choice comes back through relayListener.
     */
    public final void showRelayDialog(CollectDBBean bean) {
        if (relayFragment != null) {
            relayFragment.dismiss();
            relayFragment = null;
        }
        if (relayMessages.size() > 0) {
            relayMessages.clear();
        }
        relayMessages.add(CollectBeanCovertUtil.convertCollectBeanToCMBean(bean));
        relayFragment = new RelayMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data_relay_num", 1);
        relayFragment.setArguments(bundle);
        relayFragment.setRelayCallback(relayListener);
        relayFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Handles replies for relayed messages; a null bundle is ignored and any exception thrown
     * while handling a reply is caught and dropped.
     */
    @Override
    public void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        try {
            final Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            switch (msg.what) {
                case 116: {
                    String response = bundle.getString("result_data");
                    Log.w(logTag, response);
                    if (messageSender != null) {
                        // Code 116: the tracker extracts the msgId from the reply, and only an id
                        // still in pendingMsgIds is removed and confirmed with a toast, so a
                        // repeated reply shows nothing.
                        String msgId = messageSender.parseMsgId(response);
                        if (msgId != null && !msgId.isEmpty() && pendingMsgIds != null && pendingMsgIds.indexOf(msgId) >= 0) {
                            pendingMsgIds.remove(msgId);
                            //转发发送成功就提示
                            ToastUtil.showToastResId(getBaseContext(), R.string.string_relay_success);
                        }
                    }
                    break;
                }
                case 113: {
                    String response = bundle.getString("result_data");
                    if (response != null && !response.isEmpty()) {
                        // Code 113: this code reads no id from the reply, so the first pending id
                        // is removed from the recent set and marked failed in SQLite, then the
                        // server message is shown if present.
                        ResponseWebSocket<String> responseData = JSON.parseObject(response, new TypeReference<ResponseWebSocket<String>>() {
                        }.getType());
                        String errorMsg = responseData.getMsg();
                        if (pendingMsgIds.size() > 0) {
                            String msgId = pendingMsgIds.remove(0);
                            ImCacheManager.getInstance().removeRecentSearch(msgId);
                            SQLiteOpenManager.getInstance().updateMessageSetStatusByMsgId(MessageStatus.failed.getCode(), msgId, "");
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            new MessageDialog(this, errorMsg).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * Returns the local path only when that file exists. Otherwise it starts downloadVoice and
     * returns null, and the download callback plays the file.
     */
    public final String resolveLocalPath(CollectDBBean bean) {
        String localPath = bean.getLocalPath();
        File filePath = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        if (filePath != null && filePath.exists()) {
            return localPath;
        }
        downloadVoice(bean.getMsgId(), bean.getMsg());
        return null;
    }

    /**
     * Posts DeleteCollectFileTask for the bean; deleteCollectItem calls it after the server
     * confirms the delete.
     */
    public final void openCollectDetail(CollectDBBean bean) {
        DeleteCollectFileTask deleteTask = new DeleteCollectFileTask(this, bean);
        ThreadPoolManager.getInstance().post(deleteTask);
    }

    /**
     * compare 1 prepends newer items and closes refresh; any other value appends and closes
     * load-more, clearing the list first when lastId is 0.
     */
    public final void fetchCollects(final int lastId, final int compare, int collectType, final boolean showLoading) {
        CollectGetBean bean = new CollectGetBean();
        bean.setLastId(lastId);
        bean.setCompare(compare);
        if (isLinkOnly) {
            bean.setLink(1);
        }
        bean.setTypeId(collectType);
        CollectSyncTask requestBean = new CollectSyncTask(bean, showLoading);
        new DataLoader<>(requestBean, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result != null) {
                    ArrayList<CollectDBBean> data = (ArrayList<CollectDBBean>) result.getData();
                    if (compare == 1) {
                        collectAdapter.prependBeans(data);
                        refreshLayout.finishRefresh();
                    } else {
                        // Clearing only when lastId is 0 lets the first-page sync replace rows,
                        // while load-more with a real id only adds rows.
                        if (lastId == 0 && collectAdapter.getBeans() != null) {
                            collectAdapter.getBeans().clear();
                        }
                        collectAdapter.appendBeans(data);
                        refreshLayout.finishLoadMore_2();
                    }
                    collectAdapter.notifyDataSetChanged();
                } else {
                    // A null result with showLoading set also stops further load-more; in both
                    // cases the adapter is redrawn.
                    if (showLoading) {
                        refreshLayout.finishLoadMore_2();
                        refreshLayout.setEnableLoadMore(false);
                    }
                    collectAdapter.notifyDataSetChanged();
                }
            }
        }, this, logTag).load();
    }

    /**
     * Relays currentBean to the first selected contact only; any further selections are ignored. A
     * positive gid means a group, otherwise the contact's uid is used. The bean's type is switched
     * from the collect type (ServerMessageType) to the chat type (MessageType) while it is tracked,
     * saved and sent, and switched back at the end.
     */
    public final void relayToContactList(List<RelayContactBean> selectContactList) {
        if (selectContactList == null || selectContactList.isEmpty()) {
            return;
        }
        RelayContactBean target = selectContactList.get(0);
        if (target.getGid() > 0) {
            relayTargetId = target.getGid();
            UserPrefs.getGroupName(relayTargetId);
        } else {
            relayTargetId = target.getUid();
            ImCacheManager.getInstance().getDisplayName(String.valueOf(relayTargetId));
        }
        int oldType = currentBean.getType();
        if (pendingMsgIds == null) {
            pendingMsgIds = new ArrayList<>();
        }
        int groupId = target.getGid();
        // When the target is a user, relayTargetId already holds the uid, so uid is the target's
        // id in both cases; the file and video requests set both uid and gid to it.
        int uid = groupId > 0 ? groupId : relayTargetId;
        String lcid = ChatBaseActivity.generateMessageId();
        // The id is queued before anything is sent, so a reply that arrives quickly can still find
        // it in pendingMsgIds.
        pendingMsgIds.add(lcid);
        String fileType = currentBean.getFileType();
        if (oldType == ServerMessageType.type_text.getValue()) {
            // Text relays are sent with the success code, so sendTextMessage and
            // sendGroupTextMessage also track and save the message.
            currentBean.setType(MessageType.text.getValue());
            if (groupId > 0) {
                sendGroupTextMessage(groupId, target.getGroupName(), currentBean.getMsg(), lcid, false, MessageStatus.success.getCode());
            } else {
                sendTextMessage(target.getUid(), currentBean.getMsg(), lcid, false, MessageStatus.success.getCode());
            }
        } else {
            int valueOf = ServerMessageType.type_img.getValue();
            int value = 0;
            // Images and original images go to the last branch; files and videos are handled here,
            // and other types send nothing.
            if (!(oldType == valueOf) && oldType != ServerMessageType.type_originImg.getValue()) {
                if (oldType == ServerMessageType.type_file.getValue()) {
                    // The file's chat type is derived from its file type string; the local path
                    // falls back to the cached alias for the msgId.
                    int typeCode = FileUtil.getFileType(fileType);
                    currentBean.setType(typeCode);
                    String localPath = currentBean.getLocalPath();
                    if (TextUtils.isEmpty(localPath)) {
                        localPath = ImCacheManager.getInstance().getAlias(currentBean.getMsgId());
                    }
                    SendAllFileDataBean request = new SendAllFileDataBean();
                    request.setFileName(currentBean.getFileName());
                    request.setFileType(fileType);
                    request.setFileSize(currentBean.getFileSize());
                    request.setUid(uid);
                    request.setGid(uid);
                    request.setNow(currentBean.getTime());
                    request.setMsg(currentBean.getMsg());
                    request.setUniqId(String.valueOf(lcid));
                    sendFileMessage(target, request, localPath, lcid);
                } else if (oldType == ServerMessageType.type_video.getValue()) {
                    currentBean.setType(MessageType.video.getValue());
                    String videoUrl = currentBean.getMsg();
                    String videoTitle = currentBean.getFileName();
                    String localPath = currentBean.getLocalPath();
                    if (TextUtils.isEmpty(localPath)) {
                        localPath = ImCacheManager.getInstance().getAlias(currentBean.getMsgId());
                    }
                    if (TextUtils.isEmpty(localPath)) {
                        localPath = ImCacheManager.getInstance().getExtra(currentBean.getMsgId());
                    }
                    SendVideoFileRequestBean request = new SendVideoFileRequestBean();
                    request.setUid(uid);
                    request.setGid(uid);
                    request.setMsg(videoUrl);
                    request.setLcid(String.valueOf(lcid));
                    long videoSize = currentBean.getFileSize();
                    int videoDuration = currentBean.getLength();
                    request.setFileType(fileType);
                    request.setFileSize(videoSize);
                    request.setFileTime(videoDuration);
                    request.setCopy(true);
                    // The lcid is added to ImCacheManager's recent set; a code 113 reply removes
                    // it again.
                    ImCacheManager.getInstance().addRecentSearch(lcid);
                    boolean isGroup = groupId > 0;
                    if (!TextUtils.isEmpty(localPath)) {
                        // A local video is copied into the target's video file named by the lcid,
                        // and the tracker is given that destination while the copy is still
                        // running.
                        File outputFile = AppFileManager.getInstance().getVideoFile(isGroup, relayTargetId, String.valueOf(lcid));
                        String destPath = outputFile.getAbsolutePath();
                        copyFileAsync(localPath, destPath);
                        localPath = destPath;
                    }
                    // Size and URL are serialized as JSON; when no local path exists this JSON is
                    // passed in the path argument, so the tracker never gets an empty path.
                    VideoMsgBean videoBean = new VideoMsgBean((int) videoSize, videoUrl);
                    String extraInfo = JSON.toJSONString(videoBean);
                    if (TextUtils.isEmpty(localPath)) {
                        localPath = extraInfo;
                    }
                    messageSender.trackVideoRelay(uid, videoTitle, localPath, videoSize, 0, 0, extraInfo, videoDuration, lcid, isGroup);
                    sendVideoMessage(request, false, isGroup);
                }
            } else {
                currentBean.setType(MessageType.img.getValue());
                // Original images set value to 1, which is passed as isOrigin and selects the
                // origin image type in sendImageMessage.
                if (oldType == ServerMessageType.type_originImg.getValue()) {
                    value = 1;
                    currentBean.setType(MessageType.origin_Img.getValue());
                }
                String imagePath = currentBean.getMsg();
                int imageWidth = currentBean.getWidth();
                int imageHeight = currentBean.getHeight();
                //转发图片
                sendImageMessage(target, imagePath, imagePath, fileType, lcid, value, currentBean.getFileSize(), imageWidth, imageHeight);
            }
        }
        // Restores the collect type, so the bean kept in the list keeps its collect type after the
        // relay.
        currentBean.setType(oldType);
    }

    /**
     * Leaving search mode applies the same rule as a list click: an empty query or an empty result
     * swallows the tap. Request code 2 returns result 4 when the list should reload.
     */
    public final void openCollectSelect(int type, boolean isLink) {
        if (isSelectMode) {
            exitSearchMode();
            if (vmtEtSearch.getText().toString().isEmpty() || selectBlankTv.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        Intent intent = new Intent(this, CollectSelectActivity.class);
        intent.putExtra("data_collect_type", type);
        intent.putExtra("data_collect_isLink", isLink);
        startActivityForResult(intent, 2);
    }

    /**
     * Group targets use the gid and group name; user targets use relayTargetId for the saved name.
     * Either way the tracker records the message, it is saved and the request goes to the service.
     */
    public final void sendFileMessage(RelayContactBean target, SendAllFileDataBean req, String localPath, String lcid) {
        int gid = target.getGid();
        long fileSize = req.getFileSize();
        String request = JSON.toJSONString(req);
        String fileJson = req.getFileType();
        boolean isGroup = gid > 0;
        if (isGroup) {
            // With a local file, the file is moved into the target's folder under its file name
            // and tracked by that path; without one, a JSON of type, size, name and msg goes in
            // the path argument.
            if (!TextUtils.isEmpty(localPath)) {
                File mediaFile = AppFileManager.getInstance().getUserOrGroupFile(true, gid, req.getFileName());
                String path = mediaFile.getAbsolutePath();
                moveFileAsync(localPath, path);
                messageSender.trackFileRelay(gid, path, currentBean.getType(), fileSize, fileJson, request, lcid, true);
            } else {
                ChatFriendFileBean fileBean = new ChatFriendFileBean();
                fileBean.setFileType(fileJson);
                // The file size is narrowed to int for ChatFriendFileBean; the request and the
                // tracker keep the long value.
                fileBean.setFileSize((int) fileSize);
                fileBean.setFileName(req.getFileName());
                fileBean.setMsg(req.getMsg());
                messageSender.trackFileRelay(gid, JSON.toJSONString(fileBean),
                        currentBean.getType(), fileSize, fileJson, request, lcid, true);
            }
            saveGroupMessage("", gid, UserPrefs.getGroupName(gid), currentBean);
            sendGroupFileMessage(req, false);
        } else {
            if (!TextUtils.isEmpty(localPath)) {
                File mediaFile = AppFileManager.getInstance().getUserOrGroupFile(false, req.getUid(), req.getFileName());
                String path = mediaFile.getAbsolutePath();
                moveFileAsync(localPath, path);
                messageSender.trackFileRelay(target.getUid(), path, currentBean.getType(), fileSize, fileJson, request, lcid, false);
            } else {
                ChatFriendFileBean fileBean = new ChatFriendFileBean();
                fileBean.setFileType(fileJson);
                fileBean.setFileSize((int) fileSize);
                fileBean.setFileName(req.getFileName());
                fileBean.setMsg(req.getMsg());
                messageSender.trackFileRelay(target.getUid(), JSON.toJSONString(fileBean),
                        currentBean.getType(), fileSize, fileJson, request, lcid, false);
            }
            String name = ImCacheManager.getInstance().getDisplayName(String.valueOf(relayTargetId));
            saveUserMessage("", relayTargetId, name, currentBean);
            sendExcelFileMessage(req, false);
        }
    }

    /**
     * Wraps a group file relay and hands it to the service.
     */
    public final void sendGroupFileMessage(SendAllFileDataBean fileRequest, boolean isCopy) {
        String request = WebSocketRequestWrap.requestSendAllFileMessageOfGroup(fileRequest, true, isCopy, null);
        sendWebSocketMessage(request);
    }

    /**
     * Records the message with the tracker and sets ImCacheManager's deleting flag; an empty name
     * is passed to the tracker.
     */
    public void saveGroupMessage(String path, int gid, String groupName, CollectDBBean bean) {
        messageSender.trackGroupMessage(path, gid, "", bean);
        ImCacheManager.getInstance().setDeleting(true);
    }

    /**
     * Hands the request to the service only while ImCacheManager is ready; otherwise it is dropped
     * here after the tracker has already recorded it.
     */
    public void sendGroupOriginImage(int gid, String url, String fileType, String lcid, int isOrigin, long imgSize, int imgWidth, int imgHeight) {
        String request = WebSocketRequestWrap.requestSendGroupOriginImage(gid, url, fileType, lcid, isOrigin, imgSize, imgWidth, imgHeight, false, true, null);
        if (ImCacheManager.getInstance().isReady()) {
            sendWebSocketMessage(request);
        }
    }

    /**
     * Sends the delete with the token and AES key from UserPrefs. A failure shows the server
     * message, or a fixed text when the result is null; success runs the file task and removes the
     * row from the main list by msgId.
     */
    public final void deleteCollectItem(final CollectDBBean bean) {
        String aesKey = UserPrefs.getAesKey();
        DeleteCollectRequest deleteRequest = new DeleteCollectRequest(bean.getCollectId(), UserPrefs.getToken(), aesKey);
        new HttpTask<>(deleteRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result == null || !result.isSuccess()) {
                    String value = result == null ? " result is null " : result.getMsg();
                    ToastUtil.showCustomToast(getApplicationContext(), value, true);
                } else {
                    ToastUtil.showCustomToast(getApplicationContext(), getResources().getString(R.string.submit_sucess), true);
                    openCollectDetail(bean);
                    int pos = collectAdapter.indexOfMsg(bean.getMsgId());
                    if (pos >= 0 && pos < collectAdapter.getItemCount()) {
                        collectAdapter.getBeans().remove(pos);
                        collectAdapter.notifyItemRemoved(pos);
                        collectAdapter.notifyItemRangeChanged(pos, collectAdapter.getBeans().size() - pos);
                        collectAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, this, logTag).load();
    }

    /**
     * With a local path, the same file is used for the full image and the thumbnail; otherwise
     * both URLs are derived from msg.
     */
    public final void showImagePreview(ImageView imageView, CollectDBBean bean) {
        String ext = bean.getFileType();
        String msg = bean.getMsg();
        ImageMessageItem item = new ImageMessageItem();
        String path;
        String preview;
        if (!TextUtils.isEmpty(bean.getLocalPath())) {
            path = bean.getLocalPath();
            item.setLocal(false);
            preview = path;
        } else {
            path = URLConstants.getOriginImageUrl(msg);
            preview = URLConstants.getThumbImageUrl(msg);
        }
        int imgHeight = bean.getHeight();
        int imgWidth = bean.getWidth();

        // Marked as a long image when one side is at least five times the other: 200×1200 gives
        // 1200 ≥ 1000, so it is long; when both sides are 0 the flag is left unset.
        if (imgHeight != 0 || imgWidth != 0) {
            if (imgHeight >= imgWidth * 5 || imgWidth >= imgHeight * 5) {
                item.setLongImage(true);
            } else {
                item.setLongImage(false);
            }
        }
        if (!TextUtils.isEmpty(ext)) {
            // For GIF or WebP the thumbnail is replaced by the full path, so the preview loads the
            // original file.
            if (ext.indexOf("gif") >= 0 || ext.indexOf("webp") >= 0) {
                item.setGif(true);
                preview = path;
            }
        }

        item.setPath(path);
        item.setThumbPath(preview);
        // Appends to the shared lists, which hold only this entry because onDismiss reset them
        // after the last preview.
        displayPaths.add(path);
        sourcePaths.add(preview);
        imageItems.add(item);
        TransfereeDialog transfereeDialog = TransfereeDialog.create(this);
        GlideImageLoader imageLoader = GlideImageLoader.create(this);
        ImageLoadOptions.Builder config = ImageLoadOptions.newBuilder();
        config.withListener(new ImageAdapterConfig());
        config.withAnimate(false);
        config.withDecoder(imageLoader);
        ImageLoadOptions options = config.intoImageView(imageView, displayPaths, sourcePaths);
        options.setTargetWidth(0);
        options.setLoadingResId(0);
        options.setTransformations(imageItems);
        transfereeDialog.setOnTransfereeStateChangeListener(transfereeListener);
        transfereeDialog.withConfig(options).showDialog();
    }

    /**
     * Wraps a one-to-one file relay and hands it to the service.
     */
    public final void sendExcelFileMessage(SendAllFileDataBean fileRequest, boolean isCopy) {
        String request = WebSocketRequestWrap.requestSendExcelFileMessage(fileRequest, true, isCopy, null);
        sendWebSocketMessage(request);
    }

    /**
     * Records the message with the tracker under the given user and name, and sets
     * ImCacheManager's deleting flag.
     */
    public void saveUserMessage(String path, int uid, String name, CollectDBBean bean) {
        messageSender.trackUserMessage(path, uid, name, bean);
        ImCacheManager.getInstance().setDeleting(true);
    }

    /**
     * Any code other than sending counts as a new message: a missing lcid is generated, and the
     * message is tracked and saved. The request is always built, but it is sent and recorded in
     * sentMsgIds only while ImCacheManager is ready.
     */
    public void sendTextMessage(int uid, String text, String lcid, boolean flag, int code) {
        if (MessageStatus.sending.getCode() != code) {
            if (TextUtils.isEmpty(lcid)) {
                lcid = ChatBaseActivity.generateMessageId();
            }
            messageSender.trackTextMessage(uid, text, lcid, false);
            String name = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
            saveUserMessage("", uid, name, currentBean);
        }
        String request = WebSocketRequestWrap.requestSendMessage(text, uid, lcid, flag, null);
        if (ImCacheManager.getInstance().isReady()) {
            sentMsgIds.add(lcid);
            sendWebSocketMessage(request);
        }
    }

    /**
     * Group version of sendTextMessage, using the stored group name for saving and the name
     * argument in the request.
     */
    public void sendGroupTextMessage(int gid, String name, String text, String lcid, boolean flag, int code) {
        if (MessageStatus.sending.getCode() != code) {
            if (TextUtils.isEmpty(lcid)) {
                lcid = ChatBaseActivity.generateMessageId();
            }
            messageSender.trackTextMessage(gid, text, lcid, true);
            String currentGroupName = UserPrefs.getGroupName(gid);
            saveGroupMessage("", gid, currentGroupName, currentBean);
        }
        String request = WebSocketRequestWrap.requestSendGroupMessage(text, gid, name, lcid, flag, null);
        if (ImCacheManager.getInstance().isReady()) {
            sentMsgIds.add(lcid);
            sendWebSocketMessage(request);
        }
    }

    /**
     * isOrigin 1 switches the tracked type to origin_Img. For each target kind the message is
     * tracked, sent and then saved, using the gid for groups and the uid for users.
     */
    public final void sendImageMessage(RelayContactBean target, String url, String thumbUrl, String fileType, String lcid,
                                       int isOrigin, long imgSize, int imgWidth, int imgHeight) {
        int gid = target.getGid();
        int imgType = MessageType.img.getValue();
        if (isOrigin == 1) {
            imgType = MessageType.origin_Img.getValue();
        }
        if (gid > 0) {
            messageSender.trackImageRelay(gid, imgType, url, thumbUrl, lcid, imgWidth, imgHeight, fileType, true);
            sendGroupOriginImage(gid, url, fileType, lcid, isOrigin, imgSize, imgWidth, imgHeight);
            saveGroupMessage("", gid, UserPrefs.getGroupName(gid), currentBean);
        } else {
            int uid = target.getUid();
            messageSender.trackImageRelay(uid, imgType, url, thumbUrl, lcid, imgWidth, imgHeight, fileType, false);
            sendUserOriginImage(uid, url, fileType, lcid, isOrigin, imgSize, imgWidth, imgHeight);
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
            saveUserMessage("", uid, displayName, currentBean);
        }
    }

    /**
     * One-to-one version of sendGroupOriginImage; it sends only while ImCacheManager is ready and
     * logs the current size of sentMsgIds.
     */
    public void sendUserOriginImage(int uid, String url, String fileType, String lcid, int isOrigin, long imageSize, int imageWidth, int imageHeight) {
        String requestOfImage = WebSocketRequestWrap.requestSendOriginImage(uid, url, fileType, lcid, isOrigin, imageSize, imageWidth, imageHeight, false, true, null);
        if (ImCacheManager.getInstance().isReady()) {
            Logger.warnWithTag(logTag, " mSendMessageIdList.size = " + sentMsgIds.size() + " ; lcid = " + lcid);
            sendWebSocketMessage(requestOfImage);
        }
    }

    /**
     * Downloads the voice clip to the collect path named msgId.amr. A non-null result is looked up
     * in the image cache as result + ".amr", the item is marked playing and the clip played; a
     * null result does nothing.
     */
    public final void downloadVoice(final String msgId, String voiceUrl) {
        MediaDownloadEvent down = new MediaDownloadEvent(msgId, voiceUrl,
                AppFileManager.getInstance().getCollectPath(msgId + ".amr"), true);
        voiceDownloadTask = new DataLoader<>(down, new ResultCallback<String>() {
            @Override
            public void onResult(ApiCall<String> call, String result) {
                Log.w(logTag, "execDownloadVoice() result = " + result);
                if (result != null) {
                    String localPath = ImageCacheManager.getInstance().getCachedFile(result + ".amr");
                    if (collectAdapter != null) {
                        currentVoiceMsgId = msgId;
                        collectAdapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.player.getValue());
                    }
                    voicePlayer.play(localPath);
                }
            }
        }, this, logTag);
        voiceDownloadTask.load();
    }

    /**
     * Builds a group or one-to-one video request, saves the message under relayTargetId, and sends
     * only when the wrapper returned a request.
     */
    public void sendVideoMessage(SendVideoFileRequestBean request, boolean flag, boolean isGroup) {
        String msg;
        if (isGroup) {
            msg = WebSocketRequestWrap.requestSendVideoFileMessageOfGroup(request, flag);
            String currentGroupName = UserPrefs.getGroupName(relayTargetId);
            saveGroupMessage("", relayTargetId, currentGroupName, currentBean);
        } else {
            msg = WebSocketRequestWrap.requestSendVideoFileMessage(request, flag);
            String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(relayTargetId));
            saveUserMessage("", relayTargetId, displayName, currentBean);
        }
        if (msg != null) {
            sendWebSocketMessage(msg);
        }
    }

    /**
     * The dialog is created with type 100, and the delete runs only when the callback reports both
     * confirm and type 100.
     */
    public final void showDeleteConfirm(int position, final CollectDBBean bean) {
        Dialog dialog = new MessageDialog(CollectListActivity.this,
                null, getResources().getString(R.string.delete_this_message),
                true, 100, new MessageDialog.TipDialogListener() {
            @Override
            public void onConfirm(int type, boolean confirm) {
                if (confirm && type == 100) {
                    deleteCollectItem(bean);
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The video file path is the collect directory plus msgId.mp4. An existing local file fills
     * all three video fields and marks the item playable; otherwise the cover and video URLs are
     * derived from msg.
     */
    public final void showVideoPreview(ImageView imageView, CollectDBBean bean) {
        VideoPlayerManager.getInstance().attach(this);
        PlayerConfig.playRecord(true);
        String msgId = bean.getMsgId();
        ImageMessageItem item = new ImageMessageItem();
        String videoPath = new File(AppFileManager.getInstance().getCollectDir(), msgId + ".mp4").getAbsolutePath();
        item.setVideoPath(videoPath);
        item.setVideo(true);
        String localPath = bean.getLocalPath();
        File localFile = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        if (localFile != null && localFile.exists()) {
            videoLocalPath = localPath;
            videoUrl = localPath;
            videoPlayUrl = localPath;
            item.setPlayable(true);
        } else {
            String msg = bean.getMsg();
            if (!(msg == null || msg.isEmpty())) {
                videoLocalPath = URLConstants.getVideoCoverUrl(msg);
            }
            videoUrl = URLConstants.getVideoUrl(msg);
            videoPlayUrl = videoUrl;
        }
        item.setMsgId(msgId);
        item.setPath(videoLocalPath);
        item.setThumbPath(videoUrl);
        item.setCoverPath(null);
        item.setVideoUrl(videoPlayUrl);
        imageItems.add(item);
        TransfereeDialog transfereeDialog = TransfereeDialog.create(this);
        GlideImageLoader imageLoader = GlideImageLoader.create(this);
        ImageLoadOptions.Builder config = ImageLoadOptions.newBuilder();
        config.withListener(new ImageAdapterConfig());
        config.withAnimate(false);
        config.withDecoder(imageLoader);
        // displayPaths and sourcePaths are passed without new entries, and the video item goes in
        // through setTransformations.
        ImageLoadOptions options = config.intoImageView(imageView, displayPaths, sourcePaths);
        options.setTargetWidth(0);
        options.setLoadingResId(0);
        options.setTransformations(imageItems);
        transfereeDialog.setOnTransfereeStateChangeListener(transfereeListener);
        transfereeDialog.withConfig(options).showDialog();
    }

    /**
     * Tapping the playing item pauses it and marks it stop. Tapping another item marks the
     * previous one complete and then plays the new one.
     */
    public final void playVoiceItem(CollectDBBean bean) {
        String msgId = bean.getMsgId();
        String lastMsgId = currentVoiceMsgId;
        if (lastMsgId != null) {
            if (TextUtils.equals(lastMsgId, msgId)) {
                // The player must be running and the item must be marked playing; a paused item
                // (status stop) falls through to the resume branch.
                if (!voicePlayer.isStopped() && bean.getPlayerVoiceStatus() == PlaybackState.player.getValue()) {
                    collectAdapter.updatePlayerStatus(msgId, PlaybackState.stop.getValue());
                    //处理消息暂停
                    voicePlayer.pause();
                    if (voiceAnimator != null) {
                        voiceAnimator.setAnimating(true);
                    }
                    if (voiceAnimator != null) {
                        voiceAnimator.setVisible(false);
                    }
                    return;
                }
            } else {
                Logger.warnWithTag(logTag, "  上一条语音播放完成   ");
                collectAdapter.updatePlayerStatus(currentVoiceMsgId, PlaybackState.complete.getValue());
            }
        }
        // Resolved before the resume check; a null path means a download has started and its
        // callback will play the clip and update currentVoiceMsgId.
        String path = resolveLocalPath(bean);
        // Resume trace: tap A plays it, a second tap pauses it and marks it stop, and a third tap
        // reaches here and calls start2 instead of restarting; the progress value is only logged.
        if (TextUtils.equals(currentVoiceMsgId, msgId) && bean.getPlayerVoiceStatus() == PlaybackState.stop.getValue()) {
            int progress = bean.getProgress();
            Logger.warnWithTag(logTag, "语音 在暂停处 继续播放  progress = " + progress);
            if (voiceAnimator != null) {
                voiceAnimator.setAnimating(false);
                voiceAnimator.setVisible(true);
            }
            voicePlayer.start2();
        } else {
            Logger.warnWithTag(logTag, "语音 播放 path = " + path);
            if (!TextUtils.isEmpty(path)) {
                voicePlayer.play(path);
            }
        }
        // Only a resolved path updates the current id and status; for a clip still downloading,
        // downloadVoice's callback does this when the download finishes.
        if (!TextUtils.isEmpty(path)) {
            currentVoiceMsgId = msgId;
            collectAdapter.updatePlayerStatus(msgId, PlaybackState.player.getValue());
        }
    }
}
