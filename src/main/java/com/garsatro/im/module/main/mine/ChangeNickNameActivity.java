/*
 * Lets the user edit their nickname. The field is prefilled from UserPrefs, and the title bar's
 * right text checks the entry and sends it to the server. Only a successful reply stores the name
 * locally and closes the screen with RESULT_OK. The back arrow closes the screen and hides the
 * keyboard afterwards, and onDestroy cancels the update request.
 */
package com.garsatro.im.module.main.mine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brasano.app.communication.ResponseDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import unnamed.ApiCall;
import unnamed.HttpTask;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UpdateNickNameRequest;
import unnamed.UserPrefs;

public class ChangeNickNameActivity extends AppBaseActivity{
    private HttpTask updateNickNameTask;
    private EditText nickNameEt;
    /**
     * Set in initData and passed to HttpTask as its context.
     */
    Context context;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        context = this;
        setTitleTextRes(R.string.update_nick_name);
        setRightText(getResources().getString(R.string.save));
        showRightText();
        nickNameEt = (EditText) findViewById(R.id.et_newNickName);
        LinearLayout nickname_chang_view = (LinearLayout) findViewById(R.id.nickname_chang_view);
        titleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry shows nick_not_null and sends nothing.
                if (TextUtils.isEmpty(nickNameEt.getText().toString())){
                    new MessageDialog(ChangeNickNameActivity.this,
                            ChangeNickNameActivity.this.getResources().getString(R.string.nick_not_null)).show();
                    return;
                }
                // Length is counted in chars and must be 1 to 16; for example, 17 characters shows
                // the nick_name_max_num_hint dialog.
                if (nickNameEt.getText().length() < 1||nickNameEt.getText().length() > 16){
                    new MessageDialog(ChangeNickNameActivity.this,
                            ChangeNickNameActivity.this.getResources().getString(R.string.nick_name_max_num_hint)).show();
                    return;
                }
                startNickNameUpdate(ChangeNickNameActivity.this, nickNameEt.getText().toString());
            }
        });

        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeNickNameActivity.this.finish();
                // hideSoftInput is posted to the current thread's looper, so it runs after finish
                // has been requested; it needs nickNameEt's window token.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftInput();
                    }
                });
            }
        });
        String  oldNickName = UserPrefs.getNickName();
        nickNameEt.setText(oldNickName);
        // Puts the cursor after the prefilled name.
        nickNameEt.setSelection(nickNameEt.getText().length());
    }

    /**
     * Sends nickName with the stored token and AES key. On success the name is saved to UserPrefs
     * and the screen finishes; otherwise a toast shows the server's message, or
     * update_nick_name_failed when there is no reply at all.
     */
    private void updateNickName(final String nickName) {
        String aesKey = UserPrefs.getAesKey();
        UpdateNickNameRequest updateNickNameRequest = new UpdateNickNameRequest(nickName, UserPrefs.getToken(), aesKey);
        ResultCallback<ResponseDataBean> callback = new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    LogUtil.warnWithTag("ChangeNickNameActivity", "接口执行正常:");
                    setResult(RESULT_OK);
                    // The local copy changes only after the server accepts the name.
                    UserPrefs.setNickName(nickName);
                    finish();
                } else {
                    String msg = result == null ? ChangeNickNameActivity.this.getResources().getString(R.string.update_nick_name_failed) : result.getMsg();
                    LogUtil.warnWithTag("ChangeNickNameActivity", "接口执行出错:" + msg);
                    ToastUtil.showToast(getBaseContext(), msg);
                }
            }
        };
        updateNickNameTask = new HttpTask<>(updateNickNameRequest, callback, context, "ChangeNickNameActivity");
        updateNickNameTask.execute(new Object[0]);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last update task; the field stays null if save was never pressed.
        TaskCanceller.cancel(updateNickNameTask, "ChangeNickNameActivity");
    }
    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nickNameEt.getWindowToken(), 0);
    }

    /**
     * Static route from the save click handler to the private updateNickName.
     */
    public static void startNickNameUpdate(ChangeNickNameActivity changeNickNameActivity, String nickName) {
        changeNickNameActivity.updateNickName(nickName);
    }

}
