/*
 * Shows the user's friends in a checkable list with a letter side bar, marks people already in the
 * group, and sends the checked IDs as an add-member request for one group through a bound
 * WebSocketService. initData reads the group id and current members from the intent, binds the
 * views and the service, and fills the adapter from the cached friend list or, when there is none,
 * from an HTTP fetch. Selection callbacks keep selectedIds in step with the checks in the list.
 * The confirm button sends those IDs through the service Messenger with socketReplyMessenger as
 * the reply target. Replies arrive on resultHandler, which closes the loading dialog and, on
 * success, sets RESULT_OK and finishes.
 */
package com.garsatro.im.module.main.chat.group;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.Members;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.ContactsAdapter;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.WebSocketService;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.FriendListRequest;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * AddGroupMemberActivity
 * 添加群成员页面
 */
public class AddGroupMemberActivity extends AppBaseActivity {
    /**
     * 群ID
     */
    int chatId;
    /**
     * 已选中的成员ID
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * 员工列表适配器
     */
    ContactsAdapter adapter;
    /**
     * Filled by AddGroupMemberActivity_ViewBinding when ButterKnife.bind runs in initData, and
     * null before that.
     */
    RecyclerView contacts_rv;
    SideBar letter_sb;
    /**
     * 全部好友列表
     */
    private List<FriendDetailedInfo> friends = new ArrayList<>();
    /**
     * Replaced in initData by the intent's parcelable list, which can be null when that extra is
     * absent.
     */
    List<Members> groupMembers = new ArrayList<>();
    /**
     * 群成员的员工Uid数组
     */
    private List<String> memberUids = new ArrayList<>();

    /**
     * 侧边栏索引字母
     */
    private static List<String> sideLetters;
    /**
     * Created in initData; the service connection callbacks and every reply dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_member;
    }


    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        setTitleText(getResources().getString(R.string.select_member));
        setRightText(getResources().getString(R.string.complete));
        showRightView();
        // Defaults to -1 when the intent has no group id, and that value is then sent as-is in the
        // request.
        chatId = getIntent().getIntExtra("data_chat_id", -1);
        groupMembers = getIntent().getExtras().getParcelableArrayList("data_chat_group");
        loadingDialog = new LoadingDialog(this);
        // Must run before contacts_rv and letter_sb are used below, because binding is what
        // assigns them.
        ButterKnife.bind(this);
        bindWebSocketService();
        // A null cache sends the screen to fetchContacts; otherwise the cached list is shown at
        // once.
        friends = ImCacheManager.getInstance().getFriends();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contacts_rv.setLayoutManager(layoutManager);
        adapter = new ContactsAdapter(this, 2);
        if (friends == null) {
            fetchContacts();
        } else {
            // Every cached friend is set to unselected before display, so no friend starts checked
            // on this screen.
            for (FriendDetailedInfo friend : friends) {
                friend.setSelected(false);
            }
            refreshContacts(friends);
        }
        contacts_rv.setAdapter(adapter);
        if (groupMembers != null) {
            // Skipped when no member list came with the intent, in which case nobody is marked as
            // an existing member.
            loadGroupMemberUids();
        }
        //员工点击事件
        adapter.setOnItemClickListener(new ContactsAdapter.OnContactSelectListener() {
            @Override
            public void onItemSelected(int isChecked, String staffId, boolean mIsSelected) {
                if (mIsSelected) {
                    // Integer.decode accepts decimal, hex or octal text, for example "42" or
                    // "0x2A", and throws NumberFormatException on text that is not numeric.
                    // Because it returns an Integer, the remove below is remove(Object), so it
                    // removes the ID value and not the entry at that index.
                    selectedIds.add(Integer.decode(staffId));
                } else {
                    selectedIds.remove(Integer.decode(staffId));
                }
            }
        });

        //右边点击事件
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before sending. When the service is not yet connected,
                // sendAddMemberRequest returns without sending, and the dialog stays up until a
                // connection callback dismisses it.
                if (selectedIds.size() > 0) {
                    loadingDialog.show();
                    sendAddMemberRequest();
                } else {
                    ToastUtil.showToast(AddGroupMemberActivity.this, getResources().getString(R.string.please_select_member));
                }

            }
        });

        //侧边字母栏滑动事件
        letter_sb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to a row position, and an offset of 0
                // scrolls that row to the top of the list.
                int pos = adapter.getPositionForCharacter(s);
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        });
    }

    /**
     * 刷新员工列表
     */
    private void refreshContacts(List<FriendDetailedInfo> list) {
        // Returns early when the HTTP callback arrives before the adapter exists.
        if (adapter == null) {
            return;
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        // sideLetters is static, so all instances of this screen share it.
        sideLetters = adapter.getIndexCharacters();
        if (sideLetters == null) {
            return;
        }
        // An empty letter list leaves the side bar unchanged.
        if (sideLetters.size() > 0) {
            letter_sb.setLetters(sideLetters);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // bound is set as soon as bindService has been called in initData, so cleanup runs whether
        // or not the connection completed.
        if (bound) {
            // The unregister message goes out before unbindService, while the service Messenger is
            // still usable.
            unregisterClient();
            unbindService(socketConnection);
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void unregisterClient() {
        if (socketMessenger == null) {
            return;
        }
        try {
            Message message = Message.obtain();
            message.what = 119;
            // Carries the same reply Messenger that the requests used.
            message.replyTo = socketReplyMessenger;
            socketMessenger.send(message);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("AddGroupMemberActivity", "sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }

    /**
     * 发送添加群成员请求
     */
    private void sendAddMemberRequest() {
        // serviceConnected becomes true only in onServiceConnected, so a request made before that
        // point is dropped without feedback.
        if (!serviceConnected) {
            return;
        }
        try {
            Message message = Message.obtain();
            message.what = 105;
            message.replyTo = socketReplyMessenger;
            // toArray gives an Object[] of the Integer IDs; the wrapped request string travels
            // under "param_data".
            String data = WebSocketRequestWrap.requestMemberToGroup(chatId, selectedIds.toArray());
            Bundle bundle = new Bundle();
            bundle.putString("param_data", data);
            message.setData(bundle);
            socketMessenger.send(message);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("AddGroupMemberActivity", "sendMessage() Exception : " + e.getMessage());
        }
    }

    public void bindWebSocketService() {
        Intent intent = new Intent(this, WebSocketService.class);
        bindService(intent, socketConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * 是否已绑定服务
     */
    private boolean bound;
    /**
     * 服务连接状态
     */
    boolean serviceConnected;
    /**
     * 服务
     */
    Messenger socketMessenger;

    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the activity, so
     * replies are handled on the UI thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed for every reply before the message type is checked.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            switch (msg.what) {
                case 113:
                    //处理群成员添加请求响应
                    if (bundle != null && "c13m9".equals(bundle.getString("result_apicode"))) {
                        handleAddResult(bundle);
                    }
                    break;
                case 132:
                    ToastUtil.showCustomToast(AddGroupMemberActivity.this, getResources().getString(R.string.text_not_network), true);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * 消息响应
     */
    private Messenger socketReplyMessenger = new Messenger(resultHandler);

    /**
     * 服务连接
     */
    private ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped for sending; onServiceDisconnected clears it and blocks
            // further requests.
            socketMessenger = new Messenger(service);
            serviceConnected = true;
            loadingDialog.dismiss();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketMessenger = null;
            serviceConnected = false;
            loadingDialog.dismiss();
        }
    };


    /**
     * 处理添加群成员结果
     */
    private void handleAddResult(Bundle bundle) {
        // A result_state of 1 means an error, and any message in it is shown. For other states, a
        // result_status of 1 means success. For example, state 0 with status 1 shows a toast,
        // returns RESULT_OK and finishes. State 0 with status 0 shows result_msg if it is not
        // empty.
        int resultState = bundle.getInt("result_state");
        if (resultState == 1) {
            String errMsg = bundle.getString("result_msg");
            if (!TextUtils.isEmpty(errMsg)) {
                MessageDialog dialog = new MessageDialog(AddGroupMemberActivity.this, errMsg);
                dialog.show();
            }

        } else {
            int resultStatus = bundle.getInt("result_status");
            if (resultStatus == 1) {
                ToastUtil.showToast(this, getResources().getString(R.string.add_success));
                setResult(RESULT_OK);
                finish();
            } else {
                String errMsg = bundle.getString("result_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    MessageDialog dialog = new MessageDialog(AddGroupMemberActivity.this, errMsg);
                    dialog.show();
                }
            }
        }
    }

    /**
     * 加载群成员的uid
     */
    private void loadGroupMemberUids() {
        // Collects each current member's uid so the adapter can tell which friends are already in
        // the group.
        for (int i = 0; i < groupMembers.size(); i++) {
            memberUids.add(groupMembers.get(i).getUserUid());
        }
        adapter.setSelectedUids(memberUids);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取员工列表
     */
    private void fetchContacts() {
        List<FriendDetailedInfo> dataList = new ArrayList<>();
        String aes = UserPrefs.getAesKey();
        FriendListRequest request = new FriendListRequest(UserPrefs.getToken(), aes);
        // The task starts with no arguments. The list is refreshed only when the result and its
        // msg are both non-null, with the result's data cast to a friend list.
        new HttpTask<>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(final ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result != null && result.getMsg() != null) {
                    List<FriendDetailedInfo> dataList = (List<FriendDetailedInfo>) result.getData();
                    refreshContacts(dataList);
                }
            }
        }, this, "AddGroupMemberActivity").start((Object[]) new Object[0]);
    }

}
