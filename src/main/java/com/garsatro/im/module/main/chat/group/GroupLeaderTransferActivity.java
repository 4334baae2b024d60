/*
 * Lets the user pick one group member and hand group leadership to them through the bound
 * WebSocket service. On start it loads the group's members, falling back to a second request when
 * the first returns nothing, converts them to FriendDetailedInfo rows, and feeds them to the
 * adapter and side letter bar. Typed text filters that list. Tapping a row highlights it and opens
 * a confirm dialog; confirming sends a transfer message, and the service's reply either stores a
 * local notice, returns it to the caller and finishes, or shows the failure text. The selected
 * position, uid and name are shared by the click handler, the dialog and the reply handler.
 */
package com.garsatro.im.module.main.chat.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.Members;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.chat.adapter.GroupLeaderTransferAdapter;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ConfirmDialog;
import unnamed.DataLoader;
import unnamed.FriendListRequest;
import unnamed.GroupMembersRequest;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MemberMessageProxy;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class GroupLeaderTransferActivity extends AppBaseActivity {
    /**
     * 105 tags the outgoing transfer request; 113 is the only reply code onServiceMessage acts on.
     */
    private static final int WEBSOCKET_REQUEST_LEADER_TRANSFER_FLAG = 105;
    private static final int WEBSOCKET_RESPONSE_LEADER_TRANSFER_FLAG = 113;

    public EditText editText;
    public RecyclerView recyclerView;
    public SideBar sideBar;

    public int groupId;
    /**
     * Stays 0 when the member's uid string is not an integer.
     */
    public int selectedUid;
    public String selectedName;

    public GroupLeaderTransferAdapter adapter;
    public DataLoader memberLoader;
    /**
     * Null until a load succeeds; while null, the search box always restores the full list instead
     * of filtering.
     */
    public List<FriendDetailedInfo> groupMembers = null;
    public List<String> indexLetters;
    /**
     * Index of the highlighted row, or -1 for none; passed to toggleSelection as the previous
     * index so the old row can be cleared.
     */
    public int selectedPosition;
    public FriendDetailedInfo selectedInfo;
    public String groupName;

    public LoadingDialog loadingDialog;

    public DataLoader friendListLoader;

    /**
     * Fallback used by loadGroupMembers when the first request returns an empty list. On success
     * the response data is converted and shown; otherwise it toasts the server's message, or a
     * fixed string when there is no response at all.
     */
    public final void requestFriendList(int i) {
        FriendListRequest friendListRequest = new FriendListRequest(i);
        this.friendListLoader = new DataLoader(friendListRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean responseBean) {
                if (responseBean != null && responseBean.isSuccess()) {
                    List data = (List<Members>) responseBean.getData();
                    GroupLeaderTransferActivity.this.groupMembers = GroupLeaderTransferActivity.this.toFriendInfos(data);
                    GroupLeaderTransferActivity.this.refreshMemberList(GroupLeaderTransferActivity.this.groupMembers);
                } else {
                    String bean = responseBean == null ? GroupLeaderTransferActivity.this.getResources().getString(R.string.get_group_member_failed) : responseBean.getMsg();
                    ToastUtil.showToast(GroupLeaderTransferActivity.this, bean);
                }

            }
        }, this, "GroupLeaderTransferActivity");
        // The loader is kept in a field so onDestroy can cancel it.
        this.friendListLoader.execute(new Object[0]);
    }

    /**
     * Returns without sending anything while serviceBound is false.
     */
    public final void sendTransferRequest(int i) {
        if (this.serviceBound) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            try {
                Message message = Message.obtain();
                message.what = WEBSOCKET_REQUEST_LEADER_TRANSFER_FLAG;
                // replyTo lets the service answer through replyMessenger, and that answer arrives
                // in onServiceMessage.
                message.replyTo = this.replyMessenger;
                String requestContent = WebSocketRequestWrap.requestGroupLeaderTransfer(this.groupId, i);
                Bundle data = new Bundle();
                data.putString("param_data", requestContent);
                message.setData(data);
                this.serviceMessenger.send(message);
            } catch (RemoteException remoteException) {
                // A RemoteException is only logged; no toast is shown and the selection is not
                // cleared.
                LogUtil.warnWithTag("GroupLeaderTransferActivity", "sendWebSocketByLogin() Exception : " + remoteException.getMessage());
            }

        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // -1 when the intent carries no group id, and both member loads would then request group
        // -1.
        this.groupId = this.getIntent().getIntExtra("data_chat_id", -1);
        this.groupName = UserPrefs.getGroupName(this.groupId);
        this.adapter = new GroupLeaderTransferAdapter(this);
        this.selectedPosition = -1;
        this.loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Binding must come before the uses of editText, recyclerView and sideBar below.
        ButterKnife.bind(this);
        this.setLeftText(this.getResources().getString(R.string.group_manager_transfer));
        this.titleBar.leftImage.setVisibility(View.VISIBLE);
        this.titleBar.leftText.setVisibility(View.VISIBLE);
        this.sideBar.setTextColor("#2A93FF");
        // Binding starts here, and sendTransferRequest sends only once serviceBound is set.
        this.bindWebSocketService();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.loadGroupMembers(this.groupId);
        this.adapter.setOnItemClickListener(new GroupLeaderTransferAdapter.OnContactSelectListener() {
            @Override
            public void onContactSelected(int index, FriendDetailedInfo info) {

                if (adapter != null) {
                    // Receives the new index and the old one before the field is overwritten just
                    // below.
                    adapter.toggleSelection(index, selectedPosition);
                }

                selectedPosition = index;
                selectedInfo = info;
                String nickName = null;
                // The remark name takes precedence over the nickname, both in the dialog and in
                // the later success notice.
                if (!TextUtils.isEmpty(info.getRemarkName())) {
                    nickName = info.getRemarkName();
                } else {
                    nickName = info.getNickname();
                }

                // Reset before parsing so that a non-numeric uid gives 0 rather than the previous
                // member's uid.
                selectedUid = 0;

                try {
                    selectedUid = Integer.parseInt(info.getFriendUid());
                } catch (Exception ex) {
                }

                selectedName = nickName;
                GroupLeaderTransferActivity.this.showTransferDialog(nickName, selectedUid);
            }
        });
        this.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The row the adapter reports for the touched letter is scrolled to the top of the
                // list.
                int position = adapter.positionOf(letter);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, or no members loaded yet, shows the full list again.
                if (GroupLeaderTransferActivity.this.groupMembers != null && s != null && s.length() != 0) {
                    String queryString = s.toString();
                    List results = new ArrayList<>();
                    Iterator<FriendDetailedInfo> iterator = groupMembers.iterator();

                    // Keep members whose nickname or remark name contains the query
                    while (iterator.hasNext()) {
                        FriendDetailedInfo info = iterator.next();
                        String nickname = info.getNickname();
                        String remarkName = info.getRemarkName();
                        // Case-sensitive substring match: the query "an" matches the nickname
                        // "Dan" but not "DAN".
                        if (nickname != null && nickname.indexOf(queryString) >= 0 || remarkName != null && remarkName.indexOf(queryString) >= 0) {
                            results.add(info);
                        }
                    }

                    refreshMemberList(results);
                } else {
                    refreshMemberList(groupMembers);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_leader_transfer;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    /**
     * Null lists are ignored, so a null result from toFriendInfos leaves the current rows on
     * screen. Index letters are read again after each update so the side bar matches the filtered
     * set; if the adapter returns null letters, the bar keeps its old ones.
     */
    public final void refreshMemberList(List<FriendDetailedInfo> members) {
        if (this.adapter != null && members != null) {
            List memberList = members;
            this.adapter.setFriends(memberList, true);
            this.adapter.notifyDataSetChanged();
            this.indexLetters = this.adapter.getIndexLetters();
            if (this.indexLetters == null) {
                return;
            }

            this.sideBar.setLetters(indexLetters);
        }

    }

    @Override
    public void onServiceUnbound() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

    }

    @Override
    public void onServiceMessage(Message message) {
        // Every service message dismisses the loading dialog, including messages with other codes.
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            Bundle data = message.getData();
            if (data == null) {
                return;
            }

            if (message.what == WEBSOCKET_RESPONSE_LEADER_TRANSFER_FLAG) {
                String resultText = null;
                // A result_status of 1 means success; any other value shows the result_msg string
                // from the service.
                if (data.getInt("result_status") == 1) {
                    resultText = this.getResources().getString(R.string.group_manager_transfer_success);
                    ImCacheManager.getInstance().setSelectAll(true);
                    // Store a local notice that the chosen member is the new group leader
                    MessageDBBean messageBean = MemberMessageProxy.createGroupAdminTransferMessage(this.groupId, "\"" + selectedName + "\"" + this.getResources().getString(R.string.become_new_group_leader));
                    ChatMessageBean bean = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(messageBean);
                    // The notice is saved to the message table and also returned to the caller
                    // under "transferGroup" with RESULT_OK.
                    SQLiteOpenManager.getInstance().insertDataToMessage(messageBean);
                    Intent intent = new Intent();
                    intent.putExtra("transferGroup", bean);
                    this.setResult(Activity.RESULT_OK, intent);
                    this.finish();
                } else {
                    resultText = data.getString("result_msg");
                }

                ToastUtil.showToast(this, resultText);
            }

            // Clears the highlight after any message, including after a successful finish().
            if (this.adapter != null) {
                this.adapter.toggleSelection(-1, this.selectedPosition);
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // friendListLoader is still null unless the fallback request ran.
        TaskCanceller.cancel(this.friendListLoader, "GroupLeaderTransferActivity");
        TaskCanceller.cancel(this.memberLoader, "GroupLeaderTransferActivity");
    }

    public final void showTransferDialog(String name, final int uid) {
        // The prompt is transfer_sure, the group name, transfer_sure_content, the member name and
        // a full-width question mark.
        Dialog dialog = new ConfirmDialog(this, this.getResources().getString(R.string.transfer_sure) + this.groupName + this.getResources().getString(R.string.transfer_sure_content) + name + "？", new ConfirmDialog.Callback() {
            @Override
            public void onConfirm(boolean confirm) {
                // Declining clears the highlight; confirming keeps it until the service replies.
                if (confirm) {
                    GroupLeaderTransferActivity.this.sendTransferRequest(uid);
                } else if (adapter != null) {
                    adapter.toggleSelection(-1, selectedPosition);
                }

            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns null, not an empty list, for null or empty input. Each member becomes an unselected
     * FriendDetailedInfo, with its avatar passed through URLConstants.d.
     */
    public final List<FriendDetailedInfo> toFriendInfos(List<Members> membersList) {
        if (membersList != null && membersList.size() != 0) {
            List friendInfos = new ArrayList<>();
            Iterator iterator = membersList.iterator();

            while (iterator.hasNext()) {
                Members temp = (Members) iterator.next();
                FriendDetailedInfo info = new FriendDetailedInfo();
                info.setRemarkName(temp.getRemarkname());
                info.setNickname(temp.getNickname());
                info.setFriendUid(temp.getUserUid());
                info.setAvatar(URLConstants.d(temp.getAvatarUrl()));
                info.setManage(temp.isManage());
                info.setSelected(false);
                friendInfos.add(info);
            }

            return friendInfos;
        } else {
            return null;
        }
    }

    /**
     * The primary member load; i is final so the fallback can reuse the same group id.
     */
    public final void loadGroupMembers(final int i) {
        GroupMembersRequest memberRequest = new GroupMembersRequest(i);
        this.memberLoader = new DataLoader(memberRequest, new ResultCallback<List<Members>>() {
            @Override
            public void onResult(ApiCall<List<Members>> call, List<Members> membersList) {
                if (membersList != null && !membersList.isEmpty()) {
                    GroupLeaderTransferActivity.this.groupMembers = GroupLeaderTransferActivity.this.toFriendInfos(membersList);
                    GroupLeaderTransferActivity.this.refreshMemberList(GroupLeaderTransferActivity.this.groupMembers);
                } else {
                    // No members returned, fall back to the other member request
                    GroupLeaderTransferActivity.this.requestFriendList(i);
                }

            }
        }, this, "GroupLeaderTransferActivity");
        this.memberLoader.execute(new Object[0]);
    }

}
