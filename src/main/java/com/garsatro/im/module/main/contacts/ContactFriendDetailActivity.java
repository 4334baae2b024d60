/*
 * Shows a friend's detail page with avatar, display name and a blacklist switch, plus actions to
 * delete or report the friend, set a remark name, or return to chat. initData reads the uid and
 * name from the launching intent, starts the blacklist query, and then either starts an avatar
 * download or, when offline, shows a cached avatar. The switch handlers flip the switch right
 * away, disable it, and start an add or remove HTTP task; that task's callbacks re-enable the
 * switch and revert it on any error. Deleting goes as a message to the bound service, and the
 * reply in onServiceMessage clears local data and finishes. Every task is kept in a field so
 * onDestroy can cancel it.
 */
package com.garsatro.im.module.main.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.AvatarPreviewFragment;
import com.garsatro.im.module.main.chat.ReportActivity;
import com.garsatro.im.module.main.chat.SetRemarkNameActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.widget.SwitchButton;
import com.garsatro.im.widget.TitleBarOperatePopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCall;
import unnamed.AvatarDownloadTask;
import unnamed.BlackFriendRequest;
import unnamed.BlacklistRemoveRequest;
import unnamed.CheckFriendBlackRequest;
import unnamed.DataLoader;
import unnamed.FetchUserInfoEvent;
import unnamed.GlideImageUtil;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.ImageOptions;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.NetworkStateMonitor;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class ContactFriendDetailActivity extends AppBaseActivity {

    /**
     * Assigned by the generated view binding when ButterKnife.bind runs, so it is null before
     * initData binds and after unbind.
     */
    public SwitchButton sbtAddBlackList;

    /**
     * Each task field is kept only so onDestroy can cancel any request still running when the page
     * closes.
     */
    public DataLoader avatarTask;
    public DataLoader blackListQueryTask;
    public HttpTask addBlackListTask;
    public HttpTask removeBlackListTask;

    public KenBurnsView avatarView;
    public TextView nickNameView;
    public LoadingDialog progressDialog;

    /**
     * Parsed from a string extra in initData; it keys every cache lookup, request and local
     * deletion on this page.
     */
    public int friendUid;
    /**
     * Starts as the intent name or the cached display name, and is replaced by a new remark name
     * so returnToChat sends the latest one.
     */
    public String friendName;

    // 返回聊天界面
    public void returnToChat() {
        // The caller receives the chat id and name under the data_chat_id and data_chat_name keys,
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data_chat_id", friendUid);
        intent.putExtra("data_chat_name", friendName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 显示更多菜单
    public final void showMoreMenu() {
        TitleBarOperatePopWindow popWindow = new TitleBarOperatePopWindow(this);
        popWindow.setOneItemText(getResources().getString(R.string.delete_friend));
        popWindow.setTwoItemText(getResources().getString(R.string.string_report));
        popWindow.setItemTextColor(getResources().getColor(R.color.delete_friend));
        // Item 0 is the delete entry and item 1 the report entry, matching the positions checked
        // in the click listener below.
        popWindow.showAsDropDown(titleBar.rightViewGroup, -220, -60);

        popWindow.setOnTitleItemClickListener(new TitleBarOperatePopWindow.OnTitleItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {//如果点击了删除好友按钮
                    showDeleteConfirm();
                } else if (position == 1) {
                    Intent intent = new Intent(ContactFriendDetailActivity.this, ReportActivity.class);
                    intent.putExtra("friendUid", friendUid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Must run first: it creates the view binding that sets sbtAddBlackList, which the
        // listener at the end of this method dereferences.
        ButterKnife.bind(this);

        // 页面顶部视图
        avatarView = (KenBurnsView) findViewById(R.id.fm_iv_head);
        nickNameView = (TextView) findViewById(R.id.fm_tv_nick_name);
        // 获取参数
        Intent intent = getIntent();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
        // callers must pass the uid as a decimal string.
        friendUid = Integer.parseInt(intent.getStringExtra("extra_contacts_data_uid"));
        // 从传入的数据里面获取名称
        friendName = intent.getStringExtra("extra_contacts_data_name");
        // 数据为空，从好友列表数据缓存里面获取
        if (TextUtils.isEmpty(friendName)) {
            friendName = ImCacheManager.getInstance().getDisplayName(String.valueOf(friendUid));
        }

        progressDialog = new LoadingDialog(this);

        // 查询加入黑名单状态
        queryBlackListState();

        bindWebSocketService();

        titleBar.titleText.setText(R.string.friend_detail_title);
        setRightImage(R.mipmap.title_more);
        showRightImage();

        // 设置名称显示
        nickNameView.setText(friendName);

        // 离线环境下
        if (!NetworkStateMonitor.getInstance().isOnline()) {
            // Offline, no download is started; the cached value is passed straight to the image
            // helper as the url argument.
            String friendAvatarUrl = ImCacheManager.getInstance().getUserNickname(friendUid);
            GlideImageUtil.displayAvatarOrUrl(getBaseContext(), friendUid, friendAvatarUrl,
                    ImageOptions.create(true), avatarView);
        } else {
            // 加载头像
            loadAvatar();
        }

        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        sbtAddBlackList.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton view) {//取消黑名单
                // Each handler sets the new state before its request finishes; the request
                // callbacks undo it if the server reports an error.
                view.toggleSwitch(false);
                removeFromBlackList();

                // 防止重复点击
                sbtAddBlackList.setEnabled(false);
            }

            @Override
            public void toggleToOn(SwitchButton view) {//设置黑名单
                view.toggleSwitch(true);
                addToBlackList();

                // 防止重复点击
                sbtAddBlackList.setEnabled(false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 matches the startActivityForResult call for the remark screen in
        // onViewClick.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (intent != null) {
                String newName = intent.getStringExtra("newName");
                // An empty or missing name falls back to the cached friend's nickname, and in that
                // case friendName is left unchanged.
                if (newName != null && !newName.isEmpty()) {
                    nickNameView.setText(newName);

                    friendName = newName;
                } else {
                    FriendDetailedInfo contacts = ImCacheManager.getInstance().getFriend(String.valueOf(friendUid));
                    nickNameView.setText(contacts.getNickname());
                }
                // Result code 1 equals Activity.RESULT_FIRST_USER; the remark screen's intent is
                // forwarded unchanged to this page's caller.
                setResult(1, intent);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_contacts_detail;
    }

    @Override
    public void onDestroy() {
        final String TAG = "ContactFriendDetailActivity";
        LogUtil.warnWithTag(TAG, " onDestroy() ");

        // The four task fields may still be mid-request here, and cancelling them keeps their
        // callbacks from touching this page after it is gone.
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        TaskCanceller.cancel(avatarTask, TAG);
        TaskCanceller.cancel(blackListQueryTask, TAG);
        TaskCanceller.cancel(addBlackListTask, TAG);
        TaskCanceller.cancel(removeBlackListTask, TAG);
    }


    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fm_rl_head://全屏显示头像
                AvatarPreviewFragment avatarPreview = new AvatarPreviewFragment();
                Bundle bundle = new Bundle();
                // 数据参数
                String nickName = ImCacheManager.getInstance().getUserNickname(friendUid);
                // The value from getUserNickname is what gets passed under the avatarUrl key.
                bundle.putString("avatarUrl", nickName);
                bundle.putInt("friendUid", friendUid);

                avatarPreview.setArguments(bundle);
                avatarPreview.show(getSupportFragmentManager(), "");
                break;

            case R.id.send_msg_item:
                returnToChat();
                break;

            // 设置备注名
            case R.id.set_remark_item:
                Intent intent = new Intent(this, SetRemarkNameActivity.class);
                intent.putExtra("friendId", friendUid);
                // The answer comes back through onActivityResult with request code 2.
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * 删除好友本地数据资源
     */
    public final void deleteFriendLocal() {
        // 清空联系人缓存
        ImCacheManager.getInstance().setFriends(null);

        // 清空各种缓存数据
        UserPrefs.setChatFreeDisturb(friendUid, false);
        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(friendUid);//删除表单人聊天记录表中某个聊天对象
        SQLiteOpenManager.getInstance().deleteDataForMessageByUid(friendUid);//删除某个用户所有的消息
        SQLiteOpenManager.getInstance().deleteNewFriendRequestDataById(friendUid);//删除新的好友请求表中某条记录
        SQLiteOpenManager.getInstance().deleteAllSetForChatBg(friendUid, 0);//删除好友聊天背景设置表中的一条记录

        // 背景图片删除
        String bgImage = "u" + friendUid + ".jpg";
        File file = new File(ImageCacheManager.getInstance().getImageDir(), bgImage);
        file.delete();

        ImCacheManager.getInstance().removeChatBackgroundByUid(friendUid);

        // 最近联系人未读数据删除
        UserPrefs.removeUnReadMessage(friendUid);
    }

    /**
     * 显示删除好友提示
     */
    public final void showDeleteConfirm() {
        MessageDialog tipDialog = new MessageDialog(ContactFriendDetailActivity.this,
                getResources().getString(R.string.string_tips), getResources().getString(R.string.delete_friend_sure),
                true, 100, new MessageDialog.TipDialogListener() {
            @Override
            public void onDialogResult(int position, boolean isRight) {

                // The request is sent only when the right-hand button was pressed and the dialog
                // id matches the 100 given to the constructor.
                if (isRight && position == 100) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        // The loading dialog stays up until onServiceMessage receives the next
                        // message from the service, which dismisses it.
                        progressDialog.show();
                    }
                    sendDeleteFriendRequest();
                }
            }
        });
        tipDialog.show();
    }

    /**
     * 添加到黑名单
     */
    public final void addToBlackList() {
        BlackFriendRequest request = new BlackFriendRequest(friendUid, UserPrefs.getToken(), UserPrefs.getAesKey());

        addBlackListTask = new HttpTask(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object data) {
                // Starts as the generic failure text and is cleared only when the response is a
                // ResponseDataBean with state 0. A non-zero state with a non-empty msg shows that
                // msg. A null or foreign result, or an empty msg, shows load_failed.
                String errorMsg = getString(R.string.load_failed);
                if (data != null && data instanceof ResponseDataBean) {

                    ResponseDataBean bean = (ResponseDataBean) data;
                    if (bean.getState() != 0) {
                        String msg = bean.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            errorMsg = msg;
                        }
                    } else {
                        errorMsg = null;
                    }
                }
                if (sbtAddBlackList != null) {
                    // The switch is re-enabled whatever the outcome, because the toggle handler
                    // disabled it to stop repeat taps.
                    sbtAddBlackList.setEnabled(true);
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (sbtAddBlackList != null) {
                        // On error, adding failed, so the switch goes back to off.
                        sbtAddBlackList.setOpened(false);
                    }
                    new MessageDialog(ContactFriendDetailActivity.this, errorMsg).show();
                }
            }
        }, this, "ContactFriendDetailActivity") {
            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                // These failure callbacks wrap their work in runOnUiThread so that widget and
                // dialog changes happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sbtAddBlackList != null) {
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ContactFriendDetailActivity.this,
                                getString(R.string.text_websocket_disconnection_again)).show();
                    }
                });
            }

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sbtAddBlackList != null) {
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ContactFriendDetailActivity.this,
                                getString(R.string.text_not_network)).show();
                    }
                });
            }
        };

        addBlackListTask.start(new Object[0]);
    }

    /**
     * 查询是否加入黑名单
     */
    public final void queryBlackListState() {
        final CheckFriendBlackRequest request = new CheckFriendBlackRequest(friendUid, UserPrefs.getToken(), UserPrefs.getAesKey());

        blackListQueryTask = new DataLoader(request,
                new ResultCallback() {
                    @Override
                    public void onResult(ApiCall apiCall, Object data) {
                        String errorMsg = getString(R.string.load_failed);
                        if (data != null && data instanceof ResponseDataBean) {
                            ResponseDataBean bean = (ResponseDataBean) data;

                            String msg = bean.getMsg();
                            if (bean.getState() != 0) {
                                if (!TextUtils.isEmpty(msg)) {
                                    errorMsg = msg;
                                }
                            } else {
                                errorMsg = null;
                                // With state 0 the msg field carries the answer: "0" sets the
                                // switch off, "1" sets it on, and any other text leaves it as it
                                // was.
                                if ("0".equals(msg)) {//不是黑名单
                                    sbtAddBlackList.setOpened(false);
                                } else if ("1".equals(msg)) {//是黑名单
                                    sbtAddBlackList.setOpened(true);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            new MessageDialog(ContactFriendDetailActivity.this, errorMsg).show();
                        }
                    }
                },
                this,
                "ContactFriendDetailActivity") {

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sbtAddBlackList != null) {
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ContactFriendDetailActivity.this,
                                getString(R.string.text_websocket_disconnection_again)).show();
                    }
                });
            }

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sbtAddBlackList != null) {
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ContactFriendDetailActivity.this,
                                getString(R.string.text_not_network)).show();
                    }
                });
            }
        };


        blackListQueryTask.start(new Object[0]);
    }

    /**
     * 删除好友
     */
    public final void sendDeleteFriendRequest() {
        // When the service is not bound, nothing is sent and no message will arrive to dismiss the
        // loading dialog shown by the caller.
        if (!serviceBound) return;

        Message message;
        try {
            message = Message.obtain();
            message.what = 105;
            // replyTo lets the service answer through replyMessenger; that answer is handled in
            // onServiceMessage.
            message.replyTo = replyMessenger;

            Bundle data = new Bundle();
            String jsonData = WebSocketRequestWrap.requestDeleteFriend(friendUid);
            // The JSON built for this uid travels under the param_data key of the message bundle.
            data.putString("param_data", jsonData);
            message.setData(data);

            serviceMessenger.send(message);
        } catch (RemoteException exception) {
            LogUtil.warnWithTag("ContactFriendDetailActivity",
                    "sendMessage() Exception : " + exception.getMessage());
        }
    }

    /**
     * 取消黑名单
     */
    public final void removeFromBlackList() {
        BlacklistRemoveRequest request = new BlacklistRemoveRequest(friendUid, UserPrefs.getToken(), UserPrefs.getAesKey());

        removeBlackListTask = new HttpTask(request,
                new ResultCallback() {
                    @Override
                    public void onResult(ApiCall apiCall, Object data) {
                        String errorMsg = getString(R.string.load_failed);
                        if (data != null && data instanceof ResponseDataBean) {
                            ResponseDataBean bean = (ResponseDataBean) data;
                            // Same decision as in addToBlackList: only state 0 counts as success.
                            if (bean.getState() != 0) {
                                String msg = bean.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    errorMsg = msg;
                                }
                            } else {
                                errorMsg = null;
                            }
                        }
                        if (sbtAddBlackList != null) {
                            sbtAddBlackList.setEnabled(true);
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if (sbtAddBlackList != null) {
                                // On error, removing failed, so the switch goes back to on. Every
                                // failure path in this method restores on, mirroring the add task.
                                sbtAddBlackList.setOpened(true);
                            }
                            new MessageDialog(ContactFriendDetailActivity.this, errorMsg).show();
                        }
                    }
                },
                this,
                "ContactFriendDetailActivity") {
            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sbtAddBlackList != null) {
                            sbtAddBlackList.setOpened(true);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ContactFriendDetailActivity.this,
                                getString(R.string.text_websocket_disconnection_again)).show();
                    }
                });
            }

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sbtAddBlackList != null) {
                            sbtAddBlackList.setOpened(true);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ContactFriendDetailActivity.this,
                                getString(R.string.text_not_network)).show();
                    }
                });
            }
        };

        removeBlackListTask.start(new Object[0]);
    }


    /**
     * 加载用户头像
     */
    public final void loadAvatar() {
        // The download task is given a one-element list holding only this friend's uid.
        List<Integer> list = new ArrayList<>();
        list.add(friendUid);
        AvatarDownloadTask avatarDownloadTask = new AvatarDownloadTask(this, list, 3);
        avatarTask = new DataLoader(avatarDownloadTask, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object data) {
                // 检测是否有昵称
                String nickname = ImCacheManager.getInstance().getNicknameById(friendUid);
                // addGroupId records the uid before the event is posted, so later avatar results
                // for the same uid do not post another FetchUserInfoEvent. Offline, nothing is
                // recorded, so a later online attempt can still post it.
                if (TextUtils.isEmpty(nickname) && !ImCacheManager.getInstance().containsGroupId(friendUid)) {
                    if (NetworkStateMonitor.getInstance().isOnline()) {
                        ImCacheManager.getInstance().addGroupId(friendUid);
                        FetchUserInfoEvent fetchEvent = new FetchUserInfoEvent(friendUid);
                        EventBus.getDefault().post(fetchEvent);
                    }
                }

                // 显示头像
                GlideImageUtil.displayAvatarOrUrl(getBaseContext(),
                        friendUid,
                        nickname, null, avatarView);
            }
        }, getBaseContext(), "ContactFriendDetailActivity");
        avatarTask.start(new Object[0]);
    }

    @Override
    public void onServiceMessage(Message msg) {
        try {
            // Any message from the service dismisses the loading dialog, including a null one and
            // actions this page does not handle.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (msg == null) return;

            Bundle data = msg.getData();
            int action = msg.what;
            switch (action) {
                // A reply with what 113 and non-null data clears this friend's local data, returns
                // the uid with result code 1, and closes the page.
                case 113:
                    if (data != null) {
                        // 本地资源删除
                        deleteFriendLocal();

                        Intent intent = new Intent();
                        intent.putExtra("data_chat_id", friendUid);
                        setResult(1, intent);

                        ToastUtil.showToast(this, getResources().getString(R.string.delete_friend_success));
                        finish();
                    }
                    break;

                default:
                    // Other actions go to the base activity's handler.
                    super.onServiceMessage(msg);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
