/*
 * Shows a two-stage dialog that asks the user to set a password and then checks it. The first
 * stage shows only a hint, and the confirm button switches the dialog into password entry. In the
 * second stage, the typed password is checked locally and then sent to the server through
 * checkPassword. On success, the per-user password-set flag is stored, the listener's onVerified
 * runs and the dialog closes. Closing the dialog without success reports onCancel. The dialog has
 * no stage field; the visibility of etPwd decides which stage a click belongs to.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.garsatro.im.R;

import unnamed.ApiCall;
import unnamed.HttpTask;
import unnamed.ProhibitSmsLoginRequest;
import unnamed.ResultCallback;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * Description: 限制验证码登录的弹窗
 */
public class SecurityCodeLoginDialog extends Dialog {

    public TextView tvHintTitle;
    public TextView tvPwdTitle;
    public EditText etPwd;
    public Button btCancel;
    public Button btSure;

    /**
     * Holds the task from the most recent checkPassword call, so each confirm press replaces the
     * stored reference.
     */
    public HttpTask checkRequest;

    public VerifyListener verifyListener;
    /**
     * Set to true only by a successful server check. dismiss reads it to decide whether closing
     * counts as a cancel, and it stays true for any later dismissal.
     */
    public boolean verified = false;

    public SecurityCodeLoginDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void dismiss() {
        // Every close path passes through here, including the cancel button and outside-touch
        // cancel, so onCancel fires whenever the dialog closes before verification.
        super.dismiss();
        if (verifyListener != null && !verified) {
            verifyListener.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_security_code_login);
        // Fills the view fields through the generated binding, so it must run before any of them
        // are touched below.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        // Sets the starting hint stage; the confirm click handler relies on etPwd being GONE here
        // to tell the stages apart.
        tvHintTitle.setVisibility(View.VISIBLE);
        etPwd.setVisibility(View.GONE);
        tvPwdTitle.setVisibility(View.GONE);

        btSure.setText(R.string.string_go_setting);
        btCancel.setText(R.string.cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPwd.getVisibility() == View.VISIBLE) {
                    String pwd = etPwd.getText().toString();
                    String toastText = null;
                    // Local checks run before any request is sent. For example, "" gives
                    // password_dont_null, "abc12" (length 5) gives pwd_length_six_twenty, and
                    // "abc123" passes on to checkPassword.
                    if (pwd.isEmpty()) {
                        toastText = getContext().getResources().getString(R.string.password_dont_null);
                    } else if (pwd.length() < 6) {
                        toastText = getContext().getResources().getString(R.string.pwd_length_six_twenty);
                    }
                    if (!TextUtils.isEmpty(toastText)) {
                        ToastUtil.showToast(getContext(), toastText);
                        return;
                    }
                    checkPassword(pwd);
                } else {
                    // The first press only reveals the password views; no request is made.
                    showPasswordViews();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(), when the window exists: it is centred,
        // fills the screen width, wraps its height and has its decor padding removed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /**
     * Switches to the password stage and relabels both buttons; the cancel button still just
     * dismisses.
     */
    public final void showPasswordViews() {
        tvHintTitle.setVisibility(View.GONE);
        etPwd.setVisibility(View.VISIBLE);
        tvPwdTitle.setVisibility(View.VISIBLE);
        btSure.setText(R.string.security_prohibit_code_login_pwd_sure);
        btCancel.setText(R.string.security_prohibit_code_login_cancel);
    }

    public final void checkPassword(String password) {
        ProhibitSmsLoginRequest loginRequest = new ProhibitSmsLoginRequest(1, password, UserPrefs.getToken(), UserPrefs.getAesKey());
        checkRequest = new HttpTask<>(loginRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object response) {
                String toastText = null;
                // Resolves the toast text: a success bean gives check_pwd_success and sets
                // verified; a failure bean gives the server message; a null response or a null
                // message falls back to check_pwd_failed. An empty server message is not null, so
                // it skips the fallback, and no toast is shown.
                if (response != null) {
                    ResponseDataBean responseDataBean = (ResponseDataBean) response;
                    if (responseDataBean != null && responseDataBean.isSuccess()) {
                        toastText = getContext().getResources().getString(R.string.check_pwd_success);
                        verified = true;
                    } else if (responseDataBean != null) {
                        toastText = responseDataBean.getMsg();
                    }
                }
                if ((toastText == null)) {
                    toastText = getContext().getResources().getString(R.string.check_pwd_failed);
                }
                // verified is set before dismiss is called, so a successful check reports
                // onVerified and never onCancel.
                if (verified) {
                    // Records the password-set status for the current uid: true after success and
                    // false after any failure.
                    UserPrefs.setPsdSetStatus(UserPrefs.getUid(), true);
                    if (verifyListener != null) {
                        verifyListener.onVerified();
                    }
                    dismiss();
                } else {
                    UserPrefs.setPsdSetStatus(UserPrefs.getUid(), false);
                }
                if (!TextUtils.isEmpty(toastText)) {
                    ToastUtil.showToast(getContext(), toastText);
                }
            }
        }, getContext(), "SecurityCodeLoginDialog");
        checkRequest.start();
    }

    /**
     * onVerified is called at most once, just before the dialog closes after a successful check.
     * onCancel is called on each dismissal while unverified.
     */
    public interface VerifyListener {
        void onVerified();

        void onCancel();
    }
}
