/*
 * Screen where the user types a verification code on an on-screen number pad and submits it for
 * one of three flows, chosen by the send_code_type extra: register (0, also the default), login
 * (1) or phone change (2). initData must run first, because it binds the views, starts the resend
 * countdown and wires the keypad, the completion listener and the resend button. Each flow runs
 * its request through an HttpTask kept in httpTask, then either stores the session and finishes
 * with a result code or shows the server's message. The phone-change flow also binds the web
 * socket service so it can send a logout before handing over to login.
 */
package com.garsatro.im.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.LoginDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.widget.VercodeInputView.VercodeInputEditText;
import com.garsatro.im.widget.VercodeInputView.VerificationAction;

import java.io.File;

import unnamed.ApiCall;
import unnamed.AppPreferences;
import unnamed.ChangePhoneRequest;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.LogUtil;
import unnamed.LoginByCodeRequest;
import unnamed.MessageDialog;
import unnamed.NetworkStateMonitor;
import unnamed.NumberKeypadAdapter;
import unnamed.RegisterSmsCodeRequest;
import unnamed.ResultCallback;
import unnamed.SendCodeRequest;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class InputCheckCodeActivity extends AppBaseActivity {

    public VercodeInputEditText verifyCode_et;
    public TextView user_phone_tv;
    public GridView vercode_num_gv;
    public TextView btGetCode;
    /**
     * Set to this activity and used as the context for toasts, dialogs and the phone-change
     * HttpTask.
     */
    public Context hostContext;
    public HttpTask httpTask;
    public String userPhone;
    public int sendCodeType;
    public String countryCode;

    /**
     * Created in initData; both the runnable below and sendVerifyCode post through it, so nothing
     * may post countdownRunnable before initData runs.
     */
    public Handler countdownHandler;
    public int countdownSeconds = 60;
    /**
     * Each tick decrements first, then either shows the wait label with the seconds left and
     * reposts in one second, or at 0 restores the send_code label and stops. Starting from 60, the
     * label reads (59s) down to (1s) before the send label returns.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                btGetCode.setText(getResources().getString(R.string.please_wait) + "(" + countdownSeconds + "s)");
                countdownHandler.postDelayed(this, 1000L);
            } else {
                btGetCode.setText(getResources().getString(R.string.send_code));
            }

        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_input_check_code;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void initData() {
        // Fills the four view fields through InputCheckCodeActivity_ViewBinding, and every later
        // line here that touches those views depends on it.
        ButterKnife.bind(this);
        hostContext = InputCheckCodeActivity.this;
        countdownHandler = new Handler();
        // The first tick comes 100 ms later and already shows 59s.
        countdownHandler.postDelayed(countdownRunnable, 100); // start the resend countdown


        userPhone = getIntent().getStringExtra("user_phone");
        countryCode = getIntent().getStringExtra("country_code");
        // A missing extra gives 0, which dispatchVerify treats as registration.
        sendCodeType = getIntent().getIntExtra("send_code_type", 0);

        // Only the phone-change flow uses the service, for the logout that sendWebSocketLogout
        // sends.
        if (sendCodeType == 2) {
            bindWebSocketService();
        }
        initTitle(sendCodeType);
        user_phone_tv.setText(userPhone);

        NumberKeypadAdapter numberAdapter = new NumberKeypadAdapter(this);
        vercode_num_gv.setAdapter(numberAdapter);
        vercode_num_gv.setVerticalScrollBarEnabled(false);
        vercode_num_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edits go in at the cursor. Keys 0 to 8 insert position + 1, so key 4 inserts 5,
                // and key 9 does nothing.
                int index = verifyCode_et.getSelectionStart();
                if (position == 11) {  // key 11 deletes the character before the cursor
                    // With the cursor at 0, index - 1 would be -1, so the delete is skipped.
                    if (index > 0)
                        verifyCode_et.getText().delete(index - 1, index);
                } else if (position == 10) { // key 10 enters 0
                    verifyCode_et.getText().insert(index, String.valueOf(0));
                } else if (position != 9) {
                    verifyCode_et.getText().insert(index, String.valueOf(position + 1));
                }
            }
        });

        verifyCode_et.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) { // the full code has been entered
                // Submission happens here as soon as the last digit lands.
                LogUtil.warnWithTag("InputCheckCodeActivity", "check_code-------->" + s.toString());
                dispatchVerify(sendCodeType, s.toString());
            }
        });
        btGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instead of tracking state, the listener reads the label: a tap resends only when
                // the label equals or contains the send_code string, which the countdown puts back
                // once it reaches 0.
                String title = "";
                if (v instanceof TextView) {
                    title = ((TextView) v).getText().toString();
                } else if (v instanceof Button) {
                    title = ((Button) v).getText().toString();
                }

                if (title != null && (getResources().getString(R.string.send_code).equals(title) || title.indexOf(getResources().getString(R.string.send_code)) >= 0)) {
                    sendVerifyCode();
                }
            }
        });
    }

    /**
     * Any sendCodeType other than 0, 1 or 2 drops the code without feedback.
     */
    public final void dispatchVerify(int sendCodeType, String verCode) {
        switch (sendCodeType) {
            case 0: // register
                registerWithVerifyCode(verCode);
                break;
            case 1: // login
                loginWithVerifyCode(verCode);
                break;
            case 2: // change phone
                verifyPhoneChange(verCode);
                break;
        }
    }

    /**
     * Sends the country code, the trimmed number shown on screen, the code and the stored auth
     * token and key. On state 0 it shows a dialog that a touch outside cannot close. A null result
     * or an error only shows a toast, and any other state shows the server message.
     */
    public final void verifyPhoneChange(String verCode) {
        final String userMobile = user_phone_tv.getText().toString().trim();
        ChangePhoneRequest request = new ChangePhoneRequest(
                countryCode,
                userMobile,
                verCode,
                UserPrefs.getAuthToken(),
                UserPrefs.getAuthKey());
        httpTask = new HttpTask(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> shareDBean, ResponseDataBean result) {
                if (result == null) {
                    ToastUtil.showToastResId(hostContext, R.string.load_failed);
                    return;
                }
                if (result.getState() == 0) {
                    // The listener ignores both action and result, so any dialog action leads to
                    // proceedAfterVerify.
                    Dialog dialog = new MessageDialog(hostContext, getResources().getString(R.string.string_cozy_hint), getResources().getString(R.string.phone_yi_update_re_login), false, 100, new MessageDialog.TipDialogListener() {
                        @Override
                        public void onAction(int action, boolean result) {
                            proceedAfterVerify();
                        }
                    });
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    ToastUtil.showToast(hostContext, result.getMsg());
                }
            }
        }, hostContext, "InputCheckCodeActivity") {
            @Override
            public void onError(Exception ignored) {
                ToastUtil.showToastResId(this.context, R.string.text_not_network);
            }
        };
        httpTask.execute(new Object[0]);
    }

    /**
     * Sends Messenger message 120 to the bound service, carrying the logout request string under
     * param_data. It returns silently when the service isn't bound and only logs a
     * RemoteException.
     */
    public final void sendWebSocketLogout() {
        if (!serviceBound)
            return;

        try {
            Message message = Message.obtain();
            message.what = 120;
            Bundle data = new Bundle();
            data.putString("param_data", WebSocketRequestWrap.requestLogout());
            message.setData(data);
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("InputCheckCodeActivity", "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }

    /**
     * With no connection it only toasts and returns, leaving this screen open. The socket logout
     * goes out only when a session is cached and the service is bound, but logoutAndGoToLogin runs
     * either way.
     */
    public void proceedAfterVerify() {
        if (!NetworkStateMonitor.getInstance().isConnected()) {
            ToastUtil.showToastResId(getBaseContext(), R.string.text_not_network);
            return;
        }
        if (ImCacheManager.getInstance().isLoggedIn()) {
            if (serviceBound)
                sendWebSocketLogout();
        }
        logoutAndGoToLogin();
    }

    /**
     * Every flow gets the same input_code title.
     */
    public final void initTitle(int sendCodeType) {
        String title = getResources().getString(R.string.input_code);
        setTitleText(title);
    }

    /**
     * Requests a new code for the number taken from the intent. Only the messages To_Regist and
     * To_Login count as success: they reset the countdown to 60 and post a tick at once, so the
     * label shows 59s. Any other message appears in a dialog, while a null result or an error
     * shows the reconnect toast.
     */
    public final void sendVerifyCode() {
        SendCodeRequest request = new SendCodeRequest(countryCode, userPhone);
        httpTask = new HttpTask(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> reqData, ResponseDataBean result) {
                if (result == null) {
                    ToastUtil.showToastResId(InputCheckCodeActivity.this, R.string.text_websocket_disconnection_again);
                    return;
                }
                String msg = result.getMsg();
                if ("To_Regist".equals(msg)
                        || "To_Login".equals(msg)) {
                    countdownSeconds = 60;
                    countdownHandler.post(countdownRunnable);
                    ToastUtil.showToastResId(InputCheckCodeActivity.this, R.string.send_code_success);
                } else {
                    msg = result.getMsg();
                    MessageDialog messageDialog = new MessageDialog(InputCheckCodeActivity.this, msg);
                    messageDialog.show();
                }
            }
        }, InputCheckCodeActivity.this, "InputCheckCodeActivity") {
            @Override
            public void onError(Exception ignored) {
                ToastUtil.showToastResId(InputCheckCodeActivity.this, R.string.text_websocket_disconnection_again);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.showToastResId(InputCheckCodeActivity.this, R.string.text_not_network);
            }
        };
        httpTask.execute(new Object[0]);
    }

    /**
     * On state 0 with data, the token, AES key and nickname go to finishLoginSession, while state
     * 0 with null data does nothing. Any other state shows the server message as a custom toast,
     * and a null response shows the reconnect toast.
     */
    public final void loginWithVerifyCode(String verCode) {
        final String userMobile = user_phone_tv.getText().toString().trim();
        LoginByCodeRequest loginRequest = new LoginByCodeRequest(countryCode, userMobile, verCode);
        httpTask = new HttpTask(loginRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> responseEntity, ResponseDataBean response) {
                if (response != null) {
                    if (response.getState() == 0) {
                        // getData() is cast directly, so data of any other type would throw
                        // ClassCastException here.
                        LoginDataBean loginDBean = (com.brasano.app.executor.response.LoginDataBean) response.getData();
                        if (loginDBean != null) {
                            String token = loginDBean.getToken();
                            String aesKey = loginDBean.getAesKey();
                            String nickname = loginDBean.getNickname();
                            finishLoginSession(userMobile, token, aesKey, nickname);
                        }
                    } else {
                        String msg = response.getMsg();
                        ToastUtil.showCustomToast(hostContext, msg, true);
                    }
                } else {
                    ToastUtil.showToastResId(hostContext, R.string.text_websocket_disconnection_again);
                }
            }
        }, this, "InputCheckCodeActivity") {
            @Override
            public void onError(Exception ignored) {
                ToastUtil.showToastResId(this.context, R.string.text_websocket_disconnection_again);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.showToastResId(this.context, R.string.text_not_network);
            }
        };
        httpTask.execute(new Object[0]);
    }

    /**
     * Sends the code with an empty fourth argument. Success needs state 0 and non-null data.
     * Otherwise a dialog shows the server message only when it is non-empty, so an empty message
     * fails without feedback.
     */
    public final void registerWithVerifyCode(String verCode) {
        RegisterSmsCodeRequest request = new RegisterSmsCodeRequest(countryCode, userPhone, verCode, "");
        httpTask = new HttpTask(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> shareDBean, ResponseDataBean result) {
                if (result == null) {
                    ToastUtil.showToastResId(InputCheckCodeActivity.this, R.string.text_websocket_disconnection_again);
                    return;
                }
                if (result.getState() == 0 && result.getData() != null) {
                    LoginDataBean loginDBean = (com.brasano.app.executor.response.LoginDataBean) result.getData();
                    if (loginDBean != null) {
                        String token = loginDBean.getToken();
                        String aesKey = loginDBean.getAesKey();
                        saveSessionAndFinish(token, aesKey);
                    }
                } else {
                    String msg = result.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        Dialog dialog = new MessageDialog(InputCheckCodeActivity.this,
                                msg);
                        dialog.show();
                    }
                }
            }
        }, this, "InputCheckCodeActivity") {
            @Override
            public void onError(Exception ignored) {
                ToastUtil.showToastResId(this.context, R.string.text_websocket_disconnection_again);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.showToastResId(this.context, R.string.text_not_network);
            }
        };
        httpTask.execute(new Object[0]);
    }

    /**
     * Stores the registration session under userPhone. deleteOnExit only schedules the cached
     * image file for removal when the VM exits. openForUser runs before the setters, so they write
     * after the store for this number has been opened.
     */
    public final void saveSessionAndFinish(String token, String aesKey) {
        File face = ImageCacheManager.getInstance().getCacheFile();
        if (face != null)
            face.deleteOnExit();
        AppPreferences.getInstance().setLastAccount(userPhone);
        UserPrefs.getInstance().openForUser(getApplicationContext(), userPhone);
        UserPrefs.setAesKey(aesKey);
        UserPrefs.setToken(token);
        UserPrefs.setAccount(userPhone);
        UserPrefs.setPhone(userPhone);
        UserPrefs.setExtraInfo("");

        // 1 equals Activity.RESULT_FIRST_USER, the same code finishLoginSession returns when the
        // nickname is empty.
        setResult(1);
        finish();
    }

    /**
     * Takes the same session steps for login, keyed by userMobile (the trimmed text of the phone
     * view that initData filled from userPhone). The phone itself is stored from userPhone, and
     * extra info is left untouched.
     */
    public final void finishLoginSession(String userMobile, String token, String aesKey, String nickname) {
        File face = ImageCacheManager.getInstance().getCacheFile();
        if (face != null)
            face.deleteOnExit();
        AppPreferences.getInstance().setLastAccount(userMobile);

        UserPrefs.getInstance().openForUser(getApplicationContext(), userMobile);
        UserPrefs.setAesKey(aesKey);
        UserPrefs.setToken(token);
        UserPrefs.setAccount(userMobile);
        UserPrefs.setPhone(userPhone);

        // An empty or null nickname returns RESULT_FIRST_USER (1); otherwise the result is
        // RESULT_OK (-1), so the caller can tell the two outcomes apart.
        if (TextUtils.isEmpty(nickname)) {
            setResult(Activity.RESULT_FIRST_USER);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Message 113 only logs its result_data string, and every other code goes to the base class.
     * Any exception, including one thrown by the base handler, is swallowed, so a bad message
     * can't crash this screen.
     */
    @Override
    public void onServiceMessage(Message message) {
        if (message == null)
            return;
        try {
            switch (message.what) {
                case 113:
                    Bundle data = message.getData();
                    if (data != null) {
                        String json = data.getString("result_data");
                        LogUtil.warnWithTag("InputCheckCodeActivity", json);
                    }
                    break;
                default:
                    super.onServiceMessage(message);
                    break;
            }
        } catch (Exception e) {
            // failures while handling a service message are ignored
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each request replaces httpTask, so only the most recent one is cancelled here.
        TaskCanceller.cancel(httpTask, "InputCheckCodeActivity");
    }


}
