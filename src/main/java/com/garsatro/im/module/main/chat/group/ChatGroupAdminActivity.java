/*
 * Shows a list of admin switches for the group whose id arrives in the intent, and records each
 * change as a local notice. Each onResume fetches the admin settings over HTTP and hands them to
 * the adapter on the UI thread. Each switch toggle sends a websocket request through the bound
 * service and stores a notice both in the SQLite message table and in notSpeakMessages. A failure
 * reply in onServiceMessage uses memberUid and openAction to set the switch back. Leaving by the
 * back key or the left title button returns the collected notices to the caller, and the static
 * helpers build notice text and message beans without needing an instance.
 */
package com.garsatro.im.module.main.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.GroupAdminBean;
import com.brasano.app.executor.request.GroupAdminSetting;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.RioApplication;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.chat.adapter.GroupAdminAdapter;
import com.garsatro.im.websocket.WebSocketRequestWrap;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.EffectiveFlag;
import unnamed.GroupAdminSettingRequest;
import unnamed.HttpTask;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.MessageStatus;
import unnamed.MessageType;
import unnamed.NetworkStateMonitor;
import unnamed.ReadFlag;
import unnamed.ResultCallback;
import unnamed.SenderType;
import unnamed.SwitchState;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 群管理员设置
 */

public class ChatGroupAdminActivity extends AppBaseActivity implements GroupAdminAdapter.OnAdminSwitchListener {

    /**
     * Filled by ChatGroupAdminActivity_ViewBinding from R.id.acga_recyclerview when
     * ButterKnife.bind runs in initViews; null before that and again after unbind.
     */
    public RecyclerView recyclerView;

    public GroupAdminAdapter adapter;
    /**
     * Holds the latest settings request; each onResume replaces it, and onDestroy cancels only the
     * one held here.
     */
    public HttpTask request;
    /**
     * Comes from the "chatGroupId" extra and is 0 when the extra is missing; it goes into both the
     * HTTP and websocket requests and onto every recorded notice.
     */
    public int chatGroupId;

    /**
     * Stays null until the first toggle, when addNotSpeakMessage creates it; finishWithResult
     * hands it back to the caller.
     */
    public ArrayList<ChatMessageBean> notSpeakMessages;
    /**
     * Comes from the "chatGroupManage" extra, false by default, and is passed as the master flag
     * to getSettingMessage when a toggle is recorded.
     */
    public boolean manageable;
    /**
     * Member uid of the most recent toggle. Only the last toggle is kept, so a failure reply is
     * applied to whichever member was toggled last.
     */
    public String memberUid;
    public boolean openAction;//true:开 false: 关

    @Override
    public int getLayoutResId() {
        return R.layout.activity_chat_group_admin;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Fills recyclerView, so it must run before anything touches that field.
        ButterKnife.bind(this);
        // Until serviceBound becomes true, sendWebSocketMessage refuses to send and only shows a
        // toast.
        bindWebSocketService();
        setTitleTextRes(R.string.group_admin_title);
        chatGroupId = getIntent().getIntExtra("chatGroupId", 0);
        manageable = getIntent().getBooleanExtra("chatGroupManage", false);
    }

    @Override
    public void initAdapter() {
        // This activity is passed as the switch listener, so adapter toggles land in onToggledOn
        // and onToggledOff.
        adapter = new GroupAdminAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onLeftClick() {
        // Uses the same exit path as the back key, so toggle notices are returned either way.
        finishWithResult();
    }

    @Override
    public void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        try {
            Bundle resultData = msg.getData();
            if (resultData == null) {
                return;
            }
            // Only a "c13m1" reply whose status is not 1 is handled: the server message is shown
            // if there is one, and the adapter gets the last toggled uid with the opposite of
            // openAction. A missing status reads as -1 and so counts as a failure.
            switch (msg.what) {
                case 117://群管理员设置请求
                    String apiCode = resultData.getString("result_apicode");
                    if ("c13m1".equals(apiCode)) {
                        int status = resultData.getInt("result_status", -1);
                        if (status != 1) {
                            String errorMsg = resultData.getString("result_msg");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                new MessageDialog(ChatGroupAdminActivity.this, errorMsg).show();
                            }
                            if (adapter != null) {
                                adapter.updateValue(memberUid, !openAction);
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * isAdmin is sent as the string "1" or "0". The checks in sendWebSocketMessage may drop the
     * request with only a toast.
     */
    public final void requestSetAdmin(String adminId, String isAdmin) {
        String websocketRequestJson = WebSocketRequestWrap.requestSettingChatGroupAdmin(this.chatGroupId, adminId, isAdmin);
        sendWebSocketMessage(websocketRequestJson);
    }

    @Override
    public void onToggledOn(String adminId) {
        // memberUid and openAction are set before the request so that a failure reply can undo
        // this toggle. The notice is recorded even when sendWebSocketMessage returned early
        // without sending.
        this.memberUid = adminId;
        this.openAction = true;
        requestSetAdmin(adminId, "1");
        addNotSpeakMessage(adminId, SwitchState.open.getValue());
    }

    @Override
    public void onToggledOff(String adminId) {
        this.memberUid = adminId;
        this.openAction = false;
        requestSetAdmin(adminId, "0");
        addNotSpeakMessage(adminId, SwitchState.close.getValue());
    }

    /**
     * 展示更新列表
     */
    public final void showAdminList(final List<GroupAdminBean> startWithD) {
        // A null or empty list returns early and leaves whatever the adapter already shows.
        if (startWithD == null || startWithD.isEmpty()) {
            return;
        }
        // Adapter and RecyclerView changes are posted to the UI thread; runOnUiThread runs the
        // Runnable at once when the caller is already on that thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setAdmins(startWithD);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void sendWebSocketMessage(String json) {
        // The online check comes first, then the service binding; each failure shows its own toast
        // and sends nothing.
        if (!NetworkStateMonitor.getInstance().isOnline()) {
            ToastUtil.showToast(this, getString(R.string.text_not_network));
            return;
        }
        if (!serviceBound) {
            ToastUtil.showToast(this, getString(R.string.text_websocket_disconnection_again));
            return;
        }
        try {
            // The JSON travels in the Bundle under "param_data" with what set to 115, and replyTo
            // carries replyMessenger so the service has a Messenger to answer to.
            Message request = Message.obtain();
            request.what = 115;
            request.replyTo = replyMessenger;
            Bundle jsonData = new Bundle();
            jsonData.putString("param_data", json);
            request.setData(jsonData);
            serviceMessenger.send(request);
        } catch (RemoteException re) {
            LogUtil.warnWithTag("ChatGroupAdminActivity", "sendMessageByWebSocket() Exception : " + re.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request held in request, using the same tag it was created with in
        // loadGroupSetting.
        TaskCanceller.cancel(request, "ChatGroupAdminActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the activity leaves through finishWithResult instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so the list is fetched again when the user
        // comes back.
        loadGroupSetting();
    }

    public final void finishWithResult() {
        // With nothing recorded, the activity finishes without setResult, so the caller gets the
        // default result. Otherwise the notices go back under "groupNotSpeak" with result code
        // 272.
        if (notSpeakMessages == null || notSpeakMessages.isEmpty()) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("groupNotSpeak", notSpeakMessages);
        setResult(272, intent);
        finish();
    }

    public final void loadGroupSetting() {
        // The request is built from the group id, the constant 1, and the stored token and AES
        // key. The result is cast to ResponseDataBean, and its data to GroupAdminSetting.
        GroupAdminSettingRequest groupAdminSettingRequest = new GroupAdminSettingRequest(chatGroupId, 1, UserPrefs.getToken(), UserPrefs.getAesKey());
        request = new HttpTask(groupAdminSettingRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                // A null result is ignored with no message. Success with data refreshes the list
                // through showAdminList; any other outcome shows the server message only when it
                // is non-empty.
                if (o == null) {
                    return;
                }
                ResponseDataBean resultBean = (ResponseDataBean) o;
                if (resultBean.isSuccess() && resultBean.getData() != null) {
                    final List<GroupAdminBean> result = ((GroupAdminSetting) resultBean.getData()).getSettingData();
                    showAdminList(result);
                } else {
                    String resultMsg = resultBean.getMsg();
                    if (!TextUtils.isEmpty(resultMsg)) {
                        new MessageDialog(ChatGroupAdminActivity.this, resultMsg).show();
                    }
                }
            }
        }, this, "ChatGroupAdminActivity");
        request.execute(new Object[0]);
    }

    /**
     * Builds the notice text from manageable and the member uid, then saves it to the message
     * table with the current time in millis as its message id. The converted ChatMessageBean is
     * kept for finishWithResult.
     */
    public final void addNotSpeakMessage(String isAddVal, int flag) {
        if (notSpeakMessages == null) {
            notSpeakMessages = new ArrayList<>();
        }
        String msg = getSettingMessage(manageable, isAddVal, flag);
        MessageDBBean messageDBBean = createMessageDBBean(chatGroupId, msg, String.valueOf(System.currentTimeMillis()));
        SQLiteOpenManager.getInstance().insertDataToMessage(messageDBBean);
        ChatMessageBean messageBean = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(messageDBBean);
        this.notSpeakMessages.add(messageBean);
    }

    /**
     * A null or empty msgId is replaced with the current time in millis before the bean is built.
     */
    public static MessageDBBean buildMessageBean(int chatGroupId, GroupMemberAdminBean bean, String msgId) {
        String msg = buildSettingText(bean);
        if (TextUtils.isEmpty(msgId)) {
            msgId = String.valueOf(System.currentTimeMillis());
        }
        return createMessageDBBean(chatGroupId, msg, msgId);
    }

    /**
     * Picks the value getter that matches the editAttr tag and passes the negation of isAdminEdit
     * as master. An unknown tag leaves status at 0, and getSettingMessage then returns "".
     * Example: editAttr "permitSendVoiceValue" with getPermitSendVoiceValue equal to the open
     * value yields the allow_group_send_voice string.
     */
    public static String buildSettingText(GroupMemberAdminBean bean) {
        String tag = bean.getEditAttr();
        int status = 0;
        if ("forbidAllUserSendMsgValue".equals(tag)) {
            status = bean.getForbidAllUserSendMsgValue();
        } else if ("permitAddGroupValue".equals(tag)) {
            status = bean.getPermitAddGroupValue();
        } else if ("permitMutualAddValue".equals(tag)) {
            status = bean.getPermitMutualAddValue();
        } else if ("permitSendGroupPhoneValue".equals(tag)) {
            status = bean.getPermitSendGroupPhoneValue();
        } else if ("permitSendImgValue".equals(tag)) {
            status = bean.getPermitSendImgValue();
        } else if ("permitSendVideoValue".equals(tag)) {
            status = bean.getPermitSendVideoValue();
        } else if ("permitSendFileValue".equals(tag)) {
            status = bean.getPermitSendFileValue();
        } else if ("permitSendVoiceValue".equals(tag)) {
            status = bean.getPermitSendVoiceValue();
        }
        return getSettingMessage(!bean.isAdminEdit(), tag, status);
    }

    /**
     * Every field apart from gid, msg and msgId is fixed: the current user's uid, the
     * groupAdminNotSpeak type, read on both sides, sent by me, success status, effective, and the
     * current time. The time is set here even when msgId carries another value.
     */
    public static MessageDBBean createMessageDBBean(int chatGroupId, String msg, String msgId) {
        MessageDBBean mdb = new MessageDBBean();
        mdb.setGid(chatGroupId);
        mdb.setUid(UserPrefs.getUid());
        mdb.setType(MessageType.groupAdminNotSpeak.getValue());
        mdb.setIsRead(ReadFlag.read.getValue());
        mdb.setIsOtherRead(ReadFlag.read.getValue());
        mdb.setTime(System.currentTimeMillis());
        mdb.setStatus(MessageStatus.success.getValue());
        mdb.setIsSend(SenderType.me.getValue());
        mdb.setEffective(EffectiveFlag.yes.getValue());
        mdb.setMsg(msg);
        mdb.setMsgId(msgId);
        return mdb;
    }

    /**
     * Only forbidAllUserSendMsgValue and permitAddGroupValue get a role prefix: master true picks
     * group_manager and false picks group_master. The other six tags use their text alone and
     * ignore master. Example: master true, forbidAllUserSendMsgValue and the open value give
     * group_manager followed by open_group_manager_forbidden_words.
     */
    public static String getSettingMessage(boolean master, String settingTag, int action) {
        if ("forbidAllUserSendMsgValue".equals(settingTag)) {//禁止全员发言
            String type = RioApplication.getInstance().getResources().getString(R.string.group_master);
            if (master) {
                type = RioApplication.getInstance().getResources().getString(R.string.group_manager);
            }
            if (action == SwitchState.open.getValue()) {
                return type + RioApplication.getInstance().getResources().getString(R.string.open_group_manager_forbidden_words);
            } else if (action == SwitchState.close.getValue()) {
                return type + RioApplication.getInstance().getResources().getString(R.string.close_group_manager_forbidden_words);
            }
        } else if ("permitAddGroupValue".equals(settingTag)) {
            String type = RioApplication.getInstance().getResources().getString(R.string.group_master);
            if (master) {
                type = RioApplication.getInstance().getResources().getString(R.string.group_manager);
            }
            if (action == SwitchState.open.getValue()) {
                return type + RioApplication.getInstance().getResources().getString(R.string.allow_in_group_manager);
            } else if (action == SwitchState.close.getValue()) {
                return type + RioApplication.getInstance().getResources().getString(R.string.prohibit_in_group_manager);
            }
        } else if ("permitMutualAddValue".equals(settingTag)) {//允许群成员好友聊天
            if (action == SwitchState.open.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.allow_group_member_chat);
            } else if (action == SwitchState.close.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.prohibit_group_member_chat);
            }
        } else if ("permitSendGroupPhoneValue".equals(settingTag)) {//允许群内打电话
            if (action == SwitchState.open.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.allow_group_member_chat_call_phone);
            } else if (action == SwitchState.close.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.prohibit_group_member_chat_call_phone);
            }
        } else if ("permitSendImgValue".equals(settingTag)) {//允许群内发图片
            if (action == SwitchState.open.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.allow_group_send_pic);
            } else if (action == SwitchState.close.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.prohibit_group_send_pic);
            }
        } else if ("permitSendVideoValue".equals(settingTag)) {//允许群内发视频
            if (action == SwitchState.open.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.allow_group_send_video);
            } else if (action == SwitchState.close.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.prohibit_group_send_video);
            }
        } else if ("permitSendFileValue".equals(settingTag)) {//允许群内发文件
            if (action == SwitchState.open.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.allow_group_send_file);
            } else if (action == SwitchState.close.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.prohibit_group_send_file);
            }
        } else if ("permitSendVoiceValue".equals(settingTag)) {//允许群内发语音
            if (action == SwitchState.open.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.allow_group_send_voice);
            } else if (action == SwitchState.close.getValue()) {
                return RioApplication.getInstance().getResources().getString(R.string.prohibit_group_send_voice);
            }
        }
        // Reached when the tag is none of the eight handled here, or when the action equals
        // neither the open nor the close value.
        return "";
    }
}
