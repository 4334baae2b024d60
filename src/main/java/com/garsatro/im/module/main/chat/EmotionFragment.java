/*
 * A single page of the chat's emotion panel, whose behavior is chosen by the integer mode set
 * before loadData runs: -1 is a packet search list, -2 is an emoji grid, -3 is the user's
 * collected emotions, and any other value is treated as a packet id whose emotions are shown.
 * Pages first fill from the in-memory cache, or from the SQLite store when the cache is empty,
 * then refresh from the server through DataLoader tasks and write the result back to the cache and
 * store. On emotion grids, a 500 ms delayed handler message turns a held touch into the enlarged
 * preview, dragging switches it, and lifting closes it; the preview's send and collect actions
 * return through EventBus. Every server callback forwards a non-empty response message to the
 * host's onError, whatever the response state.
 */
package com.garsatro.im.module.main.chat;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.CollectionPicRequest;
import com.brasano.app.executor.request.CollectionPicRequestBean;
import com.brasano.app.executor.request.GetEmotionInfoRequestBean;
import com.brasano.app.executor.request.SearchEmotionRequestBean;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.brasano.app.executor.response.GetCollectPicResponse;
import com.brasano.app.executor.response.GetEmotionInfoResponse;
import com.brasano.app.executor.response.SearchEmotionInfoResponse;
import com.brasano.app.executor.response.SearchEmotionResponse;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.EmotionInfoDBBean;
import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.dialog.ShowEmotionInfoDialog;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.MessageEvent;
import com.garsatro.im.module.main.chat.adapter.EmojiAdapter;
import com.garsatro.im.module.main.chat.adapter.EmotionDownloadAdapter;
import com.garsatro.im.module.main.chat.adapter.EmotionInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddCollectExecutor;
import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.DensityUtil;
import unnamed.EmojiResourceMap;
import unnamed.EmotionImageDownloader;
import unnamed.EmotionInfoRequest;
import unnamed.ThreadPoolManager;
import unnamed.GetCollectPicExecutor;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MessageEventType;
import unnamed.OnEmojiClickListener;
import unnamed.RemoveCollectExecutor;
import unnamed.ResultCallback;
import unnamed.SearchEmotionExecutor;
import unnamed.TaskCanceller;
import unnamed.UserPrefs;

/**
 * One page of the emotion panel: emoji, emotion search, collected emotions or one emotion packet,
 * depending on the mode. Events are reported through OnEmotionFragmentListener.
 */
public class EmotionFragment extends CBYBaseFragment {
    private static final String TAG = "EmotionFragment";

    /**
     * Callbacks to the hosting screen. They cover picks (emotion, emoji, delete key), search panel
     * visibility, collection and packet changes, the preview opening and closing, finished loads,
     * and server messages.
     */
    public interface OnEmotionFragmentListener {
        void onEmotionSelected(EmotionInfoBean emotion);

        void onEmojiSelected(String hash);

        void onDeleteClicked();

        void onSearchOpened();

        void onSearchCancelled();

        void onCollectionChanged(String hash);

        void onPacketChanged(int packetId);

        void onPacketDeleted(int packetId);

        void onBigImageOpening();

        void onBigImageClosed();

        void onItemClick(int id);

        void onDataLoaded();

        void onError(String msg);
    }

    /**
     * Set by the host through setIOnEmotionFragmentListener. Most call sites check it for null,
     * but the callback in collectPacket calls it directly.
     */
    public OnEmotionFragmentListener listener;
    /**
     * Each field keeps the most recent task of its kind so onDestroy can cancel it. Starting a new
     * request of the same kind overwrites the field, so only the latest one is cancelled.
     */
    public DataLoader searchTask;
    public DataLoader collectListTask;
    public DataLoader emotionInfoTask;
    public DataLoader removeCollectTask;
    public DataLoader addCollectTask;

    /**
     * Chooses the branch in loadData. Negative values select a fixed page kind, and any other
     * value is also used as the packet id for the cache, the store and the server request.
     */
    public int mode;
    /**
     * True only on the -3 page, and reset to false at the start of every loadData. The add and
     * remove callbacks use it to decide between removing a row and toggling a row's collected
     * mark.
     */
    public boolean isCollectionMode;
    /**
     * True while the enlarged preview is open. It freezes the grid's vertical scrolling, lets
     * onScroll switch the preview, blocks onSingleTapUp from sending, and is cleared on finger up
     * or cancel.
     */
    public boolean isBigImageShown;
    /**
     * lastKeyword lets the text watcher skip unchanged text, and keyword is what the refresh
     * button searches again; both stay null until text is typed. selectedHash is the hash of the
     * emotion now in the preview, so dragging over the same cell does nothing.
     */
    public String keyword, lastKeyword, selectedHash;
    /**
     * Emoji keys in grid order. A click position indexes this list, so it must be the same list
     * the adapter was built with.
     */
    public List<String> emojiKeys;
    public GestureDetectorCompat gestureDetector;
    /**
     * Runs the delayed open (what = 2) and the switch (what = 3) of the preview. Created in
     * onCreate through setHandler(null).
     */
    public EmotionHandler handler;
    public EmotionInfoAdapter infoAdapter;
    public EmotionDownloadAdapter searchAdapter;
    public EmojiAdapter emojiAdapter;
    /**
     * Created in the constructor, so onMessageEvent can call it without a null check.
     */
    public ShowEmotionInfoDialog.EmotionActionListener emotionActionListener;

    public RecyclerView recyclerView;
    public ImageView ivDelEmoji;
    public EditText etSearch;

    /**
     * Has to be called before loadData, which branches on this value when the page becomes active.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setIOnEmotionFragmentListener(OnEmotionFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The long-press preview posts to this handler; the big image's actions come back as events.
        setHandler(null);
        // Registration lasts until onDestroy rather than onDestroyView, so a page whose view is
        // gone still receives events. onMessageEvent then filters them by visibility.
        EventBus.getDefault().register(this);
    }

    /**
     * The send and collect actions of the big image (BigImageScaleActivity), taken by the page in
     * view, which is the one that opened it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        EmotionInfoBean bean = event.getEmotionInfoBean();
        // Every page of the panel is registered, so only the page the user can see acts on an
        // event. Events without an emotion are dropped.
        if (bean == null || !getUserVisibleHint()) {
            return;
        }
        // Event types are matched against the MessageEventType values, and any other type is
        // ignored. Send hands the emotion to the host, while collect and uncollect start a server
        // request for the emotion's hash.
        if (event.getType() == MessageEventType.send_emotion.getValue()) {
            emotionActionListener.onSend(bean);
        } else if (event.getType() == MessageEventType.collect_emotion.getValue()) {
            emotionActionListener.addCollect(bean.getHash());
        } else if (event.getType() == MessageEventType.remove_collect_emotion.getValue()) {
            emotionActionListener.removeCollect(bean.getHash());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.warnWithTag(TAG, "onActivityCreated()");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_emotion_item, container, false);
        ButterKnife.bind(this, itemView);
        LogUtil.warnWithTag(TAG, "onCreateView()");
        return itemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // All five kinds of request are cancelled, including a packet add or remove started by
        // collectPacket, which is stored in the add or remove field.
        TaskCanceller.cancel(searchTask, TAG);
        TaskCanceller.cancel(collectListTask, TAG);
        TaskCanceller.cancel(emotionInfoTask, TAG);
        TaskCanceller.cancel(removeCollectTask, TAG);
        TaskCanceller.cancel(addCollectTask, TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.warnWithTag(TAG, "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.warnWithTag(TAG, "onDetach()");
    }

    @Override
    public void loadData() {
        super.loadData();
        // Reset for every mode, so only the -3 branch leaves the page in collection mode. The
        // search box starts hidden and is shown by the search row's click.
        isCollectionMode = false;
        etSearch.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        switch (mode) {
            // Search page: a one-column list of packets, backed by searchAdapter and
            // downloadListener.
            case -1:
                if (getActivity() == null) {
                    break;
                }
                /* Set SpannableString as hint in EditText */
                SpannableString sp = new SpannableString("   " + getActivity().getResources().getText(R.string.emotion_search));
                Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.indexmall_search);
                drawable.setBounds(0, 0, DensityUtil.dpToPx(getActivity(), 11.0F), DensityUtil.dpToPx(getActivity(), 11.0F));
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                sp.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                etSearch.setHint(sp);

                // Every text change starts a new search for page 1. The check against lastKeyword
                // stops a repeated call with the same text, such as when the text is set again
                // unchanged, from sending a second identical request.
                etSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = s.toString();
                        if (text != null && text.equals(lastKeyword)) {
                            return;
                        }
                        lastKeyword = text;
                        keyword = text;
                        searchEmotion(text, 1);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                ivDelEmoji.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                searchAdapter = new EmotionDownloadAdapter(getActivity(), downloadListener);
                recyclerView.setAdapter(searchAdapter);

                // The opening request sends an empty keyword for page 0. After that, typing and
                // refresh send page 1.
                searchEmotion("", 0);
                break;
            // Emoji page: a 7-column grid with the delete key shown.
            case -2:
                if (getActivity() == null) {
                    break;
                }
                ivDelEmoji.setVisibility(View.VISIBLE);
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 7);
                // Favorite ids from the cache take priority. When the cache has none, every key of
                // EmojiResourceMap.emojiResIds is used, in the map's iteration order.
                emojiKeys = ImCacheManager.getInstance().getFavoriteIds();
                if (emojiKeys == null) {
                    emojiKeys = new ArrayList<>();
                    for (String key : EmojiResourceMap.emojiResIds.keySet()) {
                        emojiKeys.add(key);
                    }
                }

                // The click position is turned back into a key through emojiKeys, and that key is
                // passed to the host as the hash.
                emojiAdapter = new EmojiAdapter(getActivity(), emojiKeys, new OnEmojiClickListener() {
                    @Override
                    public void onEmojiClick(int position) {
                        String hash = emojiKeys.get(position);
                        if (listener != null) {
                            listener.onEmojiSelected(hash);
                        }
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(emojiAdapter);
                break;
            // Collection page. Rows are filled from the cache, or from the collection table when
            // the cache is null or empty, and whatever the table gave is put back in the cache
            // even if it is empty.
            case -3:
                if (getActivity() == null) {
                    break;
                }
                isCollectionMode = true;
                ivDelEmoji.setVisibility(View.GONE);
                setupRecyclerView();

                List<EmotionInfoBean> emotionInfoBeans = ImCacheManager.getInstance().getEmotions();
                if (emotionInfoBeans == null || emotionInfoBeans.isEmpty()) {
                    List<EmotionInfoDBBean> emotionInfoDBBeans = SQLiteOpenManager.getInstance().selectAllDataForEmotionCollect();
                    List<EmotionInfoBean> collectBeans = ChatMessageBeanConvertUtil.convertEmotionInfoBean(emotionInfoDBBeans);
                    emotionInfoBeans = collectBeans;
                    ImCacheManager.getInstance().setEmotions(emotionInfoBeans);
                }

                if (emotionInfoBeans != null && !emotionInfoBeans.isEmpty() && infoAdapter != null) {
                    infoAdapter.setItems(emotionInfoBeans);
                    infoAdapter.notifyDataSetChanged();
                }

                // The server reload is skipped when the cache reports this mode's id (-3) through
                // containsBlockedGroupId. Otherwise loadCollection replaces the rows once the
                // server answers.
                if (!ImCacheManager.getInstance().containsBlockedGroupId(mode)) {
                    loadCollection();
                }
                break;
            // Packet page: mode is the packet id. It reads the cache by group, falls back to the
            // packet's stored rows, and then fetches the packet from the server unless the cache
            // reports the id through containsBlockedGroupId.
            default:
                ivDelEmoji.setVisibility(View.GONE);
                if (getActivity() == null) {
                    break;
                }
                //------------------Setup RecyclerView----------
                setupRecyclerView();

                // For example, with mode 12 the cache group 12 is read first; if it is empty, the
                // rows stored for packet 12 are loaded and cached under 12 before they are shown.
                List<EmotionInfoBean> emotStoreBeans = ImCacheManager.getInstance().getEmotionsByGroup(mode);
                if (emotStoreBeans == null || emotStoreBeans.isEmpty()) {
                    List<EmotionInfoDBBean> emotionInfoDBBeans = SQLiteOpenManager.getInstance().selectAllDataForEmotionInfo(mode);
                    List<EmotionInfoBean> emotionInfoBeans1 = ChatMessageBeanConvertUtil.convertEmotionInfoBean(emotionInfoDBBeans);
                    emotStoreBeans = emotionInfoBeans1;
                    ImCacheManager.getInstance().putEmotionsByGroup(mode, emotStoreBeans);
                }

                if (emotStoreBeans != null && !emotStoreBeans.isEmpty()) {
                    infoAdapter.setItems(emotStoreBeans);
                    infoAdapter.notifyDataSetChanged();
                }

                if (!ImCacheManager.getInstance().containsBlockedGroupId(mode)) {
                    loadEmotionInfo(mode);
                }
                break;
        }

        ivDelEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClicked();
                }
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (mode == -3 && infoAdapter != null) {
            List<EmotionInfoBean> beans = ImCacheManager.getInstance().getEmotions();
            if (beans != null) {
                infoAdapter.setItems(beans);
                infoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shared by the collection and packet pages. It gives the page a fresh EmotionInfoAdapter in a
     * 5-column grid and routes the grid's touches through gestureDetector, so taps, long holds and
     * drags are interpreted here rather than by item click listeners.
     */
    public final void setupRecyclerView() {
        infoAdapter = new EmotionInfoAdapter(getActivity(), null);
        infoAdapter.setListener(null);
        recyclerView.setAdapter(infoAdapter);
        // While the preview is open the grid refuses to scroll, so a drag moves the preview from
        // cell to cell instead of scrolling the list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return !isBigImageShown;
            }
        });
        // set gesture
        gestureDetector = new GestureDetectorCompat(getActivity(), gestureListener);
        // The detector's own long press is off because holding is timed by the handler's 500 ms
        // message. With it off, the detector keeps reporting onScroll while the finger stays down,
        // and the preview switching depends on those calls.
        gestureDetector.setIsLongpressEnabled(false);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                LogUtil.warnWithTag(TAG, " onInterceptTouchEvent() ");
                // Every event passes through the detector here. The method always returns false,
                // so the grid is never taken over and the touch stream reaches the rows as usual.
                gestureDetector.onTouchEvent(motionEvent);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        LogUtil.warnWithTag(TAG, " onInterceptTouchEvent() motionEvent.getAction() = " + motionEvent.getAction());
                        // On finger up or cancel, a pending open is dropped. If the preview was
                        // open, the flag is cleared, the preview activity is told to finish, and
                        // the host is told it closed. For example, lifting at 300 ms cancels the
                        // open that was due at 500 ms, while lifting at 700 ms closes a preview
                        // that is already shown.
                        if (handler != null) {
                            handler.removeMessages(2);
                        }
                        if (isBigImageShown) {
                            isBigImageShown = false;
                            MessageEvent event = new MessageEvent(MessageEventType.finish_big_image_activity.getValue());
                            EventBus.getDefault().post(event);
                            if (listener != null) {
                                listener.onBigImageClosed();
                            }
                        }
                        break;
                }

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                LogUtil.warnWithTag(TAG, " onTouchEvent() ");
                gestureDetector.onTouchEvent(motionEvent);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    public void hideSearch() {
        etSearch.setVisibility(View.GONE);
        if (getMode() == -1) {
            if (searchAdapter != null) {
                searchAdapter.cancelSearch();
            }
        }
    }

    /**
     * Turns touches on the grid into three outcomes: a quick tap sends the emotion, a hold of 500
     * ms opens the preview, and a drag while the preview is open switches it. Any gesture other
     * than a plain hold removes the pending open message.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        // A double tap cancels the pending open, so it never turns into a preview.
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (handler != null) {
                handler.removeMessages(2);
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onDown(MotionEvent e) {
            // Each press first drops any earlier pending open, then schedules a new one for the
            // cell under the finger. The message carries that cell's image view, for the shared
            // transition, and the adapter position.
            if (handler != null) {
                handler.removeMessages(2);
            }
            if (recyclerView == null) {
                return false;
            }
            if (infoAdapter == null) {
                return false;
            }
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder instanceof EmotionInfoAdapter.EmotionViewHolder) {
                    View v = view.findViewById(R.id.ieil_emotion_info_imageview);
                    int position = viewHolder.getAdapterPosition();
                    Message message = new Message();
                    message.what = 2;
                    message.obj = v;
                    message.arg1 = position;
                    if (handler != null) {
                        // The open only happens if nothing removes message 2 within 500 ms. A tap,
                        // a scroll, a double tap, a finger up or a cancel all remove it.
                        handler.sendMessageDelayed(message, 500);
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (handler != null) {
                handler.removeMessages(2);
            }

            if (!isBigImageShown) {
                return false;
            }
            if (TextUtils.isEmpty(selectedHash)) {
                return false;
            }

            if (recyclerView == null) {
                return false;
            }
            if (infoAdapter == null) {
                return false;
            }

            try {
                View view = recyclerView.findChildViewUnder(e2.getX(), e2.getY());
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof EmotionInfoAdapter.EmotionViewHolder) {
                        View v = view.findViewById(R.id.ieil_emotion_info_imageview);
                        int position = viewHolder.getAdapterPosition();
                        EmotionInfoBean emotionInfoBean = (EmotionInfoBean) infoAdapter.getItems().get(position);
                        if (emotionInfoBean == null) {
                            return false;
                        }

                        // Staying over the cell already shown produces no message. Moving onto
                        // another cell sends message 3 at once to switch the preview to that
                        // emotion.
                        if (selectedHash != null && selectedHash.equals(emotionInfoBean.getHash())) {
                            return false;
                        }

                        Message message = new Message();
                        message.what = 3;
                        message.obj = v;
                        message.arg1 = position;
                        handler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                LogUtil.warnWithTag(TAG, " onScroll()  Exception = " + e);
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtil.warnWithTag(TAG, " onSingleTapUp() ");
            if (handler != null) {
                handler.removeMessages(2);
            }

            if (recyclerView == null) {
                return false;
            }
            if (infoAdapter == null) {
                return false;
            }

            if (isBigImageShown) {
                return false;
            }

            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder instanceof EmotionInfoAdapter.EmotionViewHolder) {
                    int position = viewHolder.getAdapterPosition();
                    LogUtil.warnWithTag(TAG, " onSingleTapUp() e = position = " + position);

                    EmotionInfoBean emotionInfoBean = (EmotionInfoBean) infoAdapter.getItems().get(position);
                    if (emotionInfoBean == null) {
                        return false;
                    }

                    if (listener != null && emotionInfoBean != null) {
                        listener.onEmotionSelected(emotionInfoBean);
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            return super.onContextClick(e);
        }
    };

    /**
     * Sends one search request for the keyword and page. On state 0 it stores the returned packet
     * list in the cache, shows it, and scrolls back to the top. searchTask is replaced on each
     * call, so only the latest search is cancelled in onDestroy.
     */
    public final void searchEmotion(String keyword, int page) {
        SearchEmotionRequestBean bean = new SearchEmotionRequestBean();
        bean.setKeyword(keyword);
        bean.setPage(page);

        SearchEmotionExecutor executor = new SearchEmotionExecutor(bean, UserPrefs.getToken(), UserPrefs.getAesKey());
        searchTask = new DataLoader(executor, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                // A null result ends the callback without any update or message.
                if (o == null) {
                    return;
                }

                ResponseDataBean bean = (ResponseDataBean) o;
                if (bean.getState() == 0) {
                    SearchEmotionResponse searchEmotionResponse = (SearchEmotionResponse) bean.getData();
                    if (searchEmotionResponse != null) {
                        List<SearchEmotionInfoResponse> searchEmotionInfoResponse = searchEmotionResponse.getEmoticonList();
                        ImCacheManager.getInstance().updateSearchEmotions(searchEmotionInfoResponse);

                        if (searchAdapter != null) {
                            searchAdapter.setEmotions(searchEmotionInfoResponse);
                            searchAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }

                // This runs after the state check whatever the state, so a message that comes with
                // a successful response also reaches onError.
                String errMsg = bean.getMsg();
                if (!TextUtils.isEmpty(errMsg)) {
                    if (listener != null) {
                        listener.onError(errMsg);
                    }
                }
            }
        }, getActivity(), TAG);

        searchTask.start();
    }

    /**
     * Fetches the whole collection in one request: lastId 0 with a page size of 1000, so at most
     * 1000 emotions come back. It is used both by the collection page and after any addCollection.
     */
    public final void loadCollection() {
        CollectionPicRequestBean collectionPicRequestBean = new CollectionPicRequestBean();
        collectionPicRequestBean.setLastId(0);
        collectionPicRequestBean.setPageSize(1000);

        GetCollectPicExecutor executor = new GetCollectPicExecutor(collectionPicRequestBean, UserPrefs.getToken(), UserPrefs.getAesKey());
        collectListTask = new DataLoader(executor, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                if (o == null) {
                    return;
                }

                ResponseDataBean bean = (ResponseDataBean) o;
                if (bean.getState() == 0) {
                    GetCollectPicResponse collectionPicResponse = (GetCollectPicResponse) bean.getData();
                    if (collectionPicResponse != null) {
                        List<EmotionInfoBean> emotionInfoBeans = collectionPicResponse.getList();
                        // Only the collection page redraws with the new list. Every page still
                        // updates the cache and the stored table, so the collection page catches
                        // up in onVisible.
                        if (isCollectionMode && infoAdapter != null) {
                            infoAdapter.setItems(emotionInfoBeans);
                            infoAdapter.notifyDataSetChanged();
                        }

                        ImCacheManager.getInstance().setUnreadCount(mode);
                        // The order matters: saveCollectionToDb reads the list back from the
                        // cache, so it has to be set before the save is queued.
                        ImCacheManager.getInstance().setEmotions(emotionInfoBeans);
                        saveCollectionToDb();
                        if (listener != null) {
                            listener.onDataLoaded();
                        }
                    }
                }
                String errMsg = bean.getMsg();
                if (!TextUtils.isEmpty(errMsg)) {
                    if (listener != null) {
                        listener.onError(errMsg);
                    }
                }
            }
        }, getActivity(), TAG);

        collectListTask.start();
    }

    /**
     * The cache is read when the background task runs, not when it is queued, so the stored list
     * is whatever the cache holds at that moment.
     */
    public void saveCollectionToDb() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The stored collection is replaced as a whole: every row is deleted and the
                // current list is inserted. This runs on the background executor, off the calling
                // thread.
                List<EmotionInfoBean> collectList = ImCacheManager.getInstance().getEmotions();
                SQLiteOpenManager.getInstance().deleteAllEmotionCollect();
                List<EmotionInfoDBBean> converted = ChatMessageBeanConvertUtil.convertEmotionInfoDB(collectList);
                SQLiteOpenManager.getInstance().insertDataToEmotionCollectList(converted);
            }
        });
    }

    /**
     * Loads one packet's emotions from the server. On state 0 it labels each item with the
     * packet's id and title, shows them, caches them under the packet id, replaces that packet's
     * stored rows, and queues the image download.
     */
    public final void loadEmotionInfo(int packageId) {
        GetEmotionInfoRequestBean infoRequestBean = new GetEmotionInfoRequestBean();
        infoRequestBean.setPacketId(packageId);

        EmotionInfoRequest request = new EmotionInfoRequest(infoRequestBean, UserPrefs.getToken(), UserPrefs.getAesKey());
        emotionInfoTask = new DataLoader(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                if (o == null) {
                    return;
                }

                ResponseDataBean bean = (ResponseDataBean) o;
                if (bean.getState() == 0) {
                    GetEmotionInfoResponse emotionInfoResponse = (GetEmotionInfoResponse) bean.getData();
                    if (emotionInfoResponse != null && infoAdapter != null) {
                        int packetId = emotionInfoResponse.getPacketId();
                        String title = emotionInfoResponse.getTitle();
                        List<EmotionInfoBean> emotionInfoList = emotionInfoResponse.getList();

                        // Null items are left as they are. Every other item takes the response's
                        // packet id and title, so the cache and the stored rows carry the packet
                        // they belong to.
                        for (int i = 0; i < emotionInfoList.size(); i++) {
                            EmotionInfoBean item = emotionInfoList.get(i);
                            if (item != null) {
                                item.setPacketId(packetId);
                                item.setTitle(title);
                                emotionInfoList.set(i, item);
                            }
                        }

                        infoAdapter.setItems(emotionInfoList);
                        infoAdapter.notifyDataSetChanged();

                        ImCacheManager.getInstance().putEmotionsByGroup(packetId, emotionInfoList);
                        ImCacheManager.getInstance().setUnreadCount(packetId);
                        // save in db
                        SQLiteOpenManager.getInstance().deleteAllEmotionInfoForPacketId(packetId);
                        // The packet's stored rows are deleted and then the new list is inserted,
                        // so rows that disappeared on the server are removed too. Unlike
                        // saveCollectionToDb, this runs in the callback itself and not on the
                        // executor.
                        List<EmotionInfoDBBean> beansDB = ChatMessageBeanConvertUtil.convertEmotionInfoDB(emotionInfoList);
                        SQLiteOpenManager.getInstance().insertDataToEmotionInfoList(beansDB);

                        // start download
                        if (getActivity() != null) {
                            // The images are downloaded on the background executor after the list is
                            // saved. The download is skipped if the fragment is already detached.
                            EmotionImageDownloader downloader = new EmotionImageDownloader(getActivity(), emotionInfoList, null);
                            ThreadPoolManager.getInstance().execute(downloader);
                        }
                    }
                }

                String errMsg = bean.getMsg();
                if (!TextUtils.isEmpty(errMsg)) {
                    if (listener != null) {
                        listener.onError(errMsg);
                    }
                }
            }
        }, getActivity(), TAG);

        emotionInfoTask.start();
    }

    /**
     * Has an effect only on the search page; on any other page it is ignored. The second argument
     * is forwarded to searchAdapter.updateCollected unchanged.
     */
    public void updateSearchItem(int position, boolean selected) {
        if (getMode() == -1) {
            if (searchAdapter != null) {
                searchAdapter.updateCollected(position, selected);
            }
        }
    }

    /**
     * Handles actions from the search list: opening the search box, adding or removing a packet,
     * opening a packet, the upload row and refresh. Add and remove go through collectPacket and
     * require a host listener.
     */
    public EmotionDownloadAdapter.EmotionDownloadListener downloadListener = new EmotionDownloadAdapter.EmotionDownloadListener() {
        @Override
        public void onSearchClick() {
            etSearch.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onSearchOpened();
            }
        }

        @Override
        public void onAddClick(SearchEmotionInfoResponse searchEmotionInfoResponse) {
            if (listener != null && searchEmotionInfoResponse != null) {
                collectPacket(searchEmotionInfoResponse.getId(), true);
            }
        }

        @Override
        public void onCancelCollect(SearchEmotionInfoResponse searchEmotionInfoResponse) {
            if (listener != null && searchEmotionInfoResponse != null) {
                collectPacket(searchEmotionInfoResponse.getId(), false);
            }
        }

        @Override
        public void onItemClick(SearchEmotionInfoResponse searchEmotionInfoResponse) {
            if (listener != null && searchEmotionInfoResponse != null) {
                listener.onItemClick(searchEmotionInfoResponse.getId());
            }
        }

        @Override
        public void onUploadClick() {
            if (listener != null) {
                listener.onSearchCancelled();
            }
        }

        // Refresh repeats the last typed keyword for page 1. Before any typing, keyword is still
        // null.
        @Override
        public void onRefreshClick() {
            searchEmotion(keyword, 1);
        }
    };

    /**
     * The listener built here serves the preview's actions through onMessageEvent. Send goes
     * straight to the host, while collect and uncollect go through addCollection and
     * removeCollection.
     */
    public EmotionFragment() {
        // The actions on one emotion shown enlarged: send, collect, remove from the collection.
        emotionActionListener = new ShowEmotionInfoDialog.EmotionActionListener() {
            @Override
            public void onSend(final EmotionInfoBean emotionInfoBean) {
                if (listener != null && emotionInfoBean != null) {
                    listener.onEmotionSelected(emotionInfoBean);
                }
            }

            @Override
            public void addCollect(final String hash) {
                addCollection(hash);
            }

            @Override
            public void removeCollect(final String hash) {
                removeCollection(hash);
            }
        };
    }

    /**
     * Asks the server to add one emotion, by hash, to the collection. On state 0, non-collection
     * pages mark the row as collected. Whatever the state, the full collection is then reloaded,
     * so the cache and the stored table follow the server's list.
     */
    public void addCollection(final String hash) {
        final CollectionPicRequest collectionEmotionRequest = new CollectionPicRequest();
        collectionEmotionRequest.setHash(hash);

        AddCollectExecutor executor = new AddCollectExecutor(collectionEmotionRequest, UserPrefs.getToken(), UserPrefs.getAesKey());
        addCollectTask = new DataLoader(executor, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                if (o == null) {
                    return;
                }

                ResponseDataBean bean = (ResponseDataBean) o;
                if (bean.getState() == 0) {
                    if (infoAdapter != null && !isCollectionMode) {
                        infoAdapter.updateCollected(hash, true);
                    }
                }
                loadCollection();

                String errMsg = bean.getMsg();
                if (!TextUtils.isEmpty(errMsg)) {
                    if (listener != null) {
                        listener.onError(errMsg);
                    }
                }
            }
        }, getActivity(), TAG);

        addCollectTask.start();
    }

    /**
     * Asks the server to remove one emotion, by hash, from the collection. On state 0 the
     * collection page drops the row and other pages clear the row's mark. The cache entry is
     * removed and the host is told. All of this is skipped when the page has no infoAdapter, which
     * is the case on the emoji and search pages.
     */
    public void removeCollection(final String hash) {
        final CollectionPicRequest collectionEmotionRequest = new CollectionPicRequest();
        collectionEmotionRequest.setHash(hash);

        RemoveCollectExecutor executor = new RemoveCollectExecutor(collectionEmotionRequest, UserPrefs.getToken(), UserPrefs.getAesKey());
        removeCollectTask = new DataLoader(executor, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                if (o == null) {
                    return;
                }

                final ResponseDataBean bean = (ResponseDataBean) o;
                if (bean.getState() == 0) {
                    if (infoAdapter != null) {
                        if (isCollectionMode) {
                            if (infoAdapter != null) {
                                infoAdapter.removeItem(hash);
                            }
                        } else {
                            infoAdapter.updateCollected(hash, false);
                        }

                        // Only the cache is changed here. The stored collection table keeps the
                        // entry until a later saveCollectionToDb rewrites it.
                        ImCacheManager.getInstance().removeEmotionByHash(hash);
                        if (listener != null) {
                            listener.onCollectionChanged(hash);
                            listener.onDataLoaded();
                        }
                    }
                }

                String errMsg = bean.getMsg();
                if (!TextUtils.isEmpty(errMsg)) {
                    if (listener != null) {
                        listener.onError(errMsg);
                    }
                }
            }
        }, getActivity(), TAG);

        removeCollectTask.start();
    }

    /**
     * Adds a sticker packet to the user's packets on the server, or removes it. On success the
     * search row shows the new state and the host adds or drops the packet's tab.
     */
    public void collectPacket(final int packetId, final boolean add) {
        CollectionPicRequest request = new CollectionPicRequest();
        request.setPacketId(packetId);

        // The same request, carrying only a packet id, goes to the add or the remove executor
        // depending on add.
        ApiCall executor = add ? new AddCollectExecutor(request, UserPrefs.getToken(), UserPrefs.getAesKey())
                : new RemoveCollectExecutor(request, UserPrefs.getToken(), UserPrefs.getAesKey());
        DataLoader task = new DataLoader(executor, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                if (o == null) {
                    return;
                }

                ResponseDataBean bean = (ResponseDataBean) o;
                if (bean.getState() == 0) {
                    // On success the packet id is what is passed on, both to the search row update
                    // and to the host. A removal also queues deleting the packet's stored
                    // emotions.
                    updateSearchItem(packetId, add);
                    if (add) {
                        listener.onPacketChanged(packetId);
                    } else {
                        deletePacketInfo(packetId);
                        listener.onPacketDeleted(packetId);
                    }
                }

                String errMsg = bean.getMsg();
                if (!TextUtils.isEmpty(errMsg)) {
                    listener.onError(errMsg);
                }
            }
        }, getActivity(), TAG);
        // The task is stored under the add or remove field so onDestroy can cancel it. This
        // overwrites any emotion add or remove task still held there.
        if (add) {
            addCollectTask = task;
        } else {
            removeCollectTask = task;
        }
        task.start();
    }

    public void deletePacketInfo(final int packetId) {
        // Deleting a packet's stored emotions runs on the background executor and returns at once.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SQLiteOpenManager.getInstance().deleteAllEmotionInfoForPacketId(packetId);
            }
        });
    }

    /**
     * Runs on the main thread's looper when built without an argument in onCreate. Message 2 opens
     * the preview for a cell and message 3 switches it to another cell, both taking the position
     * from arg1.
     */
    public class EmotionHandler extends Handler {

        public EmotionHandler() {
        }

        /**
         * Uses the looper of the given handler, so messages are handled on that handler's thread.
         */
        public EmotionHandler(Handler handler) {
            super(handler.getLooper());
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {
            // On API 21 and above, case 2 returns after starting the preview activity. Below that,
            // it continues into case 3, which posts switch_emotion for the same position.
            switch (msg.what) {
                case 2:
                    final View v2 = (View) msg.obj;
                    final int openPosition = msg.arg1;

                    if (infoAdapter == null) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    if (infoAdapter.getItems() == null) {
                        return;
                    }

                    // The position was taken 500 ms earlier, and the list may have shrunk since,
                    // for example after a collection removal; a position past the end opens
                    // nothing.
                    if (infoAdapter.getItems().size() <= openPosition) {
                        return;
                    }

                    if (listener != null) {
                        listener.onBigImageOpening();
                    }

                    // The flag is set before the activity starts, so the grid stops scrolling at
                    // once and the following drags switch the preview.
                    isBigImageShown = true;
                    final EmotionInfoBean emotionInfoBeanA = (EmotionInfoBean) infoAdapter.getItems().get(openPosition);
                    final Intent intent = new Intent(getActivity(), BigImageScaleActivity.class);
                    // Remembering the hash lets onScroll ignore the cell that is already shown.
                    selectedHash = emotionInfoBeanA.getHash();
                    intent.putExtra("key_emotion_info", emotionInfoBeanA);

                    // The preview starts with a shared-element transition from the cell's image
                    // view, under the name sharedView, and a short vibration confirms the hold.
                    if (Build.VERSION.SDK_INT >= 21) {
                        getActivity().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), v2, "sharedView").toBundle());
                        vibrate3();
                        return;
                    }
                    // Below API 21 the big image is switched through the event instead.
                case 3:
                    // The preview activity is not restarted for a switch: it receives the new
                    // emotion through the switch_emotion event, and the hash is updated so the
                    // same cell is not sent twice.
                    final int switchPosition = msg.arg1;
                    if (infoAdapter == null) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    isBigImageShown = true;
                    EmotionInfoBean emotionInfoBean = (EmotionInfoBean) infoAdapter.getItems().get(switchPosition);
                    selectedHash = emotionInfoBean.getHash();
                    MessageEvent event = new MessageEvent();
                    event.setType(MessageEventType.switch_emotion.getValue());
                    event.setEmotionInfoBean(emotionInfoBean);
                    EventBus.getDefault().post(event);
                    vibrate3();
                    break;
            }
        }
    }

    /**
     * With null, the handler is bound to the calling thread's looper, which is the main thread
     * when called from onCreate. Otherwise it shares the looper of the given handler.
     */
    public void setHandler(Handler handler) {
        if (handler == null) {
            this.handler = new EmotionHandler();
        } else {
            this.handler = new EmotionHandler(handler);
        }
    }

    /**
     * Vibrates for 80 ms to confirm a preview open or switch. Does nothing when the fragment is no
     * longer attached to an activity.
     */
    public final void vibrate3() {
        if (getActivity() == null) {
            return;
        }
        Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(80);
    }
}
