/*
 * Lets the user check friends in an alphabetical list to start a group chat. initData binds the
 * views and sets up the adapter, then fills it from the cached friend list, or from a server
 * request when the cache is null; the side bar letters are then taken from the adapter and jump
 * the list to a letter. The Next button needs at least two checked friends and opens
 * GroupChatSettingActivity with request code 1; a result from it that carries data is passed back
 * to this screen's caller. Replies from the websocket service come in through onServiceMessage,
 * where a group-created reply stores the group's details and returns its chat id and name.
 */
package com.garsatro.im.module.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.CreateGroupAdapter;
import com.garsatro.im.module.main.chat.group.GroupChatSettingActivity;
import com.garsatro.im.websocket.response.CreateGroupBean;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.FriendListRequest;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.ApiCall;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class StartGroupChatActivity extends AppBaseActivity
{
    public RecyclerView group_member_rv;
    public SideBar sideBar;
    public CreateGroupAdapter adapter;
    public List<FriendDetailedInfo> friends;
    /**
     * Static, so the last computed index letters are shared by every instance of this activity and
     * stay after it is closed.
     */
    public static List<String> letters = new ArrayList<>();
    public LoadingDialog progressDialog;
    /**
     * Both selection lists are replaced with the adapter's checked lists each time Next is tapped.
     */
    public List<FriendDetailedInfo> selectedFriends = new ArrayList<>();
    public List<Integer> selectedIds = new ArrayList<>();
    /**
     * Saved as the group's name and sent back to the caller when group creation succeeds.
     */
    public String groupName;

    @Override
    public void initData()
    {
        // Binding has to come before initViews, which sets a touch listener on group_member_rv.
        ButterKnife.bind(this);
        initViews();

        progressDialog = new LoadingDialog(this);
        // May be null when nothing is cached yet; the check further down picks between the cache
        // and the network.
        friends = ImCacheManager.getInstance().getFriends();
        adapter = new CreateGroupAdapter(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        group_member_rv.setLayoutManager(layoutManager);
        group_member_rv.setAdapter(adapter);

        // A tap only changes that row's checked state inside the adapter; the selection is read
        // back from the adapter when Next is tapped.
        adapter.setOnItemClickListener(new CreateGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, FriendDetailedInfo member) {
                adapter.toggleChecked(pos);
            }
        });

        // Moves the first row for the touched letter to the top of the list, because the offset is
        // 0.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                int pos = adapter.getPositionOf(letter);
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        });

        // A null cache starts a network fetch whose callback fills the adapter later; a non-null
        // list, even an empty one, goes straight to the adapter.
        if (friends == null) {
            loadFriendsFromServer();
        } else {
            updateSideBarLetters();
        }

        // The back arrow hides the keyboard first and finishes 200 ms later, which gives the
        // keyboard time to close.
        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200L);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one used when opening GroupChatSettingActivity. Only a
            // non-null data intent is passed on with RESULT_OK; without data this screen stays
            // open.
            case 1:
                if (data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    private void loadFriendsFromServer() {
        // The request is built from the stored token and AES key.
        String secretKey = UserPrefs.getAesKey();
        FriendListRequest friendListRequest = new FriendListRequest(UserPrefs.getToken(), secretKey);
        HttpTask<ResponseDataBean> qryTask = new HttpTask<>(friendListRequest, new ResultCallback<ResponseDataBean>()
        {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result)
            {
                // A null result, or one with a null msg, is dropped, and the list stays as it was.
                if (result == null || result.getMsg() == null) {
                    return;
                }
                List<FriendDetailedInfo> friendList = (List<FriendDetailedInfo>) result.getData();
                // The list goes into the shared cache so that later screens can reuse it, and is
                // then handed to the adapter and the side bar.
                ImCacheManager.getInstance().setFriends(friendList);
                friends = friendList;
                updateSideBarLetters();
            }
        }, this, StartGroupChatActivity.class.getSimpleName());
        qryTask.start();
    }

    public void initViews() {
        setTitleText(getResources().getString(R.string.select_group_chat));
        setRightText(getResources().getString(R.string.next_step));
        showRightView();

        // With fewer than two checked friends, for example only one, a toast is shown and nothing
        // is opened. The casts require the adapter to return ArrayList instances for the intent
        // extras.
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFriends = adapter.getCheckedFriends();
                selectedIds = adapter.getCheckedUserIds();
                if (selectedFriends.size() < 2) {
                    ToastUtil.showToast(StartGroupChatActivity.this, getResources().getString(R.string.min_two_friend));
                } else {
                    Intent intent = new Intent(StartGroupChatActivity.this, GroupChatSettingActivity.class);
                    intent.putParcelableArrayListExtra("data_member_select", (ArrayList<FriendDetailedInfo>) selectedFriends);
                    intent.putIntegerArrayListExtra("data_member_select_id", (ArrayList<Integer>) selectedIds);
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Returns false so the touch still reaches the RecyclerView for scrolling and clicks; the
        // listener only hides the keyboard.
        group_member_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_start_groupchat;
    }

    /**
     * 把好友交给列表，并刷新侧边栏字母
     */
    private void updateSideBarLetters() {
        // The friends are added to the adapter first, because the index letters are read from it;
        // when they are null or empty, the side bar keeps its previous letters.
        adapter.addFriends(friends);
        letters = adapter.getIndexLetters();
        if (letters == null) {
            return;
        }
        if (letters.size() < 1) {
            return;
        }
        sideBar.setLetters(letters);
    }

    /**
     * 绑定网络服务 回调
     *
     * @param message 回调消息
     */
    @Override
    public void onServiceMessage(Message message) {
        super.onServiceMessage(message);
        try {
            // The loading dialog is dismissed for every service message, before its contents are
            // checked.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Bundle bundle = message.getData();
            if (bundle == null) {
                return;
            }
            switch (message.what) {
                // What 113 carries an API result, while 132 means there is no network.
                case 113:
                    String apiCode = bundle.getString("result_apicode");
                    if ("c13m11".equals(apiCode)) { //創建群組成功
                        handleCreateGroupResult(bundle);
                    } else {
                        // For other API codes, result_state 1 means result_data is a
                        // ResponseWebSocket whose non-empty msg is shown in a dialog.
                        int state = bundle.getInt("result_state");
                        if (state == 1) {
                            String apiData = bundle.getString("result_data");
                            ResponseWebSocket<String> webSocketMessage = JSON.parseObject(apiData, new TypeReference<ResponseWebSocket<String>>() {
                            }.getType());
                            if (webSocketMessage != null) {
                                String msg = webSocketMessage.getMsg();
                                if (msg != null && !msg.isEmpty()) {
                                    new MessageDialog(StartGroupChatActivity.this, msg).show();
                                }
                            }
                        }
                    }
                    break;
                case 132:
                    ToastUtil.showCustomToast(this, getResources().getString(R.string.text_not_network), true);
                    break;
            }
        } catch (Exception e) {
        }
    }

    private void handleCreateGroupResult(Bundle bundle) {
        // This reads result_status, not the result_state key read in onServiceMessage. Status 1
        // with a parsable group counts as success; otherwise a non-empty result_msg is shown.
        int status = bundle.getInt("result_status");
        String data = bundle.getString("result_data");
        if (1 == status) {
            CreateGroupBean group = JSON.parseObject(data, CreateGroupBean.class);
            if (group != null) {
                new MessageDialog(this, getResources().getString(R.string.create_group_success)).show();
                int chatId = group.getGroupId();
                UserPrefs.setGroupName(chatId, groupName);
                // The member count stored is the size of the returned member list, so 3 returned
                // members store 3 under the group id.
                UserPrefs.setGroupNum(chatId, group.getMembers().size());

                Intent intent = new Intent();
                intent.putExtra("data_chat_name", groupName);
                intent.putExtra("data_chat_id", chatId);
                // The caller gets data_chat_name and data_chat_id together with RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            String msg = bundle.getString("result_msg");
            if (msg != null && !msg.isEmpty()) {
                new MessageDialog(this, msg).show();
            }
        }
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }
}
