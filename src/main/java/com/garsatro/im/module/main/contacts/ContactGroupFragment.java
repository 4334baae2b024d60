/*
 * Shows the user's groups in a scrolling list with a letter side bar. The list comes either from a
 * network group request or from a local loader that can take a search condition. loadGroups caches
 * names, counts and the list, saves the groups to the database on a background thread and joins
 * any new group chats. showGroupList then replaces the adapter contents and switches between the
 * list, the blank view and the no-search-result frame. Tapping a group opens its chat for a
 * result, and onActivityResult turns the returned codes into reloads, chat hand-offs and calls on
 * the MessageCallback supplied by the host.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ContactGroupDBBean;
import com.brasano.sqlitedatabuffer.bean.FriendAvatarInfoDBBean;
import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.module.main.chat.adapter.GroupsAdapter;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ApiCall;
import unnamed.AvatarDownloadTask;
import unnamed.DataLoader;
import unnamed.ThreadPoolManager;
import unnamed.GroupListRequest;
import unnamed.GroupListLoader;
import unnamed.ArrangeFileFriendRequest;
import unnamed.LogUtil;
import unnamed.MessageCallback;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.UserPrefs;
import unnamed.ImCacheManager;

public class ContactGroupFragment extends CBYBaseFragment {
    @BindView(R.id.group_rv)
    public RecyclerView group_rv;
    @BindView(R.id.letter_sb)
    public SideBar sideBar;
    @BindView(R.id.blank_bg_view)
    public RelativeLayout blank_bg_view;
    @BindView(R.id.blank_tips_iv)
    public ImageView blank_tips_iv;
    @BindView(R.id.blank_tips_tv)
    public TextView blank_tips_tv;

    //搜索
    @BindView(R.id.fm_fl_not_search)
    public FrameLayout flNotSearch;
    /**
     * Set in initViews from getActivity and passed to both loaders, the adapter and
     * ArrangeFileFriendRequest, so it is null until onActivityCreated has run.
     */
    public Context context;
    public View rootView;
    public GroupsAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Section keys last read back from the adapter; they are handed to the side bar only when
     * there is at least one.
     */
    public List<String> letters;
    /**
     * Time in milliseconds of the last accepted group tap, used by the click listener to drop taps
     * that follow within 500 ms.
     */
    public long lastClickTime;
    /**
     * Supplied by the host through setIOnMainMessageListener; every use is null-checked, so chat
     * results are dropped when no listener is set.
     */
    public MessageCallback mainMessageListener;
    /**
     * Set to true only by filterByCondition; while true, setListVisible shows the search frame
     * instead of the blank tips for an empty list.
     */
    public boolean isSearching = false;
    /**
     * Read from the arguments; only when true does loadLocalGroups show or load anything.
     */
    public boolean fromSplash;
    /**
     * Held so onDestroyView can cancel the network group request.
     */
    public DataLoader<ResponseDataBean> groupsRequest;
    /**
     * Held so onDestroyView can cancel the local group loader.
     */
    public DataLoader contactsRequest;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding fills the @BindView fields that initViews and setListVisible use.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment must be created with an arguments bundle; the flag reads false when the key
        // is absent.
        fromSplash = getArguments().getBoolean("data_key_from_splash");

        // initViews must run first, because loadLocalGroups may reach showGroupList, which needs
        // the adapter and the side bar.
        initViews();

        loadLocalGroups();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cache's sticky flag asks for one network reload on the next resume; clearing it
        // afterwards stops later resumes from reloading again.
        if (ImCacheManager.getInstance().isSticky()) {
            loadGroups();
            ImCacheManager.getInstance().setSticky(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.warnWithTag("ContactGroupFragment", "onComplete()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.warnWithTag("ContactGroupFragment", "onPause()");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtil.warnWithTag("ContactGroupFragment", "onActivityResult()");
        // Request code 1 comes from openGroupChat and 3 from openFriendChat.
        if (requestCode == 1) {
            // The list is redrawn on every return from a group chat, whatever the result.
            adapter.notifyDataSetChanged();
            // RESULT_OK carries the last sent message, which is forwarded to the listener as a new
            // message for that chat.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String lastMessage = data.getStringExtra("inputContent");
                int chatId = data.getIntExtra("data_chat_id", -1);
                String chatName = data.getStringExtra("data_chat_name");
                ChatMessageBean myMessageBean = data.getParcelableExtra("myMessageBean");
                if (mainMessageListener != null) {
                    mainMessageListener.onNewMessage(lastMessage, chatId, chatName, myMessageBean);
                }
            } else if (resultCode == 1) {
                //重新刷新群列表
                reloadGroups();

                // Result 1 has just reloaded the groups; if a positive group id came back, that
                // group is marked before onLoading is sent.
                if (mainMessageListener != null) {
                    if (data != null) {
                        int groupId = data.getIntExtra("data_chat_id", 0);
                        if (groupId > 0) {
                            mainMessageListener.onMark(groupId);
                        }
                    }

                    mainMessageListener.onLoading();
                }
            } else if (resultCode == 2
                    || resultCode == 3) {
                // Result 2 or 3 reports the group message as new, then opens a friend chat from
                // the extras prefixed with 2. With no such id the default -1 fails
                // openFriendChat's positive check, so nothing opens.
                int chatId = data.getIntExtra("data_chat_id", 0);
                String chatName = data.getStringExtra("data_chat_name");
                String lastMessage = data.getStringExtra("inputContent");
                ChatMessageBean myMessageBean = data.getParcelableExtra("myMessageBean");

                if (mainMessageListener != null) {
                    mainMessageListener.onNewMessage(lastMessage, chatId, chatName, myMessageBean);
                }

                int secondChatId = data.getIntExtra("2data_chat_id", -1);
                String secondChatName = data.getStringExtra("2data_chat_name");
                openFriendChat(secondChatId, secondChatName);
            }
        } else if (requestCode == 2) {
            // For request 2, success reloads the groups and opens the chat of the returned group.
            if (resultCode == Activity.RESULT_OK) {
                reloadGroups();

                int chatId = data.getIntExtra("data_chat_id", -1);
                String chatName = data.getStringExtra("data_chat_name");
                openGroupChat(chatId, chatName);
            }
        } else if (requestCode == 3) {
            // Returning from a friend chat with RESULT_OK updates, rather than adds, the last
            // message for that chat.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String lastMessage = data.getStringExtra("inputContent");
                int chatId = data.getIntExtra("data_chat_id", -1);
                String chatName = data.getStringExtra("data_chat_name");
                ChatMessageBean myMessageBean = data.getParcelableExtra("myMessageBean");
                if (mainMessageListener != null) {
                    mainMessageListener.onUpdateMessage(lastMessage, chatId, chatName, myMessageBean);
                }
            } else if (resultCode == 1) {
                // Result 1 from a friend chat makes the listener run onLoading, onClear and
                // onDismiss in that order.
                if (mainMessageListener != null) {
                    LogUtil.warnWithTag("ContactGroupFragment", " RESULT_CODE_DELETE_FRIEND_MESSAGE ");
                    mainMessageListener.onLoading();
                    mainMessageListener.onClear();
                    mainMessageListener.onDismiss();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initViews() {
        context = getActivity();
        adapter = new GroupsAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        group_rv.setLayoutManager(layoutManager);
        group_rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new GroupsAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(final View view, final GroupInfoDataBean item) {
                long time = System.currentTimeMillis();
                // Drops taps under 500 ms after the last accepted one. For example, taps at 1000
                // and 1300 ms open one chat, and a third tap at 1600 ms opens another, since 600
                // is not below 500.
                if (time - lastClickTime < 500) {
                    return;
                }
                lastClickTime = time;

                // The id arrives as a string and must parse as an int, or Integer.parseInt throws
                // NumberFormatException.
                int chatId = Integer.parseInt(item.getGroupId());
                String chatName = item.getName();
                openGroupChat(chatId, chatName);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                // Scrolls so the first row of the touched letter's section sits at the top, at the
                // index the adapter keeps for that key.
                layoutManager.scrollToPositionWithOffset(adapter.indexOfKey(s), 0);
            }
        });
    }

    public void setIOnMainMessageListener(MessageCallback listener) {
        this.mainMessageListener = listener;
    }

    public final void loadGroups() {
        String aesKey = UserPrefs.getAesKey();
        // Token and AES key are read from preferences each time a request is built.
        GroupListRequest request = new GroupListRequest(UserPrefs.getToken(), aesKey);
        groupsRequest = new DataLoader<>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(final ApiCall<ResponseDataBean> call, final ResponseDataBean result) {
                // Starts empty, so a successful response with no groups still reaches
                // showGroupList and shows the blank view.
                List<GroupInfoDataBean> resultGroupList = new ArrayList<>();
                if (result != null && result.isSuccess()) {
                    // The data is used as a map whose values are group beans; its keys are
                    // ignored.
                    Map groupsMap = (Map) result.getData();

                    List<Integer> ids = new ArrayList<>();
                    // Caching, saving and joining only run when the map has entries, so an empty
                    // map leaves the cache and the table untouched.
                    if (groupsMap != null && !groupsMap.isEmpty()) {
                        Set<Map.Entry<String, GroupInfoDataBean>> resultSet = groupsMap.entrySet();

                        for (Map.Entry<String, GroupInfoDataBean> groupInfoDataBeanEntry : resultSet) {
                            GroupInfoDataBean groupInfoDataBean = groupInfoDataBeanEntry.getValue();
                            String gId = groupInfoDataBean.getGroupId();
                            // The string id is parsed once and used for the preference caches, the
                            // joined-id list and the avatar task.
                            int groupId = Integer.parseInt(gId);
                            ids.add(groupId);

                            //缓存群名称和群人数
                            UserPrefs.setGroupName(groupId, groupInfoDataBean.getName());
                            UserPrefs.setGroupNum(groupId, groupInfoDataBean.getCount());

                            String url = groupInfoDataBean.getAvatar();
                            // The avatar is passed through URLConstants.d and written back into
                            // the bean, so the cache, the save task and the adapter all receive
                            // the rewritten value.
                            String avatarUrl = URLConstants.d(url);
                            groupInfoDataBean.setAvatar(avatarUrl);
                            resultGroupList.add(groupInfoDataBean);
                        }

                        //更新缓存
                        ImCacheManager.getInstance().setGroups(resultGroupList);
                        //存表
                        ThreadPoolManager.getInstance().execute(new ContactGroupSaveTask(resultGroupList));

                        //加入群聊天
                        joinGroupChats(ids);
                    }

                    //刷新显示
                    showGroupList(resultGroupList);
                } else {
                    // A null or failed result is logged with its message, and showGroupList turns
                    // the null list into the empty state.
                    LogUtil.warnWithTag("ContactGroupFragment", "群接口执行出错:" + ((result == null) ? " result is null " : result.getMsg()));
                    showGroupList((List<GroupInfoDataBean>) null);
                }
            }
        }, context, "ContactGroupFragment");

        groupsRequest.execute(new Object[0]);
    }

    public final void loadLocalGroups() {
        // Without the splash flag nothing is shown here. Otherwise cached groups are shown if
        // there are any, and the local loader runs with a null condition if not.
        if (fromSplash) {
            List<GroupInfoDataBean> localGroups = ImCacheManager.getInstance().getGroups();
            if (localGroups == null || localGroups.isEmpty()) {
                loadContactsData(null);
            } else {
                showGroupList(localGroups);
            }
        }
    }

    /**
     * 加入所有群聊天
     */
    public final void joinGroupChats(final List<Integer> ids) {
        // The avatar download for all given ids is queued on every call, before the joined-state
        // check.
        ThreadPoolManager.getInstance().execute(new AvatarDownloadTask(getActivity(), ids, 2));

        String joinedIds = UserPrefs.getInstance().getJoinedGroupIds();
        // The stored marker "OK" means an earlier pass found nothing new, so no join work is
        // queued.
        if ("OK".equals(joinedIds)) {
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread; a non-empty stored value is parsed as a JSON list of
                // integers, and an empty one starts an empty list.
                String idsStr = UserPrefs.getInstance().getJoinedGroupIds();
                List<Integer> idsList = null;
                if (!TextUtils.isEmpty(idsStr)) {
                    idsList = JSON.parseObject(idsStr, new TypeReference<List<Integer>>() {
                    }.getType());
                }

                if (idsList == null) {
                    idsList = new ArrayList<>();
                }

                // isSame ends up reflecting only the last id in ids, so anyNew records whether any
                // id was joined in this pass. For example, with stored [1,2] and ids [3,1], group 3
                // is joined and appended, and the updated list is stored instead of "OK".
                boolean isSame = false;
                boolean anyNew = false;
                for (int id : ids) {
                    boolean added = false;
                    for (int aId : idsList) {
                        if (id == aId) {
                            added = true;
                            isSame = true;
                            break;
                        }
                    }

                    if (!added) {
                        int state = 0;
                        int max = 0;
                        // Every id not yet recorded arranges its own folders with state and
                        // max both 0. It is recorded at once, so a duplicate inside ids joins only
                        // once.
                        new ArrangeFileFriendRequest(context, id, state, max).send();
                        idsList.add(id);
                        isSame = false;
                        anyNew = true;
                    }
                }

                // With an empty ids list isSame stays false, so the current list is stored again
                // as JSON rather than the marker.
                if (isSame && !anyNew) {
                    UserPrefs.getInstance().setJoinedGroupIds("OK");
                } else {
                    String idsValue = JSON.toJSONString(idsList);
                    UserPrefs.getInstance().setJoinedGroupIds(idsValue);
                }
            }
        });
    }

    public void reloadGroups() {
        loadGroups();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both loaders are cancelled with the tag they were created with.
        TaskCanceller.cancel(contactsRequest, "ContactGroupFragment");
        TaskCanceller.cancel(groupsRequest, "ContactGroupFragment");
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空群列表信息
     */
    public final void clearList() {
        // Shows the empty state and hides the side bar before the adapter is emptied.
        setListVisible(true);
        sideBar.setVisibility(View.GONE);

        //全部群列表
        {
            if (adapter == null) {
                return;
            }
            // Section keys and the group list are cleared only when the adapter has rows; the
            // adapter is then given null.
            if (adapter.getItemCount() > 0) {
                adapter.getSectionKeys().clear();
                adapter.getGroupList().clear();
            }
            adapter.setGroups((List<GroupInfoDataBean>) null);
            adapter.notifyDataSetChanged();
        }
    }

    public void openGroupChat(final int chatId, final String chatName) {
        // The group's flag is reset before the chat opens; request code 1 sends the result to the
        // first branch of onActivityResult.
        UserPrefs.setGroupFlag(chatId, false);
        Intent groupIntent = new Intent(getActivity(), ChatGroupActivity.class);
        groupIntent.putExtra("data_chat_id", chatId);
        groupIntent.putExtra("data_chat_name", chatName);
        startActivityForResult(groupIntent, 1);
    }

    /**
     * 获取群列表
     */
    public final void loadContactsData(String condition) {
        LogUtil.warnWithTag("ContactGroupFragment", " execContactsDataForDB() ");
        // loadLocalGroups passes null as the condition, and filterByCondition passes the search
        // text.
        GroupListLoader request = new GroupListLoader(condition);
        contactsRequest = new DataLoader<>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(final ApiCall<ResponseDataBean> call, final ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    // The result data is cast straight to a list of group beans, unlike the map
                    // that the network request returns.
                    List<GroupInfoDataBean> resultGroupList = (List<GroupInfoDataBean>) result.getData();
                    showGroupList(resultGroupList);
                } else {
                    LogUtil.warnWithTag("ContactGroupFragment", "获得好友表接口执行出错:" + ((result == null) ? " result is null "
                            : result.getMsg()));
                    // Failure clears the list and hides the side bar.
                    clearList();
                }
            }
        }, context, "ContactGroupFragment", true);

        contactsRequest.execute(new Object[0]);
    }

    public final void openFriendChat(final int chatId, final String chatName) {
        // Non-positive ids are ignored, including the -1 default used when the extra is missing.
        if (chatId <= 0) {
            return;
        }

        final Intent groupIntent = new Intent(getActivity(), ChatFriendActivity.class);
        groupIntent.putExtra("data_chat_id", chatId);
        groupIntent.putExtra("data_chat_name", chatName);
        // Request code 3 sends the friend chat's result to the last branch of onActivityResult.
        startActivityForResult(groupIntent, 3);
    }

    /**
     * 显示群列表
     */
    public void showGroupList(List<GroupInfoDataBean> contactList) {
        // Null and empty input both become an empty list and show the empty state, so the adapter
        // is never given null here.
        if (contactList != null && !contactList.isEmpty()) {
            setListVisible(false);
        } else {
            contactList = new ArrayList<>();
            setListVisible(true);
        }

        if (mainMessageListener != null) {
            // onHide is sent on every call, even when the adapter is not yet created.
            mainMessageListener.onHide();
        }

        //全部群列表
        {
            if (adapter == null) {
                return;
            }
            if (adapter.getItemCount() > 0) {
                adapter.getSectionKeys().clear();
                adapter.getGroupList().clear();
            }
            adapter.setGroups(contactList);
            adapter.notifyDataSetChanged();
            // Keys are read back after setGroups so they match the new list; with no keys the side
            // bar keeps its previous letters.
            letters = adapter.getSectionKeys();

            if (letters == null) {
                return;
            }
            if (letters.size() > 0) {
                sideBar.setLetters(letters);
            }
        }
    }

    /**
     * 搜索群
     */
    public void filterByCondition(String condition) {
        LogUtil.warnWithTag("ContactGroupFragment", "select_condition : " + condition);
        // The flag is set before loading, so an empty result shows the search frame instead of the
        // blank tips.
        isSearching = true;
        loadContactsData(condition);
    }

    /**
     * 设置列表是否显示
     */
    public final void setListVisible(boolean isEmpty) {
        // True hides the list and shows either the search frame or the blank view with the
        // no-groups image and text; false shows the list and hides both empty views.
        if (isEmpty) {
            if (group_rv != null) {
                group_rv.setVisibility(View.GONE);
            }

            //如果是搜索没有群
            if (isSearching) {
                if (flNotSearch != null) {
                    flNotSearch.setVisibility(View.VISIBLE);
                }
                if (blank_bg_view != null) {
                    blank_bg_view.setVisibility(View.GONE);
                }
            } else {
                if (blank_bg_view != null) {
                    blank_bg_view.setVisibility(View.VISIBLE);
                }
                if (flNotSearch != null) {
                    flNotSearch.setVisibility(View.GONE);
                }
                if (blank_tips_iv != null) {
                    blank_tips_iv.setImageResource(R.mipmap.icon_group_no);
                    blank_tips_tv.setText(R.string.group_friend_not_has);
                }
            }

        } else {
            if (group_rv != null) {
                group_rv.setVisibility(View.VISIBLE);
            }
            if (blank_bg_view != null) {
                blank_bg_view.setVisibility(View.GONE);
            }
            if (flNotSearch != null) {
                flNotSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the background executor. It replaces the whole groupContact table with the given
     * groups.
     */
    public class ContactGroupSaveTask implements Runnable {
        /**
         * The same list instance that loadGroups caches and passes to showGroupList.
         */
        public List<GroupInfoDataBean> groups;

        public ContactGroupSaveTask(List<GroupInfoDataBean> groups) {
            this.groups = groups;
        }

        @Override
        public void run() {
            // Null or empty input returns before the delete, so the stored rows stay as they were.
            if (groups == null || groups.isEmpty()) {
                return;
            }

            SQLiteOpenManager.getInstance().deleteData("groupContact");

            for (GroupInfoDataBean group : groups) {
                ContactGroupDBBean bean = new ContactGroupDBBean();
                // Each group writes one contact row, then inserts an avatar row for its gid if
                // none exists, or updates the existing one.
                int groupId = Integer.parseInt(group.getGroupId());
                String avatarUrl = URLConstants.d(group.getAvatar());
                bean.setGid(groupId);
                bean.setCount(group.getCount());
                bean.setNickName(group.getName());
                bean.setDesc(group.getDesc());
                bean.setOwner(group.isOwner());
                bean.setAvatarUrl(avatarUrl);
                bean.setManage(group.isManage());
                SQLiteOpenManager.getInstance().insertDataToContactGroup(bean);

                FriendAvatarInfoDBBean avatarInfoDBBean = SQLiteOpenManager.getInstance()
                        .selectDataForFriendAvatarInfoByGid(groupId);
                if (avatarInfoDBBean == null) {
                    FriendAvatarInfoDBBean dbBean = new FriendAvatarInfoDBBean();
                    dbBean.setGid(groupId);
                    dbBean.setUrl(avatarUrl);
                    SQLiteOpenManager.getInstance().insertDataToFriendAvatarInfo(dbBean);
                } else {
                    SQLiteOpenManager.getInstance().updateFriendAvatarInfoByGid(groupId, avatarUrl, null);
                }
            }
        }
    }
}
