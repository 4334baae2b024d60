/*
 * Shows a user or a group with one button that joins the group, accepts a pending friend request,
 * or sends a friend request. initStatusBar reads the Intent extras, binds the websocket service
 * and creates the loading dialog; initData picks group mode when groupId is above 0, shows a
 * cached avatar or downloads one, and wires the clicks. Every request goes through
 * sendWebSocketMessage as what 105 with the request in "param_data". Replies arrive in
 * onServiceMessage as what 113 and are routed by their "result_apicode".
 */
package com.garsatro.im.module.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.AvatarPreviewFragment;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.AvatarDownloadTask;
import unnamed.BaseTask;
import unnamed.DataLoader;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.UserPrefs;
import unnamed.WebSocketStringRequest;

/**
 * 好友或群组信息页
 */
public class FriendInfoActivity extends AppBaseActivity  {

    public CircleImageView avatarView;
    public TextView nicknameView;
    public RelativeLayout addContactLayout;
    public TextView addContactText;
    /**
     * -1 when the Intent has no "friendInfoUid" extra.
     */
    public int friendUid;
    public String friendNickName;
    public BaseTask imageLoadTask;
    /**
     * Accept mode needs both this flag and a non-empty addRequestKey; either alone falls back to
     * sending a friend request.
     */
    public boolean addRequest;
    public String addRequestKey;
    public LoadingDialog loadingDialog;
    /**
     * -1 when absent; any value above 0 switches the whole screen to group mode.
     */
    public int groupId;
    /**
     * Sent along with the group join request.
     */
    public String groupCodeContent;

    /**
     * Besides the base setup, fills the Intent fields and the loading dialog that initData and the
     * click handlers use.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        initTitleBar();
        bindWebSocketService();
        Intent intent = getIntent();
        friendUid = intent.getIntExtra("friendInfoUid", -1);
        groupId = intent.getIntExtra("friendInfoGid", -1);
        groupCodeContent=intent.getStringExtra("groupCodeContent");
        friendNickName = intent.getStringExtra("friendInfoNickName");
        addRequest = intent.getBooleanExtra("friendInfoAddRequest", false);
        addRequestKey = intent.getStringExtra("friendInfoAddRequestKey");
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initData() {
        addContactLayout = (RelativeLayout) findViewById(R.id.rel_addContact);
        addContactText = (TextView) findViewById(R.id.afi_tv_addContact);
        nicknameView = (TextView)findViewById(R.id.afi_tv_nickname);
        avatarView=(CircleImageView)findViewById(R.id.img_userIcon);
        nicknameView.setText(friendNickName);

        // Group mode: a cached group's avatar goes through URLConstants.d before display; an
        // uncached group is downloaded with the group form of loadAvatar.
        if(groupId>0){
            addContactText.setText(R.string.text_add_group);
            addContactLayout.setVisibility(View.VISIBLE);
            GroupInfoDataBean dataBean=ImCacheManager.getInstance().getGroupById(groupId);
            if(dataBean!=null){
                String avatar = URLConstants.d(dataBean.getAvatar());
                GlideImageUtil.displayGroupOrUrl(this,groupId,avatar, GlideImageUtil.groupOptions,avatarView);
            }else{
                loadAvatar(groupId,true);
            }
        }else{
            // On one's own uid the button is hidden, but the avatar below is still loaded.
            if (friendUid == UserPrefs.getUid()) {
                addContactLayout.setVisibility(View.GONE);
            } else {
                // The click handler repeats this same test, so the label always matches the
                // request that is sent.
                if(addRequest && !TextUtils.isEmpty(addRequestKey)){
                    addContactText.setText(R.string.add_request_accept);
                }else{
                    addContactText.setText(R.string.add_contacts);
                }
            }

            String avatar = ImCacheManager.getInstance().getAvatarUrl(friendUid);
            // A cached URL is shown directly; an empty or missing one starts a download instead.
            if(!TextUtils.isEmpty(avatar)) {
                avatar = URLConstants.d(avatar);
                GlideImageUtil.displayAvatarOrUrl(this, friendUid, avatar, GlideImageUtil.avatarOptions,avatarView);
            }else{
                loadAvatar(friendUid,false);
            }
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarPreviewFragment fragment = new AvatarPreviewFragment();
                Bundle arguments = new Bundle();
                String url;
                // The URL is read at click time; in group mode it is null when the group is not
                // cached, and only a non-empty URL goes through URLConstants.d.
                if(groupId>0){
                    GroupInfoDataBean groupBean=ImCacheManager.getInstance().getGroupById(groupId);
                    url = groupBean!=null?groupBean.getAvatar():null;
                }else{
                    url= ImCacheManager.getInstance().getAvatarUrl(friendUid);
                }
                if(!TextUtils.isEmpty(url)){
                    url = URLConstants.d(url);
                }
                arguments.putString("avatarUrl", url);
                fragment.setArguments(arguments);
                fragment.show(getSupportFragmentManager(), "");
            }
        });

        setTitleRes(R.string.detailed_information);

        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed on the next service message or in onStop, which also covers a request
                // that was never sent.
                loadingDialog.show();
                if(groupId>0){
                    sendAddGroupRequest();
                }else{
                    if (addRequest && !TextUtils.isEmpty(addRequestKey)) {
                        acceptFriendRequest(addRequestKey);
                    } else {
                        sendAddFriendRequest();
                    }
                }
            }
        });
    }

    /**
     * Sends what 119 with this activity's replyTo to the service; skipped when no service
     * messenger is held. onDestroy calls it.
     */
    @Override
    public void unregisterClient() {
        if (serviceMessenger == null) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 119;
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("FriendInfoActivity", new StringBuilder().append("sendMessageByWebSocket() Exception : ").append(e.getMessage()).toString());
        }
    }

    /**
     * A failed reply shows the server's error text. A successful group join returns RESULT_OK with
     * the group id and name and closes; a successful friend request shows the add_friend_request
     * text, the only path that uses the default message.
     */
    public final void handleAddResponse(final String resultData) {
        ResponseWebSocket<String> responseWebSocket =new WebSocketStringRequest(resultData).execute();
        String message = groupId>0?getResources().getString(R.string.add_group_request):getResources().getString(R.string.add_friend_request);
        if (!responseWebSocket.isSuccess()) {
            message = responseWebSocket.getErrMessage();
            new MessageDialog(this, message).show();
        }else{
            if(groupId>0){
                Intent intent = new Intent();
                intent.putExtra("resultGroupGid", groupId);
                intent.putExtra("resultGroupName", friendNickName);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                new MessageDialog(this, message).show();
            }
        }
    }

    /**
     * An empty key sends nothing, so no reply comes and the loading dialog stays until onStop.
     */
    public void acceptFriendRequest(final String src) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        String message = WebSocketRequestWrap.requestAcceptAddFriend(src);
        sendWebSocketMessage(message);
    }

    public final void sendWebSocketMessage(String message) {
        // When unbound the request is dropped without a reply. No replyTo is set here.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", message);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("FriendInfoActivity", new StringBuilder().append("sendMessage() Exception : ").append(e.getMessage()).toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterClient();
        // Cancels a pending avatar download; imageLoadTask is still null if none was started.
        TaskCanceller.cancel(imageLoadTask, "FriendInfoActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void sendAddFriendRequest() {
        String lastKeyword = ImCacheManager.getInstance().getLastKeyword();
        String message = WebSocketRequestWrap.requestAddFriend(friendUid, lastKeyword);
        sendWebSocketMessage(message);
    }

    public final void sendAddGroupRequest() {
        String message = WebSocketRequestWrap.requestAddGroup(groupId,groupCodeContent);
        sendWebSocketMessage(message);
    }

    /**
     * more picks task type 4 for a group and 3 for a user. The callback draws only a String
     * result, and it chooses group or user display by groupId, not by the uid argument.
     */
    public final void loadAvatar(int uid,boolean more) {
        List<Integer> uids = new ArrayList<>();
        uids.add(uid);
        AvatarDownloadTask avatarDownloadTask=null;
        if(more){
            avatarDownloadTask= new AvatarDownloadTask(this, uids, 4);
        }else{
            avatarDownloadTask= new AvatarDownloadTask(this, uids, 3);
        }
        imageLoadTask = new DataLoader<>(avatarDownloadTask, new ResultCallback() {
            @Override
            public void onResult(ApiCall request, Object result) {
                if(result instanceof String){
                    String url=(String) result;
                    if(groupId>0){
                        GlideImageUtil.displayGroupOrUrl(FriendInfoActivity.this,
                                groupId, url,
                                GlideImageUtil.groupOptions,
                                avatarView);
                    }else{
                        GlideImageUtil.displayAvatarOrUrl(FriendInfoActivity.this,
                                friendUid, url,
                                GlideImageUtil.avatarOptions,
                                avatarView);
                    }
                }
            }
        }, getBaseContext(), "FriendInfoActivity");

        imageLoadTask.execute();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_friend_info;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onServiceMessage(Message msg) {
        // The base class sees every message first; this method then handles only what 113.
        super.onServiceMessage(msg);
        String resultData = null;
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (msg.what == 113) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    resultData = bundle.getString("result_data");
                    LogUtil.warnWithTag("FriendInfoActivity", resultData);
                    String apicode = bundle.getString("result_apicode");
                    // On success the button is disabled and the contact's chat list row is
                    // deleted. A success hint or the server error is shown, and nothing is shown
                    // when that text is empty.
                    if ("c1m3".equals(apicode)) {
                        //同意添加好友
                        ResponseWebSocket<String> responseWebSocket = new WebSocketStringRequest(resultData).execute();
                        String errorMessage = null;
                        if (responseWebSocket.isSuccess()) {
                            errorMessage = getResources().getString(R.string.text_have_accept_friend_hint);
                            addContactLayout.setEnabled(false);
                            SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(friendUid);
                        } else {
                            errorMessage = responseWebSocket.getErrMessage();
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            new MessageDialog(this, errorMessage).show();
                        }
                    } else if ("c13m19".equals(apicode) || "c1m2".equals(apicode)) {
                        // 加群，好友
                        handleAddResponse(resultData);
                    }
                }
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }
}
