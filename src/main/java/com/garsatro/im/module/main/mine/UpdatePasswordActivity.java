/*
 * Sets or changes the account password using an SMS verification code. The "data_setting_status"
 * intent extra picks set mode or change mode; this only changes the title, the button text and the
 * result messages. Requesting a code starts a 60-second countdown on the resend button, and that
 * label also blocks repeat requests. A text watcher on the two password fields and the code field
 * enables submit only when all three hold text. Submit runs validateInputs and then
 * updatePassword. Both requests use the saved login phone and countryCode, and both tasks are
 * cancelled in onDestroy.
 */
package com.garsatro.im.module.main.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.SendVerificationCodeParamBean;
import com.brasano.app.executor.request.UpdatePasswordBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.message.PhoneCodeSelectFragment;

import unnamed.ApiCall;
import unnamed.AppPreferences;
import unnamed.CountryCodeUtil;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LoginAction;
import unnamed.PhoneUtil;
import unnamed.ResultCallback;
import unnamed.SendVerificationCodeExecutor;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UpdatePasswordRequest;
import unnamed.UserPrefs;

public class UpdatePasswordActivity extends AppBaseActivity implements TextWatcher {

    @BindView(R.id.phone_et)
    EditText phone_et;
    /**
     * validateInputs compares this field with etNewPassword, so it serves as the confirmation
     * entry.
     */
    @BindView(R.id.asp_ed_old_password)
    EditText etPasswordConfirm;
    @BindView(R.id.asp_ed_new_password)
    EditText etNewPassword;
    @BindView(R.id.asp_tv_error)
    TextView asp_tv_error;
    @BindView(R.id.asp_bt_update_sure)
    Button btSure;

    @BindView(R.id.ar_rel_down)
    public RelativeLayout relDown;

    @BindView(R.id.asp_tv_phone_code_select)
    TextView tvPhoneCodeSelect;

    @BindView(R.id.ar_ll_code)
    public LinearLayout arRlCode;

    @BindView(R.id.ar_et_code)
    EditText arEtCode;

    @BindView(R.id.ar_bt_re_send)
    TextView arBtReSend;

    @BindView(R.id.al_img_load)
    public ImageView imgLoad;

    private HttpTask sendCodeTask;
    private HttpTask updatePasswordTask;

    PhoneCodeSelectFragment phoneCodeFragment;
    /**
     * Shows the chosen name on the label and closes the fragment; countryCode is worked out once
     * in initData, so a later choice here changes only the label.
     */
    private PhoneCodeSelectFragment.SelectListener codeSelectListener = new PhoneCodeSelectFragment.SelectListener() {
        @Override
        public void onSelectCancel() {
            phoneCodeFragment.dismiss();
        }

        @Override
        public void onSelectResult(String name) {
            tvPhoneCodeSelect.setText(name);
            phoneCodeFragment.dismiss();
        }
    };

    /**
     * Seconds left before another code can be requested; reset to 60 after each successful send
     * and counted down by countdownRunnable.
     */
    private int countdown = 60;
    //国家代码
    private String countryCode = "";
    private boolean isSettingPassword = true;

    @Override
    public void initData() {
        ButterKnife.bind(this);
        // The field's default of true is always replaced here, and a missing extra means change
        // mode.
        isSettingPassword = getIntent().getBooleanExtra("data_setting_status", false);
        if (isSettingPassword) {
            titleBar.titleText.setText(R.string.string_password_set);
            btSure.setText(R.string.affirm_set);
        } else {
            titleBar.titleText.setText(R.string.string_password_update);
            btSure.setText(R.string.affirm_alter);
        }

        String phoneCountryCode = AppPreferences.getInstance().getPhoneCountryCode();
        if (TextUtils.isEmpty(phoneCountryCode)) {
            tvPhoneCodeSelect.setText(getResources().getString(R.string.chinese_mainland));
        } else {
            tvPhoneCodeSelect.setText(phoneCountryCode);
        }
        String content = tvPhoneCodeSelect.getText().toString();
        if (content == null || content.equals("")) {
            countryCode = "86";
        } else {
            countryCode = CountryCodeUtil.getCountryCode(content);
        }
        // The prefilled phone is only checked for emptiness; both requests send
        // UserPrefs.getSaveLoginPhone() instead.
        phone_et.setText(ImCacheManager.getInstance().getUserPhone());
        // One watcher serves all three fields; the phone field is not watched, so it has no effect
        // on the submit state.
        etPasswordConfirm.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        arEtCode.addTextChangedListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(updatePasswordTask, "UpdatePasswordActivity");
        TaskCanceller.cancel(sendCodeTask, "UpdatePasswordActivity");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checks all three fields on every keystroke, whichever field changed.
        if (TextUtils.isEmpty(etPasswordConfirm.getText())
                || TextUtils.isEmpty(etNewPassword.getText())
                || TextUtils.isEmpty(arEtCode.getText())) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick({R.id.asp_bt_update_sure, R.id.ar_bt_re_send})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.asp_bt_update_sure://确定
                if (validateInputs()) {
                    updatePassword();
                }
                break;

            case R.id.ar_bt_re_send://获取验证码
                if (TextUtils.isEmpty(phone_et.getText().toString())) {
                    ToastUtil.showToast(this, getResources().getString(R.string.phone_not_null));
                    return;
                }
                // The resend label doubles as the countdown state: while it shows the please-wait
                // text, taps are ignored. Once countdownRunnable restores send_code, a new request
                // is allowed.
                boolean isReOrGet = arBtReSend.getText().toString().contains(getResources().getString(R.string.please_wait));
                if (isReOrGet) {
                    return;
                }
                sendVerificationCode();
                break;
        }
    }

    /**
     * The checks run in a fixed order and only the first failure is shown. For example, code
     * "1234", new password "abc12" and a different confirmation fail on length, because 5 is less
     * than 6, before the mismatch is checked. Success leaves any earlier error text in place.
     */
    private boolean validateInputs() {
        //检测填写是否符合规定
        String errorMsg = null;

        String phone = phone_et.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String passwordConfirm = etPasswordConfirm.getText().toString();
        String code = arEtCode.getText().toString();
        if (phone.isEmpty()) {
            errorMsg = getResources().getString(R.string.phone_not_null);
        } else if (code.isEmpty()) {
            errorMsg = getResources().getString(R.string.code_not_null);
        } else if (newPassword.isEmpty()) {
            errorMsg = getResources().getString(R.string.please_input_new_pwd);
        } else if (newPassword.length() < 6) {
            errorMsg = this.getResources().getString(R.string.pwd_length_six_twenty);
        } else if (!passwordConfirm.equals(newPassword)) {
            errorMsg = this.getResources().getString(R.string.two_pwd_not);
        } else if (!PhoneUtil.isValidPassword(newPassword)) {
            errorMsg = this.getResources().getString(R.string.pwd_guizhe);
        }

        if (errorMsg != null && !errorMsg.isEmpty()) {
            asp_tv_error.setText(errorMsg);
            return false;
        }
        return true;
    }

    //发送验证码
    private void sendVerificationCode() {
        // The phone number comes from the saved login, not from phone_et, and the action value
        // marks the code as being for a password change.
        SendVerificationCodeParamBean model = new SendVerificationCodeParamBean(countryCode, UserPrefs.getSaveLoginPhone(), LoginAction.changePwd.getValue());
        SendVerificationCodeExecutor sendVerificationCodeExe = new SendVerificationCodeExecutor(model);
        sendCodeTask = new HttpTask(sendVerificationCodeExe, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean resultBean) {
                // A null result gets the same toast as a transport error.
                if (resultBean == null) {
                    ToastUtil.showToastResId(UpdatePasswordActivity.this, R.string.text_websocket_disconnection_again);
                    return;
                }
                if (resultBean.isSuccess()) {
                    // Reset before posting, so each successful send starts from 60; the first tick
                    // shows 59.
                    countdown=60;
                    handler.post(countdownRunnable);
                    ToastUtil.showToast(UpdatePasswordActivity.this, UpdatePasswordActivity.this.getResources().getString(R.string.send_code_success));

                } else {
                    String msg = resultBean.getMsg();
                    ToastUtil.showCustomToast(UpdatePasswordActivity.this, msg, true);
                }
            }

        }, this, "UpdatePasswordActivity") {
            // These overrides on the anonymous HttpTask subclass report a transport failure and no
            // network with different toasts.
            @Override
            public void onError(Exception th) {
                ToastUtil.showToastResId(UpdatePasswordActivity.this, R.string.text_websocket_disconnection_again);
            }

            @Override
            public void onNetworkUnavailable() {
                ToastUtil.showToastResId(UpdatePasswordActivity.this, R.string.text_not_network);
            }
        };
        sendCodeTask.start();
    }

    private void updatePassword() {
        // 发送修改密码http请求
        UpdatePasswordBean model = new UpdatePasswordBean();
        String phone = UserPrefs.getSaveLoginPhone();
        model.setPhoneNumber(phone);
        model.setCode(arEtCode.getText().toString());
        model.setSerial(countryCode);
        model.setNew_pwd(etNewPassword.getText().toString());
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(model, UserPrefs.getToken(), UserPrefs.getAesKey());
        updatePasswordTask = new HttpTask<>(updatePasswordRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall httpCall, Object o) {
                // On success, a mode-specific success toast is shown and the screen closes. On a
                // server failure, its message goes to the error line. A null result or a null
                // server message falls back to the mode-specific failure text.
                String msg = null;
                boolean success = false;
                if (o != null) {
                    ResponseDataBean bean = (ResponseDataBean) o;
                    if (bean != null && bean.isSuccess()) {
                        if (isSettingPassword) {
                            msg = UpdatePasswordActivity.this.getResources().getString(R.string.set_pwd_success);

                        } else {
                            msg = UpdatePasswordActivity.this.getResources().getString(R.string.update_pwd_success);

                        }
                        success = true;
                    } else if (bean != null) {
                        msg = bean.getMsg();
                    }
                }

                if (msg == null) {
                    if (isSettingPassword) {
                        msg = UpdatePasswordActivity.this.getResources().getString(R.string.set_pwd_failed);
                    } else {
                        msg = UpdatePasswordActivity.this.getResources().getString(R.string.update_pwd_failed);
                    }
                }
                if (success) {
                    ToastUtil.showToast(UpdatePasswordActivity.this, msg);
                    UpdatePasswordActivity.this.finish();
                } else {
                    asp_tv_error.setText(msg);
                }

            }
        }, this, "UpdatePasswordActivity");
        updatePasswordTask.start();
    }

    /**
     * Both the enabled flag and the background drawable are switched together, so the button's
     * look always matches whether it responds.
     */
    private void setSubmitEnabled(boolean isEnabled) {
        if (isEnabled) {
            btSure.setEnabled(true);
            btSure.setBackgroundResource(R.drawable.select_btn_login);
        } else {
            btSure.setEnabled(false);

            btSure.setBackgroundResource(R.drawable.btn_blue_login_jin);

        }
    }

    /**
     * 验证码倒计时，每秒刷新一次按钮文字
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The counter is decremented before it is shown, so 60 displays as 59s. Each tick
            // reschedules itself one second later until the count reaches 0, which restores
            // send_code and stops the loop.
            countdown--;
            if (countdown > 0) {
                arBtReSend.setText(UpdatePasswordActivity.this.getResources().getString(R.string.please_wait) + "(" + countdown + "s)");
                handler.postDelayed(this, 1000);
            } else {
                arBtReSend.setText(R.string.send_code);
            }
        }
    };
}
