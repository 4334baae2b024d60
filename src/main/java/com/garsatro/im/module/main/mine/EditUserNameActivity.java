/*
 * Lets the user change their username through a text field with a live remaining-character counter
 * and a save action in the title bar. Saving checks that the name has 5 to 16 characters, then
 * sends it with the stored token and AES key. A successful reply shows a toast and closes the
 * screen, and a failed one shows a dialog. The request is kept in a field so it can be cancelled
 * under the same tag when the activity is destroyed.
 */
package com.garsatro.im.module.main.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.LoginParamBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import unnamed.ApiCall;
import unnamed.EditUsernameRequest;
import unnamed.HttpTask;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 编辑用户名
 */
public class EditUserNameActivity extends AppBaseActivity {

    public EditText editText;
    public TextView tvEditTextLength;

    public HttpTask request;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Binding has to run before the watcher is attached, because editText and tvEditTextLength
        // are only assigned by the generated binding.
        ButterKnife.bind(this);
        setTitleTextRes(R.string.set_phone_name);
        setRightText(getResources().getString(R.string.save));
        showRightText();

        // The counter is recomputed from the full current text on every edit, not from the change.
        // For example, 5 characters shows 11 and empty text shows 16.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = 16;
                if(s != null && s.length() != 0) {
                    length = 16 - s.length();
                }
                tvEditTextLength.setText(String.valueOf(length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }


    @Override
    public void onRightClick() {
        // The checks run in order, so empty text gets its own prompt before the length check.
        // "abc" (3 characters) gets the length error, and so does a 17-character name.
        if (TextUtils.isEmpty(editText.getText())) {
            new MessageDialog(this, getResources().getString(R.string.please_set_phone_name)).show();
        } else if(editText.getText().length() < 5 ||  editText.getText().length() > 16) {
            new MessageDialog(this, getResources().getString(R.string.please_set_phone_name_length_error)).show();
        }else {
            updateUsername(editText.getText().toString());
        }

    }
    public final void updateUsername(String username) {
        LoginParamBean param = new LoginParamBean();
        param.setUsername(username);
        // The session token and AES key are read from user preferences at the moment of saving.
        EditUsernameRequest request1 = new EditUsernameRequest(param, UserPrefs.getToken(), UserPrefs.getAesKey());
        request = new HttpTask(request1, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object o) {
                // A null result returns without any message and leaves the screen open.
                if(o == null)
                    return;
                ResponseDataBean result = (ResponseDataBean) o;
                if(result.isSuccess()) {
                    String msg = result.getMsg();
                    // The server's message takes priority, and the local string is used only when
                    // that message is empty.
                    if(TextUtils.isEmpty(msg))
                        msg = getResources().getString(R.string.set_success);
                    ToastUtil.showToast(EditUserNameActivity.this, msg);
                    finish();
                }else { //失败
                    String msg = result.getMsg();
                    if(TextUtils.isEmpty(msg))
                        msg = getResources().getString(R.string.set_phone_name_failed);
                    new MessageDialog(EditUserNameActivity.this, msg).show();
                }
            }
        }, this, "EditUserNameActivity");
        request.execute(new Object[0]);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the save request using the same tag it was created with.
        TaskCanceller.cancel(request, "EditUserNameActivity");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_username;
    }
}
