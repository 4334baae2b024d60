/*
 * Shows one contact's details (name, avatar, remark row) and a button that either sends a friend
 * request or hands the contact back to the caller to open a chat. initData reads the chat id, name
 * and group permission extras, looks the contact up in ImCacheManager and sets which controls are
 * visible; initEvent then wires the click handlers and starts an avatar download. Add and delete
 * requests go to the bound websocket service as Messages with what 105, and onServiceMessage
 * handles replies with what 113. A null friendInfo means the contact is not a friend, and
 * deleteFriendPending tells a delete reply apart from an add reply.
 */
package com.garsatro.im.module.main.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.AvatarPreviewFragment;
import com.garsatro.im.module.main.chat.ReportActivity;
import com.garsatro.im.module.main.chat.SetRemarkNameActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.ApiCall;
import unnamed.AvatarDownloadTask;
import unnamed.DataLoader;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.SwitchState;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 联系人详情页
 */
public class FriendDetailsActivity extends AppBaseActivity {

    public TextView sentmessage_text;//发消息/添加好友按钮
    public ImageView img_enter;
    public TextView afi_tv_nickname;//用户名
    public ImageView img_icon;//头像
    public RelativeLayout chat_person_msg_set_remark;


    /**
     * Name passed in the Intent; it is shown until refreshNickname replaces it with cached friend
     * data.
     */
    public String chatName;
    /**
     * Contact uid, or -1 when the Intent has no "data_chat_id" extra.
     */
    public int chatId;
    /**
     * Cached friend record, or null when the uid is not in the friend cache; the send button and
     * refreshNickname both branch on this.
     */
    public FriendDetailedInfo friendInfo;
    public Context context;
    public DataLoader avatarLoader;
    public LoadingDialog loadingDialog;
    /**
     * Null when the screen is not opened from a group; otherwise it can hide the send button in
     * initData.
     */
    public GroupMemberAdminBean groupAdminSetting;//群成员权限设置

    /**
     * Set only after a delete request was handed to the service; onServiceMessage uses it to treat
     * a success reply as a delete rather than an add.
     */
    public boolean deleteFriendPending = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_friend_details;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        // Must run before any view field is used; it fills them through
        // FriendDetailsActivity_ViewBinding.
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        chatName = intent.getStringExtra("data_chat_name");
        chatId = intent.getIntExtra("data_chat_id", -1);
        groupAdminSetting = intent.getParcelableExtra("dataChatGroupAdminSetting");
        // The friend cache is keyed by the uid as a string.
        friendInfo = ImCacheManager.getInstance().getFriend(String.valueOf(chatId));
        // On one's own profile there is nothing to send or add, so the button is hidden.
        if (chatId == UserPrefs.getUid()){
            sentmessage_text.setVisibility(View.GONE);
        }else{
            sentmessage_text.setVisibility(View.VISIBLE);
            // Not a friend: there is no friend record to put a remark on, and the button is
            // relabelled to add the contact.
            if (friendInfo==null){
                chat_person_msg_set_remark.setVisibility(View.GONE);
                sentmessage_text.setText(R.string.add_contacts);
                showAddContactHint();
            }
        }

        // Created before initEvent, whose send button handler shows it.
        loadingDialog = new LoadingDialog(this);

        initTitleBar();
        // Binding is asynchronous; until serviceBound is true, deleteFriend and
        // sendAddFriendRequest return without sending anything.
        bindWebSocketService();
        setTitleText(getResources().getString(R.string.detailed_information));
        initToolbar();

        // This check runs after the visibility chosen above and can override it: an ordinary
        // member, neither admin nor manage, loses the button when the group's mutual-add switch
        // equals SwitchState.close.
        if(groupAdminSetting!=null){
            if (!groupAdminSetting.isAdmin() && !groupAdminSetting.isManage()) {
                if (groupAdminSetting.getPermitMutualAddValue() == SwitchState.close.getValue()){
                    sentmessage_text.setVisibility(View.GONE);//自由设置为好友
                }
            }
        }

        // Needs chatId and friendInfo, which are set above.
        initEvent();
    }

    /**
     * The user shown is not a friend: the button below adds them.
     */
    public final void showAddContactHint() {
        ToastUtil.showToast(this, getString(R.string.add_contact_hint));
    }

    /**
     * The title bar's "more" button (delete friend, report).
     */
    public final void initToolbar() {
        setRightImage(R.mipmap.title_more);
        showRightImage();
    }

    public final void initEvent() {
        afi_tv_nickname.setText(chatName);
        // If friendInfo exists, this replaces the name just set from the Intent with the remark
        // and nickname form.
        refreshNickname();

        img_enter.setVisibility(View.GONE);
        // Shows whatever avatar URL is cached now; loadAvatar at the end of this method redraws it
        // after the download.
        String avatarUrl=ImCacheManager.getInstance().getAvatarUrl(chatId);
        GlideImageUtil.displayAvatarOrUrl(context, chatId,avatarUrl, GlideImageUtil.avatarOptions, img_icon);

        sentmessage_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Non-friend: the loading dialog stays up until onServiceMessage dismisses it on
                // the next service message.
                if (friendInfo == null) {
                    loadingDialog.show();
                    sendAddFriendRequest();
                } else {
                    // Friend: returns result code 3 with the uid and a display name, preferring
                    // the remark name over the nickname, and closes.
                    Intent intent = new Intent();
                    intent.putExtra("data_chat_id", chatId);
                    if (TextUtils.isEmpty(friendInfo.getRemarkName())) {
                        intent.putExtra("data_chat_name", friendInfo.getNickname());
                    } else {
                        intent.putExtra("data_chat_name", friendInfo.getRemarkName());
                    }
                    setResult(3, intent);
                    finish();
                }
            }
        });


        //头像点击放大
        img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarPreviewFragment fragment = new AvatarPreviewFragment();
                Bundle arguments = new Bundle();
                // The URL is read at click time, so it reflects an avatar that finished
                // downloading after the screen opened.
                String avatarUrl=ImCacheManager.getInstance().getAvatarUrl(chatId);
                arguments.putString("avatarUrl", avatarUrl);
                fragment.setArguments(arguments);
                fragment.show(getSupportFragmentManager(), "");
            }
        });

        /**
         * 删除好友、举报用户
         */
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActionSheetDialog.Builder builder = ActionSheetDialog.builder(FriendDetailsActivity.this);

                // The order the items are added fixes the indexes checked below: 0 deletes, 1
                // reports.
                builder.addItemRes(R.string.delete_friend);
                builder.addItemRes(R.string.string_report_user);
                builder.setItemTextColor(Color.RED);
                builder.setListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        if (which == 0) {
                            deleteFriend();
                            // deleteFriend sets the flag only when the message was actually sent,
                            // so the friend is dropped from the cache at send time, before any
                            // reply.
                            if (deleteFriendPending) {
                                ImCacheManager.getInstance().removeFriend("" + chatId);
                            }
                        } else if (which == 1) {
                            Intent intent = new Intent(FriendDetailsActivity.this, ReportActivity.class);
                            intent.putExtra("friendUid", chatId);
                            startActivity(intent);
                        }
                    }
                });
                builder.create().show();

            }
        });

        chat_person_msg_set_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetRemarkNameActivity.class);
                // Request code 2 is the one onActivityResult checks for.
                intent.putExtra("friendId",chatId);
                startActivityForResult(intent, 2);
            }
        });
        loadAvatar();
    }


    /**
     * 删除好友
     */
    public final void deleteFriend() {
        // When unbound, nothing is sent and deleteFriendPending stays false.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            // replyTo lets the service answer this activity's messenger, which delivers the reply
            // to onServiceMessage.
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", WebSocketRequestWrap.requestDeleteFriend(chatId));
            msg.setData(bundle);
            serviceMessenger.send(msg);
            // Set only after send returns; a RemoteException skips this line and leaves the flag
            // false.
            deleteFriendPending = true;
        } catch (RemoteException e) {
            LogUtil.warnWithTag("FriendDetailsActivity", new StringBuilder().append("sendMessage() Exception : ").append(e.getMessage()).toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful remark edit reloads friendInfo from the cache so the label can show
        // the new remark.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ImCacheManager.getInstance().setInCall(true);
            friendInfo = ImCacheManager.getInstance().getFriend(String.valueOf(chatId));
            refreshNickname();
        }
    }

    /**
     * 加载头像
     */
    public final void loadAvatar() {
        // Downloads the avatar for this single uid; the callback below ignores the result object
        // and redraws from the URL cached in ImCacheManager.
        List<Integer> uids = new ArrayList<>();
        uids.add(chatId);
        AvatarDownloadTask avatarDownloadTask = new AvatarDownloadTask(FriendDetailsActivity.this, uids, 3);
        avatarLoader = new DataLoader<>(avatarDownloadTask, new ResultCallback() {
            @Override
            public void onResult(ApiCall request, Object result) {
                String avatarUrl=ImCacheManager.getInstance().getAvatarUrl(chatId);
                GlideImageUtil.displayAvatarOrUrl(context, chatId, avatarUrl,  GlideImageUtil.avatarOptions, img_icon);
            }
        }, getBaseContext(), "FriendDetailsActivity");

        avatarLoader.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the avatar loader started in loadAvatar when the screen is destroyed.
        TaskCanceller.cancel(avatarLoader, "FriendDetailsActivity");
    }

    @Override
    public void onServiceMessage(Message msg) {
        String resultData = null;
        try {
            Bundle bundle = msg.getData();
            // The dialog is dismissed on any service message, including ones passed on to the base
            // class.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Only what 113 with a bundle is handled here; everything else goes to the base class.
            if ((msg.what == 113) && (bundle != null)) {
                int resultState = bundle.getInt("result_state");
                // result_state 0 is the success case.
                if (resultState == 0) {
                    // A successful delete removes the contact's chat list row, stored messages,
                    // new-friend request rows and unread count, clears the whole friend cache,
                    // then returns result code 3 and closes.
                    if (deleteFriendPending) {
                        deleteFriendPending = false;
                        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(chatId);
                        SQLiteOpenManager.getInstance().deleteDataForMessageByUid(chatId);
                        SQLiteOpenManager.getInstance().deleteNewFriendRequestDataById(chatId);

                        UserPrefs.removeUnReadMessage(chatId);
                        ImCacheManager.getInstance().setFriends(null);

                        setResult(3);
                        finish();
                    } else {
                        // Success with no delete pending is taken as a sent friend request and
                        // confirmed in a dialog.
                        new MessageDialog(FriendDetailsActivity.this, getResources().getString(R.string.add_friend_request)).show();
                    }
                } else {
                    // On failure, result_data is parsed as ResponseWebSocket<String> and its msg
                    // is shown when present; any exception here is caught and ignored below.
                    resultData = bundle.getString("result_data");
                    ResponseWebSocket responseWebsocket = JSON.parseObject(resultData, new TypeReference<ResponseWebSocket<String>>() {
                    }.getType());
                    if ((responseWebsocket != null) && (responseWebsocket.getMsg() != null)) {
                        new MessageDialog(context, (String) responseWebsocket.getMsg()).show();
                    }
                }
            } else {
                super.onServiceMessage(msg);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Same message path as deleteFriend, but with no replyTo and no change to deleteFriendPending;
     * the request carries the last search keyword from the cache.
     */
    public final void sendAddFriendRequest() {
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;

            Bundle bundle = new Bundle();
            String lastKeyword = ImCacheManager.getInstance().getLastKeyword();
            bundle.putString("param_data", WebSocketRequestWrap.requestAddFriend(chatId, lastKeyword));
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("FriendDetailsActivity", new StringBuilder().append("sendMessage() Exception : ").append(e.getMessage()).toString());
        }
    }

    /**
     * Example: nickname "Tom" with remark "Boss" shows "Boss(Tom)"; with an empty remark it shows
     * "Tom". When friendInfo is null the label is left as it is.
     */
    public final void refreshNickname() {
        if (friendInfo == null) {
            return;
        }
        String nickName = friendInfo.getNickname();

        String remarkName = friendInfo.getRemarkName();
        if (!TextUtils.isEmpty(remarkName)) {
            nickName = remarkName + "(" + nickName + ")";
        }
        afi_tv_nickname.setText(nickName);
    }

}
