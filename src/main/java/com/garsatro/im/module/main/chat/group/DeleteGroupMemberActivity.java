/*
 * Shows a group's members, minus the current user, as a checkable contact list with a letter side
 * bar, and deletes the checked members through the bound websocket service. initData turns the
 * "data_chat_group" extras into FriendDetailedInfo rows, and an adapter callback keeps
 * selectedUids in step with the checkboxes. The title bar's right action sends those uids as one
 * request message. The service's reply arrives in onServiceMessage, and handleKickResult shows the
 * outcome and finishes the screen with RESULT_OK.
 */
package com.garsatro.im.module.main.chat.group;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.Members;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.ContactsAdapter;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.WebSocketStringRequest;

public class DeleteGroupMemberActivity extends AppBaseActivity {

    RecyclerView contacts_rv;
    SideBar letter_sb;

    private LoadingDialog loadingDialog;

    private ContactsAdapter contactsAdapter;
    /**
     * Uids the user has checked, as Integers. Entries are added and removed by value in the
     * adapter callback, and the whole list is sent as the member array of the delete request.
     */
    private ArrayList<Integer> selectedUids = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity; setupContacts replaces it with
     * the adapter's index letters each time it runs.
     */
    private static List<String> letterList;
    private List<FriendDetailedInfo> friendList = new ArrayList<>();

    private int chatId;
    private List<Members> members;
    private String resultMessage;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_member;
    }

    @Override
    public void initData() {
        setTitleTextRes(R.string.delete_group_members);
        setRightText(getResources().getString(R.string.delete));
        showRightText();
        // Stays -1 when the caller passes no chat id; it is sent as-is in the delete request.
        chatId = getIntent().getIntExtra("data_chat_id", -1);

        // The caller must supply both the extras bundle and this list, because members.size()
        // below is called without a null check.
        members = getIntent().getExtras().getParcelableArrayList("data_chat_group");
        loadingDialog = new LoadingDialog(this);
        // Must come before any use of contacts_rv or letter_sb, since those fields stay null until
        // the binding fills them.
        ButterKnife.bind(this);

        bindWebSocketService();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contacts_rv.setLayoutManager(layoutManager);

        contactsAdapter = new ContactsAdapter(this, 1);
        contacts_rv.setAdapter(contactsAdapter);
        // With no members, setupContacts is skipped, so the adapter keeps no data and the side bar
        // gets no letters.
        if (members.size() > 0) {
            for (Members member : members) {
                FriendDetailedInfo detailedInfo = new FriendDetailedInfo();
                detailedInfo.setRemarkName(member.getRemarkname());
                detailedInfo.setNickname(member.getNickname());
                detailedInfo.setFriendUid(member.getUserUid());
                detailedInfo.setAvatar(URLConstants.d(member.getAvatarUrl()));
                detailedInfo.setManage(member.isManage());
                detailedInfo.setSelected(false);
                friendList.add(detailedInfo);
            }
            setupContacts(friendList);
        }
        contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnContactSelectListener() {
            @Override
            public void onItemSelected(int position, String uid, boolean isChecked) {
                if (isChecked) {
                    selectedUids.add(Integer.decode(uid));
                } else {
                    // Integer.decode returns an Integer, so this calls List.remove(Object) and
                    // removes the uid by value; a primitive int would pick remove(int) and remove
                    // by index instead.
                    selectedUids.remove(Integer.decode(uid));
                }
                // The action label tracks the count: with 0 selected it shows the plain delete
                // text in black; with 3 selected it shows the delete text followed by "(3)" in
                // dodgerblue.
                if (selectedUids.size() == 0) {
                    titleBar.rightText.setTextColor(Color.BLACK);
                    titleBar.rightText.setText(getResources().getString(R.string.delete));
                } else {
                    titleBar.rightText.setTextColor(getResources().getColor(R.color.dodgerblue));
                    titleBar.rightText.setText(getResources().getString(R.string.delete) + "(" + selectedUids.size() + ")");
                }
            }
        });
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.warnWithTag("AddGroupMemberActivity", "selectedList_uid------>" + selectedUids.toString());
                // An empty selection only shows a toast. Otherwise the loading dialog is shown
                // before the request, and it is dismissed when a 113 result or a 132 network-error
                // message arrives.
                if (selectedUids.size() > 0) {
                    loadingDialog.show();
                    sendDeleteMemberRequest();
                } else {
                    ToastUtil.showToast(DeleteGroupMemberActivity.this, "请选择群成员");
                }
            }
        });
        letter_sb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                LogUtil.warnWithTag("AddGroupMemberActivity", "LetterChanged------->" + letter);
                // The adapter maps the touched letter to a row index, and an offset of 0 scrolls
                // that row to the top of the list.
                int position = contactsAdapter.getPositionForCharacter(letter);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    /**
     * Parses the service's reply and toasts either the server's error text or the success string.
     * On both outcomes it sets RESULT_OK and closes the screen.
     */
    private void handleKickResult(String resultData) {
        WebSocketStringRequest request = new WebSocketStringRequest(resultData);
        ResponseWebSocket<String> responseWebSocket = request.parseResponse();
        if (!responseWebSocket.isSuccess()) {
            resultMessage = responseWebSocket.getErrMessage();
        } else {
            resultMessage = getResources().getString(R.string.kicking_out_group_yes);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.showCustomToast(DeleteGroupMemberActivity.this, resultMessage, true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 发送删除群成员请求
     */
    private void sendDeleteMemberRequest() {
        // If the service is not bound, nothing is sent and no reply will arrive.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            // replyTo routes the service's answer back to this activity's replyMessenger, which
            // hands it to onServiceMessage.
            msg.replyTo = replyMessenger;

            Bundle requestData = new Bundle();
            // toArray() yields an Object[] of the selected Integer uids, which is encoded with the
            // chat id into the request string.
            String request = WebSocketRequestWrap.requestDeleteMemberFromGroup(chatId, selectedUids.toArray());
            requestData.putString("param_data", request);
            msg.setData(requestData);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("AddGroupMemberActivity", "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * Reply 113 carries the kick result under "result_data", and reply 132 means the network is
     * unavailable; any other code goes to the base class. Exceptions thrown while handling are
     * caught and ignored.
     */
    @Override
    public void onServiceMessage(Message msg) {

        try {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 113:
                    // If the bundle is missing, nothing is handled and the loading dialog stays
                    // open.
                    if (null != bundle) {
                        handleKickResult(bundle.getString("result_data"));
                    }
                    break;
                case 132:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.showToastResId(this, R.string.text_not_network);
                    break;
                default:
                    super.onServiceMessage(msg);
                    break;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Removes the signed-in user's own row before showing the list. The loop stops at the first
     * match, so the index shift caused by remove(i) never affects a later step. Integer.valueOf
     * throws on a uid that is not numeric.
     */
    private void setupContacts(List<FriendDetailedInfo> friendList) {
        for (int i = 0; i < friendList.size(); i++) {
            String uid = friendList.get(i).getFriendUid();
            if (Integer.valueOf(uid).intValue() == UserPrefs.getUid()) {
                friendList.remove(i);
                break;
            }
        }
        // The list handed to the adapter is the same friendList field, already trimmed by the loop
        // above.
        contactsAdapter.setData(friendList);
        contactsAdapter.notifyDataSetChanged();

        letterList = contactsAdapter.getIndexCharacters();
        if (letterList == null) {
            return;
        }
        // An empty letter list leaves the side bar's letters unchanged.
        if (letterList.size() > 0) {
            letter_sb.setLetters(letterList);
        }
    }
}
