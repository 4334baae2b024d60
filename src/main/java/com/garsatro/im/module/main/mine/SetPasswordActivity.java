/*
 * Lets a signed-in user set a password. The confirm field's text watcher only changes the button's
 * background. Pressing the button runs validateInput, and only if that passes does updatePassword
 * send the new password with an HTTP task. The task is tagged with the class name so onDestroy can
 * cancel it. Both the validation error and the server error are shown in asp_tv_error.
 */
package com.garsatro.im.module.main.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.UpdatePasswordBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import unnamed.ApiCall;
import unnamed.EditPasswordRequest;
import unnamed.HttpTask;
import unnamed.PhoneUtil;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/*
 * 设置安全密码界面
 */

public class SetPasswordActivity extends AppBaseActivity {
    EditText etPassword;
    EditText etPasswordConfirm;
    Button btSure;
    TextView asp_tv_error;

    /**
     * Kept so onDestroy can cancel a request still running when the screen closes.
     */
    private HttpTask updatePasswordTask;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_password;
    }


    @Override
    public void initData() {
        ButterKnife.bind(SetPasswordActivity.this);
        titleBar.titleText.setText(R.string.string_password_set);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is clickable whatever its background looks like; this check is what
                // actually gates the request.
                if (validateInput()) {
                    updatePassword();
                }
            }
        });

        etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button looks enabled only when both fields are non-empty. The password is
                // trimmed here, so a password of only spaces counts as empty. Typing in the first
                // field alone does not update the look.
                boolean btnSureClickable = true;
                //确认密码不为空，密码也不为空则为可点击时的背景
                if (TextUtils.isEmpty(s) || s.length() <= 0) {
                    btnSureClickable = false;
                } else {
                    String password = etPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(password) || password.length() <= 0) {
                        btnSureClickable = false;
                    }
                }
                if (btnSureClickable) {
                    // 按钮可点击，恢复背景图片
                    btSure.setBackgroundResource(R.drawable.select_btn_login);
                } else {
                    btSure.setBackgroundResource(R.drawable.btn_blue_login_jin);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancelRequest(updatePasswordTask, SetPasswordActivity.class.getSimpleName());
    }

    /**
     * 验证用户输入的合法性
     */
    private boolean validateInput() {
        // Checks run in a fixed order and the first failure wins: empty password, fewer than 6
        // characters, empty confirmation, mismatch, then PhoneUtil.isValidPassword. For example,
        // "abc" fails on length before the confirmation is looked at.
        String errorMsg = null;
        String password = etPassword.getText().toString();
        String payConfirm = etPasswordConfirm.getText().toString();

        if (password.isEmpty()) {
            errorMsg = getResources().getString(R.string.password_dont_null);
        } else if (password.length() < 6) {
            errorMsg = getResources().getString(R.string.password_length_max);
        } else if (payConfirm.isEmpty()) {
            errorMsg = getResources().getString(R.string.confirm_password_dont_null);
        } else if (!payConfirm.equals(password)) {
            errorMsg = getResources().getString(R.string.confirm_password_input_no);
        } else {
            boolean validPassword = PhoneUtil.isValidPassword(password);
            if (!validPassword) {
                errorMsg = getResources().getString(R.string.password_limit);
            }
        }

        // Only a non-empty message counts as a failure; on success the previous error text stays
        // on screen.
        if (errorMsg != null && !errorMsg.isEmpty()) {
            asp_tv_error.setText(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * 设置密码
     */
    private void updatePassword() {
        String password = etPassword.getText().toString();
        UpdatePasswordBean updatePaypasswordBean = new UpdatePasswordBean();
        updatePaypasswordBean.setNew_pwd(password);

        // The request carries the user's token and AES key along with the new password.
        EditPasswordRequest forgetPayPsdRequest = new EditPasswordRequest(updatePaypasswordBean, UserPrefs.getToken(), UserPrefs.getAesKey());
        updatePasswordTask = new HttpTask(forgetPayPsdRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object data) {
                boolean success = false;
                String errStr = null;
                // A null result or an unsuccessful response with no message leaves errStr null, so
                // the generic failure string is used below.
                if (data != null) {
                    ResponseDataBean responseDataBean = (ResponseDataBean) data;
                    if (responseDataBean != null && responseDataBean.isSuccess()) {
                        success = true;
                        errStr = getResources().getString(R.string.string_password_set_success);
                    } else {
                        success = false;
                        errStr = responseDataBean != null ? responseDataBean.getMsg() : null;
                    }
                }
                if (errStr == null)
                    errStr = getResources().getString(R.string.string_password_set_failed);

                // On success the user's password-set flag is stored as true, RESULT_OK is returned
                // to the caller and the screen closes. Any failure stores false and keeps the
                // screen open with the error.
                if (success) {
                    UserPrefs.setPsdSetStatus(UserPrefs.getUid(), true);
                    ToastUtil.showToast(SetPasswordActivity.this, errStr);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UserPrefs.setPsdSetStatus(UserPrefs.getUid(), false);
                    SetPasswordActivity.this.asp_tv_error.setText(errStr);
                }

            }
        }, this, SetPasswordActivity.class.getSimpleName());
        // The request takes no extra arguments, so an empty array is passed.
        updatePasswordTask.start(new Object[0]);
    }
}
