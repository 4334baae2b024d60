/*
 * Shows the user's friends as a letter-indexed list with a side letter bar, an empty state and a
 * search mode. Friends come from the in-memory cache, from ContactFriendLoader (searchFriends) or
 * from a server request (loadFriendList). Both load paths end in showFriendList or
 * clearFriendList, which update the cache, the adapter and the empty views together. A server
 * result is also written to the database by a background task, and its ids go to
 * persistFriendUids. Taps open a detail screen, and results from detail or chat screens come back
 * through onActivityResult to reopen a chat, reload, or notify the MessageCallback.
 */
package com.garsatro.im.module.main.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ContactFriendDBBean;
import com.brasano.sqlitedatabuffer.bean.FriendAvatarInfoDBBean;
import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.adapter.ContactAdapter;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.TaskExecutor;
import unnamed.DataLoader;
import unnamed.TaskCanceller;
import unnamed.AvatarDownloadTask;
import unnamed.FriendInfoCallback;
import unnamed.UserPrefs;
import unnamed.ContactFriendLoader;
import unnamed.ImCacheManager;
import unnamed.MessageCallback;
import unnamed.MemberType;
import unnamed.ArrangeFileFriendRequest;
import unnamed.FriendListRequest;
import unnamed.LogUtil;
import unnamed.ResultCallback;

/**
 * 文件描述: 联系人界面
 */
public class ContactFriendFragment extends CBYBaseFragment {

    public Context context;
    public ContactAdapter adapter;

    /**
     * Receives chat and list events from onActivityResult and showFriendList. It may be null, so
     * every use is guarded.
     */
    public MessageCallback mainMessageListener;
    /**
     * Read from the fragment arguments. When false, initData loads nothing and the list stays
     * empty until a search, a refresh or the changed-flag check in onResume.
     */
    public boolean fromSplash;
    /**
     * True while a non-empty search key is active. It keeps search results out of ImCacheManager
     * and shows the no-result frame instead of the blank contact view when the list is empty.
     * loadFriendList resets it to false.
     */
    public boolean isSearching = false;
    /**
     * Only initData writes this field, from the cache; the other paths pass their lists straight
     * to showFriendList.
     */
    public List<FriendDetailedInfo> friendList = new ArrayList<>();

    public RecyclerView contact_rv;
    public SideBar sideBar;
    public RelativeLayout blank_bg_view;
    public ImageView blank_tips_iv;
    public TextView blank_tips_tv;
    public FrameLayout flNotSearch;

    public View rootView;

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friend, container, false);
        // Binding must happen here, before onActivityCreated, because initAdapter and every later
        // display call use the bound views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must be non-null, so the fragment has to be created with a bundle
        // carrying this key.
        fromSplash = getArguments().getBoolean("data_key_from_splash");

        // The adapter must exist before initData, because showFriendList returns before filling
        // the list when adapter is null.
        initAdapter();

        initData();
    }

    public final void initData() {

        // Cached friends are shown directly. With a null or empty cache, an unfiltered
        // searchFriends(null) fills the list instead.
        if (fromSplash) {
            friendList = ImCacheManager.getInstance().getFriends();
            if (friendList == null || friendList.isEmpty()) {
                searchFriends(null);
            } else {
                showFriendList(friendList);
            }
        }
    }

    public final void initAdapter() {
        context = getActivity();
        adapter = new ContactAdapter(context, MemberType.showContact.getValue());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        contact_rv.setLayoutManager(layoutManager);
        contact_rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new FriendInfoCallback() {
            @Override
            public void onFriendAction(FriendDetailedInfo data, int type) {
            }

            @Override
            public void onFriendInfoClick(View view, FriendDetailedInfo friends) {
                // Debounce: a tap less than 500 ms after the last accepted tap is dropped, and
                // lastClickTime only moves on accepted taps. For example, with taps at 1000, 1400
                // and 1600 ms, the tap at 1400 is dropped (400 < 500) and the tap at 1600 opens
                // (600 since 1000).
                long current = System.currentTimeMillis();
                if (current - lastClickTime < 500) {
                    return;
                }
                lastClickTime = current;
                String name;
                // The remark name wins over the nickname when it is non-empty. The uid string must
                // parse as an int, or parseInt throws before anything opens.
                if (!TextUtils.isEmpty(friends.getRemarkName())) {
                    name = friends.getRemarkName();
                } else {
                    name = friends.getNickname();
                }
                int oppositeId = Integer.parseInt(friends.getFriendUid());
                openFriendDetail(oppositeId, name);
            }

            @Override
            public void onDismiss() {
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scrolls so the first entry for the touched letter sits at the top of the list
                // (offset 0).
                int position = adapter.getPositionForLetter(s);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

    }

    public DataLoader friendListRequest;
    /**
     * Fetches friends from the server with the stored token and AES key. The loader is kept in
     * friendListRequest so that onDestroyView can cancel it. Starting a fetch clears search mode,
     * so the result is written to the cache.
     */
    public final void loadFriendList() {    //获得联系人信息
        isSearching = false;
        final String aesKey = UserPrefs.getAesKey();
        FriendListRequest request = new FriendListRequest(UserPrefs.getToken(), aesKey);
        friendListRequest = new DataLoader<>(request, new ResultCallback<ResponseDataBean>() {

            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    List<FriendDetailedInfo> list = (List<FriendDetailedInfo>) result.getData();
                    if (list != null && !list.isEmpty()) {
                        List<FriendDetailedInfo> tmpList = new ArrayList<>();
                        for (FriendDetailedInfo friend : list) {
                            // Avatars are rewritten to full URLs before the list is cached and
                            // displayed.
                            friend.setAvatar(URLConstants.getFullUrl(friend.getAvatar()));
                            tmpList.add(friend);
                        }
                        // The same tmpList object is cached, handed to FriendDbWriter and passed
                        // to showFriendList.
                        ImCacheManager.getInstance().setFriends(tmpList);
                        TaskExecutor.getInstance().execute(new FriendDbWriter(tmpList));
                        showFriendList(tmpList);

                        // The user's own uid is appended after the friend ids, so it is always the
                        // last id persistFriendUids sees.
                        List<Integer> ids = new ArrayList<>();
                        for (FriendDetailedInfo obj : tmpList) {
                            ids.add(Integer.parseInt(obj.getFriendUid()));
                        }

                        ids.add(UserPrefs.getUid()); // 保存自己的uid
                        persistFriendUids(ids);
                    } else {
                        clearFriendList();
                    }
                } else {
                    // A null result and a failed result both log a warning, then empty the list
                    // and the cache.
                    String msg = result == null ? " result is null " : result.getMsg();
                    LogUtil.warn("ContactFriendFragment", "获得好友表接口执行出错:" + msg);
                    clearFriendList();
                }
            }
        }, context, "ContactFriendFragment");
        friendListRequest.start();
    }

    /**
     * Always queues an avatar download for all ids. The second task runs only while the stored
     * preference is not "OK". Otherwise that preference holds a JSON array of ids already sent
     * through ArrangeFileFriendRequest.
     */
    public final void persistFriendUids(List<Integer> ids) {
        final List<Integer> finalIds = ids;

        TaskExecutor.getInstance().execute(new AvatarDownloadTask(context, finalIds, 1));

        if (!"OK".equals(UserPrefs.getInstance().getArrangeFileFriendIdList())) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<Integer> idList = null;
                    String friendIds = UserPrefs.getInstance().getArrangeFileFriendIdList();
                    if (!TextUtils.isEmpty(friendIds)) {
                        // An empty preference or a null parse result starts from an empty list.
                        idList = JSON.parseObject(friendIds, new TypeReference<List<Integer>>(){}.getType());
                    }
                    if (idList == null) {
                        idList = new ArrayList<>();
                    }
                    // ends up telling whether the last id was already in the stored list
                    boolean hasUpdate = false;
                    // Each id not yet stored gets one ArrangeFileFriendRequest and is appended, so
                    // ids already recorded send nothing. For example, with stored [5,7] and ids
                    // [5,9,42], requests go out for 9 and 42, and [5,7,9,42] is written back
                    // because 42 was new. A later run with the same ids ends with 42 already found
                    // and stores "OK".
                    for (int id : finalIds) {
                        boolean b = false;
                        for (int val : idList) {
                            if (id == val) {
                                b = true;
                                break;
                            }
                        }

                        if (!b) {
                            ArrangeFileFriendRequest arrangeFileFriendRequest = new ArrangeFileFriendRequest(context, 0, id, 0);
                            arrangeFileFriendRequest.send();
                            idList.add(id);
                        }
                        hasUpdate = b;
                    }

                    if (hasUpdate) {
                        UserPrefs.getInstance().setArrangeFileFriendIdList("OK");
                    } else {
                        String listStr = JSON.toJSONString(idList);
                        UserPrefs.getInstance().setArrangeFileFriendIdList(listStr);
                    }
                }
            });
        }
    }

    public final void showFriendList(List<FriendDetailedInfo> list) {
        // A null or empty list switches to the empty view and hides the side bar. A null list is
        // replaced by an empty one so the steps below still run.
        if (list==null||list.isEmpty()){
            list = new ArrayList<>();
            setEmptyViewVisible(true);
            sideBar.setVisibility(View.GONE);
        }else {
            sideBar.setVisibility(View.VISIBLE);
            setEmptyViewVisible(false);
        }
        // 去除自身数据
        int loginUid = UserPrefs.getUid();
        // Removes the user's own entry, first match only, from the passed list itself, so the
        // caller's list reflects the removal. Every uid must parse as an integer.
        for (int i=0; i<list.size(); i++) {
            FriendDetailedInfo info = list.get(i);
            int uid = Integer.valueOf(info.getFriendUid());
            if (uid == loginUid) {
                list.remove(i);
                break;
            }
        }
        // Search results are kept out of the cache, so the full friend list survives a filter.
        if (!isSearching) {
            ImCacheManager.getInstance().setFriends(list);
        }
        if (adapter == null) {
            return;
        }
        // The old index letters and entries are cleared before the new list is set.
        if (adapter.getItemCount() > 0) {
            adapter.getIndexLetters().clear();
            adapter.getFriends().clear();
        }
        if (mainMessageListener != null) {
            mainMessageListener.onHide();
        }
        adapter.setFriends(list, true);
        adapter.notifyDataSetChanged();
        List<String> indexLetters = adapter.getIndexLetters();
        // The side bar keeps its previous letters when the adapter yields none.
        if (indexLetters != null && indexLetters.size() > 0) {
            sideBar.setLetters(indexLetters);
        }
    }

    /**
     * Used on failure or an empty server result. Setting the cache to null makes initData treat it
     * as missing next time.
     */
    public final void clearFriendList() {
        setEmptyViewVisible(true);
        ImCacheManager.getInstance().setFriends(null);
        sideBar.setVisibility(View.GONE);
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            adapter.getIndexLetters().clear();
            adapter.getFriends().clear();
        }
        adapter.setFriends(null, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * True hides the list. In search mode it shows the no-result frame; otherwise it shows the
     * blank contact picture and text.
     */
    public final void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            contact_rv.setVisibility(View.GONE);
            if (isSearching) {
                flNotSearch.setVisibility(View.VISIBLE);
                blank_bg_view.setVisibility(View.GONE);
            } else {
                flNotSearch.setVisibility(View.GONE);
                blank_bg_view.setVisibility(View.VISIBLE);
                blank_tips_iv.setImageResource(R.mipmap.icon_contact_no);
                blank_tips_tv.setText(R.string.contact_friend_null);
            }

        } else {
            contact_rv.setVisibility(View.VISIBLE);
            blank_bg_view.setVisibility(View.GONE);
            flNotSearch.setVisibility(View.GONE);
        }
    }

    public long lastClickTime;
    public DataLoader friendDbRequest;
    /**
     * Loads friends through ContactFriendLoader with the given condition, null meaning no filter.
     * The loader is held so onDestroyView can cancel it. Whether the result reaches the cache
     * depends on isSearching when it is displayed.
     */
    public final void searchFriends(String condition) {
        LogUtil.warn("ContactFriendFragment", " execContactsDataForDB() ");
        ContactFriendLoader request = new ContactFriendLoader(condition);
        friendDbRequest = new DataLoader<>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    List<FriendDetailedInfo> list = (List<FriendDetailedInfo>) result.getData();
                    showFriendList(list);
                } else {
                    String msg = result == null ? " result is null " : result.getMsg();
                    LogUtil.warn("ContactFriendFragment", "获得好友表接口执行出错:" + msg);
                    clearFriendList();
                }
            }
        }, context, "ContactFriendFragment", true);
        friendDbRequest.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.warn("ContactFriendFragment", "onActivityResult()");
        // 3 is the request code used by openFriendDetail, and 1 is the one used by openChat.
        if (requestCode == 3) { // 从朋友详情页面返回
            // Any return from the detail screen redraws the list before the result code is
            // examined.
            adapter.notifyDataSetChanged();
            if (resultCode == Activity.RESULT_OK) {
                // 打开聊天
                if (data != null) {
                    // -1 is the fallback when the extra is missing, and it is passed on to
                    // openChat as is.
                    int oppositeId = data.getIntExtra("data_chat_id", -1);
                    String oppositeName = data.getStringExtra("data_chat_name");
                    openChat(oppositeId, oppositeName);
                }

            } else if (resultCode == 1 || resultCode == 1) {
                // Result code 1 reloads from the server. It marks the returned id on the listener
                // when that id is positive, then calls onLoading and onDismiss.
                refreshFriends();

                if (data != null) {
                    int oppositeId = data.getIntExtra("data_chat_id", -1);
                    if (oppositeId > 0) {
                        if (mainMessageListener != null) {
                            mainMessageListener.onMark(oppositeId);
                        }
                    }
                }

                if (mainMessageListener != null) {
                    mainMessageListener.onLoading();
                    mainMessageListener.onDismiss();
                }
            }
        } else if (requestCode == 1) { // 从聊天界面返回

            // RESULT_OK forwards the typed text, the peer and the message from the chat screen to
            // the listener. Result code 3 reopens a chat with the returned peer.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String inputContent = data.getStringExtra("inputContent");
                int oppositeId = data.getIntExtra("data_chat_id", -1);
                String oppositeName = data.getStringExtra("data_chat_name");
                ChatMessageBean messageBean = data.getParcelableExtra("myMessageBean");
                if (mainMessageListener != null) {
                    mainMessageListener.onUpdateMessage(inputContent, oppositeId, oppositeName, messageBean);
                }
            } else if (resultCode == 1
                    || resultCode == 1) {
                refreshFriends();
                if (mainMessageListener != null) {
                    if (resultCode == 1 && data != null) {
                        // Here a missing id defaults to 0, and only positive ids are marked.
                        int oppositeId = data.getIntExtra("data_chat_id", 0);
                        if (oppositeId > 0) {
                            mainMessageListener.onMark(oppositeId);
                        }
                    }
                    mainMessageListener.onLoading();
                    mainMessageListener.onDismiss();
                }
            } else if (resultCode == 3) {
                if (data != null) {
                    int oppositeId = data.getIntExtra("data_chat_id", -1);
                    String oppositeName = data.getStringExtra("data_chat_name");
                    openChat(oppositeId, oppositeName);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Background task that rewrites the local contact table from a server list and inserts or
     * updates each friend's avatar URL. loadFriendList runs it through TaskExecutor.
     */
    public class FriendDbWriter implements Runnable {
        public List<FriendDetailedInfo> friends;

        public FriendDbWriter(List<FriendDetailedInfo> friends) {
            this.friends = friends;
        }

        @Override
        public void run() {
            // An empty list returns before the delete, so stored contacts are wiped only when a
            // replacement list is present.
            if (friends == null || friends.isEmpty()) {
                return;
            }
            // 删除所有的好友联系人数据
            SQLiteOpenManager.getInstance().deleteData("friendContact");
            for (FriendDetailedInfo friend : friends) {
                ContactFriendDBBean contactFriendBean = new ContactFriendDBBean();
                // A uid that fails to parse throws here and ends the task, leaving the rest of the
                // list unwritten.
                int uid = Integer.parseInt(friend.getFriendUid());

                UserPrefs.getInstance();
                UserPrefs.removeChatRecordStatus("u" + uid);

                String avatar = URLConstants.getFullUrl(friend.getAvatar());
                contactFriendBean.setUid(uid);
                contactFriendBean.setRemarkName(friend.getRemarkName());
                contactFriendBean.setNickName(friend.getNickname());
                SQLiteOpenManager.getInstance().insertDataToContactFriend(contactFriendBean);

                // 保存好友头像信息到数据库
                FriendAvatarInfoDBBean avatarInfoDBBean = SQLiteOpenManager.getInstance().selectDataForFriendAvatarInfoByUid(uid);
                // Avatar rows are keyed by uid: a new row is inserted when none exists, and an
                // existing row gets the new URL.
                if (avatarInfoDBBean == null) {
                    avatarInfoDBBean = new FriendAvatarInfoDBBean();
                    avatarInfoDBBean.setUid(uid);
                    avatarInfoDBBean.setUrl(avatar);
                    SQLiteOpenManager.getInstance().insertDataToFriendAvatarInfo(avatarInfoDBBean);
                } else {
                    SQLiteOpenManager.getInstance().updateFriendAvatarInfoByUid(uid, avatar, null);
                }
            }
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always a full server reload, never a cache or ContactFriendLoader read.
     */
    public void refreshFriends() {
        loadFriendList();
    }

    public void setIOnMainMessageListener(MessageCallback mainMessageListener) {
        this.mainMessageListener = mainMessageListener;
    }

    /**
     * A non-empty key enters search mode. An empty or null key leaves it, so that result is
     * written back to the cache.
     */
    public void filterFriends(String key) {
        LogUtil.warn("ContactFriendFragment", "select_condition : " + key);
        isSearching = !TextUtils.isEmpty(key);
        searchFriends(key);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.warn("ContactFriendFragment", " onResume() ");
        // Reloads from the server only when the friend list has been flagged as changed, then
        // resets the flag so later resumes skip the reload.
        if (ImCacheManager.getInstance().isFriendListChanged()) {
            loadFriendList();
            ImCacheManager.getInstance().setFriendListChanged(false);// 重置标志状态
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.warn("ContactFriendFragment", "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.warn("ContactFriendFragment", "onComplete()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both loaders are cancelled when the views go, because their callbacks update the list
        // and the empty views.
        TaskCanceller.cancel(friendDbRequest, "ContactFriendFragment");
        TaskCanceller.cancel(friendListRequest, "ContactFriendFragment");
    }

    /**
     * Request code 3 routes the result to the detail-screen branch of onActivityResult. The uid is
     * sent as a String.
     */
    public void openFriendDetail(int uid, String name) {
        Intent intent = new Intent(getActivity(), ContactFriendDetailActivity.class);
        intent.putExtra("extra_contacts_data_uid", String.valueOf(uid));
        intent.putExtra("extra_contacts_data_name", name);
        startActivityForResult(intent, 3);
    }

    /**
     * Request code 1 routes the result to the chat branch of onActivityResult, which reopens a
     * chat when the result code is 3.
     */
    public void openChat(int oppositeId, String oppositeName) {
        Intent intent = new Intent(getActivity(), ChatFriendActivity.class);
        intent.putExtra("data_chat_id", oppositeId);
        intent.putExtra("data_chat_name", oppositeName);
        startActivityForResult(intent, 1);
    }
}
