/*
 * Confirms a scanned QR-code web login from the phone. It reads the code id from the intent,
 * registers with a bound local service through Messengers and reports the scan to the server from
 * a background task. Continue sends an HTTP authorization request with the code id, token and AES
 * key. The reply sets the "save hold" preference and closes the screen. Switch sends a login
 * message through the service's WebSocket, or first asks the service to connect. Service replies
 * 108, 109 and 113 update the started flag or trigger a reconnect.
 */
package com.garsatro.im.module.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.ToAuthorizationPCRequestBean;
import com.brasano.app.executor.request.WebScanSuccessRequestBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import unnamed.ApiCall;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LoginSocketExecutor;
import unnamed.LogUtil;
import unnamed.NetworkStateMonitor;
import unnamed.ReceiveAppScanSuccessRequest;
import unnamed.ResultCallback;
import unnamed.TaskExecutor;
import unnamed.ToAuthorizationPCRequest;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class WebLoginActivity extends AppBaseActivity {

    public LoadingDialog loadingDialog;
    /**
     * Read from the intent extra "key_sid" and sent with both the scan-success report and the
     * authorization request.
     */
    public String sid; // 二维码ID
    public LinearLayout layoutContinue;
    public TextView tvContinue;
    public TextView tvCancel;
    public TextView tvSwitch;
    public LinearLayout layoutSwitch;


    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // getStringExtra gives null when the extra is absent, and that null is then passed on in
        // both requests.
        sid = getIntent().getStringExtra("key_sid");
        loadingDialog = new LoadingDialog(this);
        // registerClient returns at once while serviceBound is false, so if the service is not yet
        // bound here this call registers nothing.
        registerClient();
    }

    @Override
    public void initData() {
        layoutContinue = findViewById(R.id.aw_ll_continue);
        layoutSwitch = findViewById(R.id.aw_ll_switch);
        tvContinue = findViewById(R.id.aw_tv_continue);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is only a notice. The authorization goes over HTTP and is sent whether
                // or not the cache reports ready.
                if (!ImCacheManager.getInstance().isReady()) {
                    ToastUtil.showToastResId(getBaseContext(), R.string.text_websocket_disconnection);
                }
                execToAuthorizationPCLogin2();
            }
        });
        tvCancel = findViewById(R.id.aw_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSwitch = findViewById(R.id.aw_tv_switch);
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStateMonitor.getInstance().isOnline()) {
                    // The dialog is dismissed in onServiceMessage when the service sends any
                    // message back.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    // With the socket started, the login message goes out with prepare 1.
                    // Otherwise only a connect request (106) is sent and no switch message follows
                    // from this click.
                    if (ImCacheManager.getInstance().isStarted()) {
                        sendSwitchRequest(1);
                    } else {
                        connectWebSocket();
                    }
                } else {
                    ToastUtil.showToastResId(getBaseContext(), R.string.text_not_network);
                }
            }
        });
        // The continue row starts visible and the switch row hidden.
        showLoginButtons();
        // Reports the scan with action "scanSuccess", the code id, token and AES key through
        // TaskExecutor, and does not wait for or read a result.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WebScanSuccessRequestBean dataBean = new WebScanSuccessRequestBean();
                dataBean.setAction("scanSuccess");
                dataBean.setSid(sid);
                ReceiveAppScanSuccessRequest request = new ReceiveAppScanSuccessRequest(
                        dataBean, UserPrefs.getToken(), UserPrefs.getAesKey());
                request.call();
            }
        });
    }

    /**
     * 向本地服务注册当前页面的消息接收者
     */
    @Override
    public void registerClient() {
        // serviceMessenger is only used once the service is bound.
        if (!serviceBound) return;
        // 1005 registers replyMessenger as the reply target. Without it, onServiceMessage
        // receives nothing for this screen.
        Message msg = Message.obtain(null, 1005, 0, 0);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebLoginActivity", "与本地Service建立连接失败 Exception : " + e.getMessage());
        }
    }

    /**
     * =========================================================================================
     * 监听物理返回键事件，如果是登录保留状态，则不做任何响应，返回true消耗此事件
     * =========================================================================================
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Save hold becomes true after a successful authorization. It becomes false after a
            // failed one, or after a 113 reply during a switch.
            if (UserPrefs.isSaveHold()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After dismissal the field is nulled, which is why later uses check loadingDialog for
        // null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Cancels a pending exitRunnable post so it cannot finish the screen after it has stopped.
        exitHandler.removeCallbacks(exitRunnable);
    }

    @Override
    public void unregisterClient() {
        super.unregisterClient();
        // Unlike registerClient, this checks serviceMessenger for null rather than serviceBound.
        if (serviceMessenger == null) {
            return;
        }
        try {
            // Sends message 119 with the same replyMessenger that registerClient sent with 1005.
            Message msg = Message.obtain();
            msg.what = 119;
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebLoginActivity", "sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }

    public final void connectWebSocket() {
        if (!serviceBound) return;
        try {
            // Message 106 asks the service to open the WebSocket. Its started state comes back as
            // 108 or 109.
            Message msg = Message.obtain(null, 106);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebLoginActivity", "建立WebSocket连接失败 Exception : " + e.getMessage());
        }
    }

    public final void reconnectWebSocket() {
        if (!serviceBound) return;
        try {
            // Message 107 asks the service to reconnect. It is sent from onServiceMessage after a
            // 113 reply to a switch.
            Message msg = Message.obtain(null, 107);
            serviceMessenger.send(msg);

        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebLoginActivity", "建立WebSocket连接失败 Exception : " + e.getMessage());
        }
    }

    public final void execToAuthorizationPCLogin2() {
        LogUtil.warnWithTag("WebLoginActivity", " execToAuthorizationPCLogin() ");
        ToAuthorizationPCRequestBean dataBean = new ToAuthorizationPCRequestBean();
        dataBean.setAesKey(UserPrefs.getAesKey());
        // The current time in milliseconds travels with the code id and AES key in the request
        // body.
        dataBean.setNow(System.currentTimeMillis());
        dataBean.setSid(sid);

        ToAuthorizationPCRequest authRequest = new ToAuthorizationPCRequest(dataBean,
                UserPrefs.getToken(), UserPrefs.getAesKey());
        // The task is kept in the request field and reports back through the callback below.
        request = new HttpTask<>(authRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object object) {
                // A null result returns without finishing, so the screen stays open.
                if (object == null) return;
                ResponseDataBean responseDataBean = (ResponseDataBean) object;
                if (responseDataBean == null) return;
                if (responseDataBean.isSuccess()) {
                    ToastUtil.showToast(WebLoginActivity.this, getResources().getString(R.string.login_web_success));
                    // From here on the back key is swallowed by onKeyDown.
                    UserPrefs.setSaveHold(true);
                    setResult(RESULT_OK);
                } else {
                    UserPrefs.setSaveHold(false);
                    String msg = responseDataBean.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(WebLoginActivity.this, msg);
                    }
                }
                // The screen closes on success and on failure alike. Only success sets RESULT_OK.
                finish();
            }
        }, this, "WebLoginActivity");
        request.execute(new Object[0]);
    }

    public void showLoginButtons() {
        layoutContinue.setVisibility(View.VISIBLE);
        layoutSwitch.setVisibility(View.GONE);
    }

    /**
     * 向本地服务发送切换指令
     */
    public final void sendSwitchRequest(int prepare) {
        LogUtil.warnWithTag("WebLoginActivity", " sendRequestMessageBySwitch() ");
        if (!serviceBound) return;
        // Set before sending so a later 113 reply triggers the reconnect. The flag stays set even
        // if the send throws.
        switching = true;
        try {
            Message msg = Message.obtain();
            msg.what = 110;
            Bundle bundle = new Bundle();
            String dataStr = LoginSocketExecutor.buildLoginMessage(prepare);
            bundle.putString("param_data", dataStr);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebLoginActivity", "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * Set only by exitRunnable, just before finish.
     */
    public boolean exiting;
    /**
     * True from sendSwitchRequest until the first 113 reply clears it.
     */
    public boolean switching;
    /**
     * Created during construction, so it posts to the activity's own thread.
     */
    public Handler exitHandler = new Handler();
    /**
     * Posted on exitHandler to dismiss the dialog and close the screen, marking exiting first.
     */
    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            exiting = true;
            finish();
        }
    };


    public HttpTask request;

    @Override
    public void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        Bundle data = msg.getData();
        // Any incoming message, handled or not, dismisses the loading dialog before the data
        // check.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (data == null) return;
        try {
            switch (msg.what) {
                // 108 and 109 record whether the service's WebSocket is started, which the switch
                // click reads.
                case 108:
                    ImCacheManager.getInstance().setStarted(true);
                    break;
                case 109:
                    ImCacheManager.getInstance().setStarted(false);
                    break;
                case 113:
                    // Only acted on during a switch. Clearing the flag first keeps a repeated 113
                    // from reconnecting twice.
                    if (switching) {
                        switching = false;
                        UserPrefs.setSaveHold(false);
                        reconnectWebSocket();
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_weblogin;
    }
}
