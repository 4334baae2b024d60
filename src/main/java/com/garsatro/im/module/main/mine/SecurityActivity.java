/*
 * Shows the account security screen: the bound phone number, a password row, a switch that forbids
 * logging in by SMS code, and an entry to the security lock screen. The password row's state is
 * stored as a tag, "s" or "u", and the row's click handler reads that tag. The tag comes from a
 * server check on each resume, or from the cached per-user flag in UserPrefs when offline. The
 * SMS-login switch starts from its cached flag and is refreshed once by a server query started at
 * the end of initData. Each path that changes the switch writes the new value back to UserPrefs.
 */
package com.garsatro.im.module.main.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.CheckPasswordResponseBean;
import com.brasano.app.executor.response.ProhibitMessageLoginBean;
import com.kk.taurus.playerbase.utils.NetworkUtils;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.dialog.SecurityCodeLoginDialog;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ApiCall;
import unnamed.BaseTask;
import unnamed.CheckPasswordRequest;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.MessageDialog;
import unnamed.ProhibitSmsLoginQueryRequest;
import unnamed.ProhibitSmsLoginRequest;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 账号安全
 */
public class SecurityActivity extends AppBaseActivity {
    public RelativeLayout passwordLayout;//密码设置布局
    public TextView passwordStatusText;//密码设置状态
    public SwitchButton prohibitCodeLoginSwitch;//禁止验证码登陆
    public RelativeLayout securityLockLayout;//安全锁

    /**
     * Kept so onDestroy can cancel it.
     */
    public BaseTask checkPasswordTask;//查看密码任务
    /**
     * Shared by the query and the turn-off request; each call replaces the previous reference.
     */
    public HttpTask prohibitCodeLoginTask;//禁止使用验证码登录

    @Override
    public int getLayoutResId() {
        return R.layout.activity_security;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        setTitleText(getString(R.string.account_aq));
        passwordLayout = (RelativeLayout) findViewById(R.id.rel_password_set_or_update);
        passwordStatusText = (TextView) findViewById(R.id.tv_password_set_or_update_text);
        prohibitCodeLoginSwitch = (SwitchButton) findViewById(R.id.as_switch_prohibit_code_login);
        securityLockLayout = (RelativeLayout) findViewById(R.id.as_rl_security_lock_layout);
        Button as_btn_update = (Button) findViewById(R.id.as_btn_update);
        as_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editBindPhone = new Intent(SecurityActivity.this, EditBindPhoneActivity.class);
                startActivity(editBindPhone);
            }
        });

        TextView as_tv_phoneNum = (TextView) findViewById(R.id.as_tv_phoneNum);
        as_tv_phoneNum.setText(ImCacheManager.getInstance().getUserPhone());
        // The tag stays null until onResume or a server reply sets it, so taps before then do
        // nothing.
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    Intent i = null;
                    // "s" (no password yet) opens SetPasswordActivity with data_setting_status
                    // true; "u" opens UpdatePasswordActivity with false.
                    if (tag.toString().equals("s")) {
                        i = new Intent(SecurityActivity.this, SetPasswordActivity.class);
                        i.putExtra("data_setting_status", true);
                    } else if (tag.toString().equals("u")) {
                        i = new Intent(SecurityActivity.this, UpdatePasswordActivity.class);
                        i.putExtra("data_setting_status", false);
                    }
                    startActivity(i);
                }
            }
        });
        //禁止使用验证码登陆开关
        boolean status = UserPrefs.isProhibitCodeLogin(UserPrefs.getUid());
        // The initial position comes from the cached flag; checkProhibitSmsLogin below may then
        // turn it on from the server's answer.
        prohibitCodeLoginSwitch.toggleSwitch(status);
        prohibitCodeLoginSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                // Only a user whose cached flag says a password is set may turn this on; anyone
                // else gets a message dialog instead.
                boolean isSet = UserPrefs.isPsdSetStatus(UserPrefs.getUid());
                if (isSet) {
                    SecurityCodeLoginDialog securityCodeLoginDialog = new SecurityCodeLoginDialog(SecurityActivity.this);
                    securityCodeLoginDialog.setVerifyListener(new SecurityCodeLoginDialog.VerifyListener() {
                        @Override
                        public void onVerified() {
                            // The switch and the cached flag change only after the dialog reports
                            // verification; cancelling puts both back to off.
                            view.toggleSwitch(true);
                            UserPrefs.setProhibitCodeLogin(UserPrefs.getUid(), true);
                        }

                        @Override
                        public void onCancel() {
                            view.toggleSwitch(false);
                            UserPrefs.setProhibitCodeLogin(UserPrefs.getUid(), false);
                        }
                    });
                    securityCodeLoginDialog.show();
                } else {
                    MessageDialog dialog = new MessageDialog(SecurityActivity.this, getString(R.string.password_set_please_haven));
                    dialog.show();
                }
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                // The switch and the cached flag go off only when the server reply succeeds.
                cancelCodeLoginProhibition();
            }
        });

        securityLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecurityActivity.this, SecurityLockActivity.class);
                startActivity(i);
            }
        });
        // Runs after all listeners are attached, so a server answer that opens the switch finds
        // them in place.
        checkProhibitSmsLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK marks the password as set, so the row shows its update
        // text and takes tag "u".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            passwordStatusText.setText(R.string.string_password_update);
            passwordLayout.setTag("u");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is cancelled by the same class-name tag it was created with.
        TaskCanceller.cancel(checkPasswordTask, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, the row is drawn from the cached flag. Online, the server is asked, and its
        // reply also refreshes that cache.
        if (!NetworkUtils.isNetConnected(this)) {
            boolean status = UserPrefs.isPsdSetStatus(UserPrefs.getUid());
            if (status) {
                passwordStatusText.setText(R.string.string_password_update);
                passwordLayout.setTag("u");
            } else {
                passwordStatusText.setText(R.string.string_password_set);
                passwordLayout.setTag("s");
            }
            return;
        }
        checkPasswordSet();
    }

    /**
     * 检查是否设置密码
     */
    public final void checkPasswordSet() {
        // Both requests on this screen are built from the stored token and AES key.
        CheckPasswordRequest request = new CheckPasswordRequest(UserPrefs.getToken(), UserPrefs.getAesKey());
        checkPasswordTask = new HttpTask<>(request, new ResultCallback<ResponseDataBean<CheckPasswordResponseBean>>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean<CheckPasswordResponseBean>> request, ResponseDataBean<CheckPasswordResponseBean> result) {
                // A null result is ignored silently. A failed reply, or one without data, shows
                // the server message as a toast and leaves the row unchanged.
                if (result == null) {
                    return;
                }
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    if (result == null) {
                        return;
                    }
                    ToastUtil.showToast(SecurityActivity.this, result.getMsg());
                    return;
                }
                // If isHasset is true, the row gets the update text, tag "u" and a cached true.
                // Otherwise it gets the set text, tag "s" and a cached false.
                boolean isSetPassword = result.getData().isHasset();
                if (isSetPassword) {
                    passwordStatusText.setText(R.string.string_password_update);
                    passwordLayout.setTag("u");
                    UserPrefs.setPsdSetStatus(UserPrefs.getUid(), true);
                } else {
                    passwordStatusText.setText(R.string.string_password_set);
                    passwordLayout.setTag("s");
                    UserPrefs.setPsdSetStatus(UserPrefs.getUid(), false);
                }
            }
        }, this, getClass().getSimpleName());
        checkPasswordTask.execute();
    }


    /**
     * 验证码登录开关检测
     */
    public final void checkProhibitSmsLogin() {
        ProhibitSmsLoginQueryRequest prohibitSmsLogin = new ProhibitSmsLoginQueryRequest(UserPrefs.getToken(), UserPrefs.getAesKey());
        prohibitCodeLoginTask = new HttpTask<>(prohibitSmsLogin, new ResultCallback<ResponseDataBean<ProhibitMessageLoginBean>>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean<ProhibitMessageLoginBean>> request, ResponseDataBean<ProhibitMessageLoginBean> result) {
                // Only a successful reply with forbidSmsLogin true changes anything. A false value
                // leaves the switch and the cache as they were.
                if (result != null && result.isSuccess()) {
                    ProhibitMessageLoginBean datas = result.getData();
                    if (datas != null && datas.isForbidSmsLogin()) {
                        prohibitCodeLoginSwitch.setOpened(true);
                        UserPrefs.setProhibitCodeLogin(UserPrefs.getUid(), true);
                    }
                }
            }
        }, this, getClass().getSimpleName());
        prohibitCodeLoginTask.execute();

    }

    /**
     * 取消禁止验证码登录
     */
    public final void cancelCodeLoginProhibition() {
        // The callback uses a raw ResponseDataBean, since only isSuccess is read.
        ProhibitSmsLoginRequest prohibitSmsLogin = new ProhibitSmsLoginRequest(0, null,
                UserPrefs.getToken(), UserPrefs.getAesKey());
        prohibitCodeLoginTask = new HttpTask<>(prohibitSmsLogin, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall request, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    prohibitCodeLoginSwitch.setOpened(false);
                    UserPrefs.setProhibitCodeLogin(UserPrefs.getUid(), false);
                }
            }
        }, this, getClass().getSimpleName());
        prohibitCodeLoginTask.execute();
    }
}
