/*
 * Shows the notification settings screen and keeps five switches in step with where each setting
 * is stored. The global do-not-disturb and phone-call switches are sent to the bound web-socket
 * service as request 105 through serviceMessenger. Replies come back to onServiceMessage as code
 * 113, sorted by API code. The vibrate, ringtone and built-in notification switches are written
 * only to UserPrefs. loadSettings fills the two server-held switches over HTTP and then refreshes
 * vibrate and ringtone from UserPrefs. Turning vibrate on can send the user to the system
 * policy-access screen, and onResume then settles the switch.
 */
package com.garsatro.im.module.main.mine;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.NoticeSwitchBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ApiCall;
import unnamed.HttpTask;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.NoticeSwitchRequest;
import unnamed.ResultCallback;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.WebSocketStringRequest;

public class NoticeSwitchActivity extends AppBaseActivity {
    /**
     * Task created by loadSettings for the initial HTTP fetch. Each call replaces it.
     */
    public HttpTask loadTask;
    /**
     * Shown before each request to the service and dismissed in onServiceMessage when any service
     * message arrives, so a reply to this screen is not required to hide it.
     */
    public LoadingDialog progressDialog;
    public SwitchButton sbDisturb;
    public SwitchButton sbVibrate, sbRingtone, sbBuiltInNotification, sbPhoneCall;
    /**
     * Set when turning vibrate on found policy access denied and opened the system settings
     * screen. onResume reads it once and clears it.
     */
    public boolean policyAccessPending = false;
    /**
     * Holds the last failure message from a set response. It is only ever assigned on failure, so
     * it keeps its value after later successful replies.
     */
    public String errorMessage;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_notication;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        setTitleText(getResources().getString(R.string.notication_title));
        sbDisturb = findViewById(R.id.switch_disturb_btn);
        RelativeLayout rlVibrate = findViewById(R.id.na_rl_vibrate);
        sbVibrate = findViewById(R.id.switch_btn_vibrate);
        RelativeLayout rlRingtone = findViewById(R.id.na_rl_ringer);
        sbRingtone = findViewById(R.id.switch_btn_ringer);
        sbBuiltInNotification = findViewById(R.id.ann_sb_built_in_notification);
        sbPhoneCall = findViewById(R.id.ann_switch_disturb_call);

        progressDialog = new LoadingDialog(this);

        // The send methods return early while serviceBound is false, so a toggle made before
        // binding completes changes only the switch and sends nothing.
        this.bindWebSocketService();
        // The value sent is inverted: on sends 0 and off sends 1. This matches loadSettings, where
        // a server value of 0 shows the switch open.
        sbDisturb.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                sbDisturb.toggleSwitch(false);
                //关闭
                sendGlobalNoDisturb(1);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                sbDisturb.toggleSwitch(true);
                //打开
                sendGlobalNoDisturb(0);
            }
        });
        sbVibrate.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                sbVibrate.toggleSwitch(false);
                UserPrefs.setChatFreeDisturbVibrate(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                sbVibrate.toggleSwitch(true);
                // Below Android N this check is false and the preference is saved at once. On N
                // and above without access, the switch already shows on but the preference is left
                // unchanged until onResume checks access again.
                if (isPolicyAccessDenied()){
                    Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivity(intent);
                    // Marks that the outcome must be decided in onResume, after the user returns
                    // from the settings screen.
                    policyAccessPending = true;
                    return;
                }
                UserPrefs.setChatFreeDisturbVibrate(true);
            }
        });
        // Ringtone is stored only in UserPrefs, and nothing is sent to the service.
        sbRingtone.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                sbRingtone.toggleSwitch(false);
                UserPrefs.setChatFreeDisturbRinger(false);

            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                sbRingtone.toggleSwitch(true);
                UserPrefs.setChatFreeDisturbRinger(true);
            }
        });
        // The stored flag is "closed", so it is the inverse of the switch: a stored true shows the
        // switch off. It is applied before the listener is attached.
        boolean isClose = UserPrefs.isBuiltInNotificationClosed();
        sbBuiltInNotification.toggleSwitch(!isClose);
        sbBuiltInNotification.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                sbBuiltInNotification.toggleSwitch(false);
                // Turning the switch off writes closed = true. Turning it on writes false.
                UserPrefs.setMessageBuiltInNotificationClose(true);

            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                sbBuiltInNotification.toggleSwitch(true);
                UserPrefs.setMessageBuiltInNotificationClose(false);
            }
        });
        // Unlike the global switch, this value is not inverted: on sends 1 and off sends 0,
        // matching loadSettings where 1 shows the switch open.
        sbPhoneCall.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                sbPhoneCall.toggleSwitch(false);
                sendPhoneCallSetting(0);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                sbPhoneCall.toggleSwitch(true);
                sendPhoneCallSetting(1);
            }
        });

        // Runs last, because its callback sets sbDisturb and sbPhoneCall and reads the vibrate and
        // ringtone switches found above.
        this.loadSettings();
    }

    /**
     * Sends the phone-call setting as request 105 with replyMessenger as the reply target, so the
     * answer arrives in onServiceMessage. If the service is not bound, nothing is sent and no
     * dialog is shown. A RemoteException is only logged.
     */
    public final void sendPhoneCallSetting(int open) {
        if (!serviceBound) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            //获取请求体
            Message msg = Message.obtain();
            //设置请求码
            msg.what = 105;
            //设置要接收的信使
            msg.replyTo = replyMessenger;
            //设置数据
            Bundle msgData = new Bundle();
            // The request payload is built by WebSocketRequestWrap and carried to the service
            // under the "param_data" key.
            String data = WebSocketRequestWrap.requestSetPhoneCall(open);
            msgData.putString("param_data", data);
            msg.setData(msgData);
            //发送请求
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("NoticeSwitchActivity", "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * Dismisses the dialog for every message, including those passed to super. Only code 113 is
     * handled here. API code "c1m17" goes to handleSetResponse. For "c1m25", a status of 0 with a
     * non-empty result_msg shows a toast. Other API codes under 113 are ignored, and any exception
     * thrown while handling is caught with no further action.
     */
    @Override
    public void onServiceMessage(Message msg) {
        if (msg == null)
            return;
        try {
            Bundle msgData = msg.getData();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            //接收到的消息的处理
            switch (msg.what) {
                case 113:
                    if (msgData != null) {
                        String apiCode = msgData.getString("result_apicode");
                        if ("c1m17".equals(apiCode)) {  //普通设置
                            String resultData = msgData.getString("result_data");
                            LogUtil.warnWithTag("NoticeSwitchActivity", "result_set---->" + resultData);
                            this.handleSetResponse(resultData);
                        } else if ("c1m25".equals(apiCode)) {
                            int status = msgData.getInt("result_status");
                            if (status == 0) {
                                String msgStr = msgData.getString("result_msg");
                                if (msgStr != null && !msgStr.isEmpty()) {
                                    ToastUtil.showToast(this, msgStr);
                                }
                            }
                        }
                    }
                    break;

                default:
                    super.onServiceMessage(msg);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses the raw reply string into a ResponseWebSocket. On failure it stores the error
     * message, and it shows a custom toast whenever errorMessage is non-empty.
     */
    public final void handleSetResponse(String msgData) {
        WebSocketStringRequest request = new WebSocketStringRequest(msgData);
        ResponseWebSocket<String> response = request.parseResponse();

        if (!response.isSuccess()) {
            this.errorMessage = response.getErrMessage();
        }
        if (errorMessage != null && !errorMessage.isEmpty()) {
            ToastUtil.showCustomToast(this, errorMessage, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only runs after a vibrate toggle sent the user to policy settings. If access is still
        // denied, the switch is turned back off. Otherwise the preference is finally saved as
        // true.
        if (this.policyAccessPending) {
            if (this.isPolicyAccessDenied()) {
                this.sbVibrate.setOpened(false);
            } else {
                this.sbVibrate.setOpened(true);
                UserPrefs.setChatFreeDisturbVibrate(true);
            }
            this.policyAccessPending = false;
        }
    }

    /**
     * True only on Android N or later when notification policy access has not been granted.
     * Earlier versions always get false.
     */
    public final boolean isPolicyAccessDenied() {
        NotificationManager nm =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !nm.isNotificationPolicyAccessGranted()) {
            return true;
        }
        return false;
    }

    //加载设置
    public final void loadSettings() {
        NoticeSwitchRequest request = new NoticeSwitchRequest(UserPrefs.getToken(), UserPrefs.getAesKey());
        this.loadTask = new HttpTask(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object result) {
                String msg = null;
                if (result != null) {
                    ResponseDataBean networkResponse = (ResponseDataBean) result;
                    if (networkResponse.isSuccess() && networkResponse.getData() != null) {
                        // The response data is cast directly, so the request type must yield a
                        // NoticeSwitchBean.
                        NoticeSwitchBean responseBean = (NoticeSwitchBean) networkResponse.getData();

                        //设置总开关
                        if (responseBean.getNoticeSwitch() == 0)//0 means open global switch
                            getDisturbSwitch(NoticeSwitchActivity.this).setOpened(true);
                        else {
                            getDisturbSwitch(NoticeSwitchActivity.this).setOpened(false);
                        }

                        if (responseBean.getPhoneCallSwitch() == 1)//1 means open receiving phone calls
                            getPhoneCallSwitch(NoticeSwitchActivity.this).setOpened(true);
                        else {
                            getPhoneCallSwitch(NoticeSwitchActivity.this).setOpened(false);
                        }

                        //更新消息通知设置
                        syncSwitchStates();
                    } else {
                        msg = networkResponse != null ? networkResponse.getMsg() : null;
                    }
                }

                if (!TextUtils.isEmpty(msg)) {
                    new MessageDialog(NoticeSwitchActivity.this, msg).show();
                }
            }
        }, this, "NoticeSwitchActivity");
        this.loadTask.start(new Object[0]);
    }

    /**
     * Static accessors that the anonymous callback in loadSettings uses to reach the switches.
     */
    public static SwitchButton getDisturbSwitch(NoticeSwitchActivity activity) {
        return activity.sbDisturb;
    }

    public static SwitchButton getPhoneCallSwitch(NoticeSwitchActivity activity) {
        return activity.sbPhoneCall;
    }

    //更新方式信息
    public final void syncSwitchStates() {
        sbVibrate.setOpened(UserPrefs.isChatFreeDisturbVibrate());
        sbRingtone.setOpened(UserPrefs.isChatFreeDisturbRinger());
    }

    //发送设置命令(type : 0 打开 1 关闭)
    public final void sendGlobalNoDisturb(int type) {
        if (!serviceBound) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            //获取请求体
            Message msg = Message.obtain();
            //设置请求码
            msg.what = 105;
            //设置要接收的信使
            msg.replyTo = replyMessenger;
            //设置数据
            Bundle msgData = new Bundle();
            String data = WebSocketRequestWrap.requestSetGlobalNoDisturb(type);
            msgData.putString("param_data", data);
            msg.setData(msgData);
            //发送请求
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("NoticeSwitchActivity", "sendMessage() Exception : " + e.getMessage());
        }
    }

}
