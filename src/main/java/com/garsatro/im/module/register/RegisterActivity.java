/*
 * Drives the second step of phone registration. The user enters a nickname and the SMS code, and
 * the screen submits them together with the phone number and country code from the launching
 * intent. A 60-second countdown in tvTime runs from startup and after each successful resend, then
 * gives way to the resend link. Resend and submit each build an HttpTask and store it in the
 * shared request field, which onDestroy cancels. A successful submission saves the returned token
 * and AES key with the phone and nickname into preferences, returns RESULT_OK and closes the
 * activity.
 */
package com.garsatro.im.module.register;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.LoginDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import java.io.File;

import unnamed.AppPreferences;
import unnamed.HttpTask;
import unnamed.ImageCacheManager;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.RegisterSmsCodeRequest;
import unnamed.ResultCallback;
import unnamed.SendSmsCodeRequest;
import unnamed.ApiCall;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class RegisterActivity extends AppBaseActivity {
    public EditText etNickName;
    public EditText etCode;
    public TextView tvReSend;
    public TextView tvTime;
    public Button btCommit;

    /**
     * Read from the intent in initStatusBar and sent with both the code request and the
     * registration.
     */
    public String phone;
    public String countryCode;
    /**
     * Holds the last task started by either request method. Starting a new task overwrites this
     * reference, so onDestroy cancels only the latest one.
     */
    public HttpTask request;
    /**
     * Seconds left before resend is offered; the runnable decrements it before showing it.
     */
    public int countdown;
    public Handler countdownHandler;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Binds the widget fields, which are null before this call.
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("user_phone");
        countryCode = getIntent().getStringExtra("country_code");
        countdownHandler = new Handler();
        setTitleText(getString(R.string.registering));
        countdown = 60;
        // With countdown at 60, the first tick comes after 100 ms and shows 59s, then one tick
        // follows each second.
        countdownHandler.postDelayed(countdownRunnable, 100);
    }

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is decremented first, so from 1 it drops to 0. That last tick hides the
            // timer and shows the enabled resend link instead of displaying 0s.
            countdown--;
            if (countdown > 0) {
                tvTime.setVisibility(View.VISIBLE);
                tvReSend.setVisibility(View.GONE);
                tvTime.setText(countdown + "s");
                // The runnable reposts itself only while the count is positive; the else branch
                // posts nothing, so the loop stops there.
                countdownHandler.postDelayed(this, 1000);
            } else {
                tvTime.setVisibility(View.GONE);
                tvReSend.setVisibility(View.VISIBLE);
                if (tvReSend != null) {
                    tvReSend.setEnabled(true);
                }
            }

        }
    };
    @Override
    public void initData() {
        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
                // Stays disabled until the request callback, error handler or no-network handler
                // re-enables it, which blocks repeated taps while a request is in flight.
                tvReSend.setEnabled(false);
            }
        });
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first failure shows its dialog and returns. The
                // order is empty nickname, then a nickname over 16 characters (17 characters gives
                // the length hint), then an empty code.
                if (TextUtils.isEmpty(etNickName.getText())) {
                    new MessageDialog(RegisterActivity.this,
                            getResources().getString(R.string.please_enter_nick_name))
                            .show();
                    return;
                } else if (etNickName.getText().length() < 1
                        || etNickName.getText().length() > 16) {
                    new MessageDialog(RegisterActivity.this,
                            getResources().getString(R.string.nick_name_max_num_hint))
                            .show();
                    return;
                } else if (TextUtils.isEmpty(etCode.getText())) {
                    new MessageDialog(RegisterActivity.this,
                            getResources().getString(R.string.enter_code))
                            .show();
                    return;
                }
                submitRegistration();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same tag both tasks were created with.
        TaskCanceller.cancel(request, "RegisterActivity");
    }

    public final void submitRegistration() {
        // Code and nickname are read from the fields exactly as typed, with no trimming.
        RegisterSmsCodeRequest startRequest = new RegisterSmsCodeRequest(countryCode,
                phone, etCode.getText().toString(), etNickName.getText().toString());

        request = new HttpTask(startRequest,
                new ResultCallback<ResponseDataBean>() {
                    @Override
                    public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                        if (result == null) {
                            ToastUtil.showToastResId(RegisterActivity.this,
                                    R.string.text_websocket_disconnection_again);
                        } else {
                            LogUtil.warnWithTag("RegisterActivity", "返回值msg:" + result.getMsg());
                            // Only state 0 with non-null data counts as success; the data is then
                            // cast to LoginDataBean to read its token and AES key. Any other state
                            // shows the server's message, if there is one.
                            if (result.getState() == 0 && result.getData() != null) {
                                LoginDataBean data = (LoginDataBean) result.getData();
                                if (data != null) {
                                    String token = data.getToken();
                                    String aesKey = data.getAesKey();

                                    //验证码通过后的处理 -- 主要是登录处理
                                    saveLoginAndFinish(token, aesKey);

                                }
                            } else {
                                String msg = result.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    new MessageDialog(RegisterActivity.this,
                                            msg).show();
                                }
                            }
                        }
                    }
                },
                this, "RegisterActivity") {
            // Both failure paths only show a toast; unlike the code request, nothing here touches
            // the resend link.
            @Override
            public void onError(Exception e) {
                ToastUtil.showToastResId(context,
                        R.string.text_websocket_disconnection_again);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.showToastResId(context,
                        R.string.text_not_network);
            }
        };
        request.start(new Object[0]);
    }

    public final void requestVerifyCode() {
        SendSmsCodeRequest sendSmsCodeRequest =
                new SendSmsCodeRequest(countryCode, phone);

        request = new HttpTask(sendSmsCodeRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall task, ResponseDataBean resultBean) {
                if (resultBean == null) {
                    ToastUtil.showToastResId(RegisterActivity.this,
                            R.string.text_websocket_disconnection_again);
                    return;
                }
                String msg = resultBean.getMsg();
                // Either reply means a code was sent. The countdown restarts from 60 with an
                // immediate tick showing 59s, and a success dialog appears.
                if ("To_Regist".equals(msg) || "To_Login".equals(msg)) {
                    if (countdownHandler != null) {
                        countdown = 60;
                        countdownHandler.post(countdownRunnable);
                    }
                    new MessageDialog(RegisterActivity.this,
                            getResources().getString(R.string.send_code_success)).show();
                } else {
                    String message = resultBean.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        new MessageDialog(RegisterActivity.this,
                                message).show();
                    }
                }
                // Runs for every non-null reply, success or not, so the link is clickable again
                // once the callback finishes.
                if (tvReSend != null) {
                    tvReSend.setEnabled(true);
                }
            }
        }, this, "RegisterActivity") {
            @Override
            public void onError(Exception e) {
                ToastUtil.showToastResId(RegisterActivity.this,
                        R.string.text_websocket_disconnection_again);
                if (tvReSend != null) {
                    tvReSend.setEnabled(true);
                }
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.showToastResId(RegisterActivity.this,
                        R.string.text_not_network);
                if (tvReSend != null) {
                    tvReSend.setEnabled(true);
                }
            }
        };

        request.start(new Object[0]);
    }

    public final void saveLoginAndFinish(String token, String aesKey) {
        //如果存在 则删掉
        File file =
                ImageCacheManager.getInstance().getCacheFile();
        if (file != null) {
            // deleteOnExit only schedules removal for when the virtual machine exits, so the file
            // stays in place for now.
            file.deleteOnExit();
        }
        AppPreferences.getInstance().setPhoneNumber(phone);
        // UserPrefs is initialized for this phone before the static setters store the AES key,
        // token, phone and nickname.
        UserPrefs.getInstance().init(getApplicationContext(),
                phone);
        UserPrefs.setAesKey(aesKey);
        UserPrefs.setToken(token);
        UserPrefs.setPhoneNumMd5(phone);
        //记住本次登录的信息
        UserPrefs.setSaveLoginPhone(phone);
        UserPrefs.setNickName(etNickName.getText().toString());
        // RESULT_OK tells the launching screen that registration succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
