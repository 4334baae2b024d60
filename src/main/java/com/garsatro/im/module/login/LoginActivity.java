/*
 * Runs the phone login screen, where a tab switch between password login and verification-code
 * login toggles which input and button are shown. initStatusBar builds the swapped country-code
 * list and the optional permission prompts, and initData wires the views and listeners. The
 * send-code button asks the server whether the number exists and opens InputCheckCodeActivity for
 * register or login; onActivityResult then leads to MainActivity or RegisterSettingActivity. The
 * login button posts the phone, password and country code, and a successful reply stores the token
 * and key through saveLoginState before opening MainActivity. The fields phoneNumber, countryCode
 * and request are shared across these callbacks, and onDestroy cancels the last request.
 */
package com.garsatro.im.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.LoginPasswordBean;
import com.brasano.app.executor.response.LoginDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.message.PhoneCodeSelectFragment;
import com.garsatro.im.module.main.mine.RegisterSettingActivity;
import com.garsatro.im.module.splash.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.LoginPasswordRequest;
import unnamed.CountryCodeUtil;
import unnamed.PhoneCheckRequest;
import unnamed.IndexHolder;
import unnamed.TaskCanceller;
import unnamed.HttpTask;
import unnamed.UserPrefs;
import unnamed.ToastUtil;
import unnamed.AppPreferences;
import unnamed.MessageDialog;
import unnamed.DensityUtil;
import unnamed.ImageCacheManager;
import unnamed.DialogUtils;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.NavigationBarUtils;
import unnamed.ResultCallback;

@SuppressWarnings({"FieldCanBeLocal", "unused", "ConstantConditions"})
public class LoginActivity extends AppBaseActivity {

    private static final String TAG = "LoginActivity";
    public Context context;
    public TextView passwordLoginTab;//密码登录
    public TextView codeLoginTab;//验证码登录
    public RelativeLayout passwordLayout;//密码输入框
    public EditText passwordInput;//密码输入框
    public Button updateSureButton;//发送验证码按钮
    public Button loginButton;//登录按钮
    public TextView phoneCodeText;//电话区号
    public EditText phoneInput;//手机号
    public RelativeLayout phoneCodeLayout;//区号
    public TextView termsLink;
    public TextView privacyLink;
    // Set by both button handlers and both text watchers; openInputCheckCode reads it for the
    // phone extra it passes on.
    public String phoneNumber;//手机号码 (发送验证码参数)
    // Holds the digits parsed from the area-code label by the button handlers, or "86" when the
    // label is empty; it must be assigned before requestPhoneCheck, whose request is built from
    // this field.
    public String countryCode = "";

    public PhoneCodeSelectFragment phoneCodeFragment;//区号选择弹窗
    // Filled in initStatusBar with each country entry's two space-separated parts swapped; it is
    // an ArrayList, so the cast when handing it to the picker holds.
    public List<String> phoneCodes=new ArrayList<>();
    // Holds only the most recently started request; starting another replaces the reference, and
    // onDestroy cancels whichever one is held.
    public HttpTask request;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_sendcode_login;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        context = this;
        // When the launching intent carries logoutJump=true, the app-lock and startup checks below
        // are skipped; a missing extra counts as false.
        boolean logoutJump = getIntent().getBooleanExtra("logoutJump", false);
        //若通知权限被关闭
        if (!AppPreferences.getInstance().isNotificationShow() && ! NotificationManagerCompat.from(this).areNotificationsEnabled()){
            DialogUtils.showPermissionDialog(this);
            AppPreferences.getInstance().enableNotification();
        }
        List<String> codes = RioConstant.getCountryCodes();
        // Each entry must hold a space-separated pair: "A B" is stored as "B A", and an entry
        // without a space makes split[1] throw.
        for (String code : codes) {
            String[] split = code.split(" ");
            phoneCodes.add(split[1] + " " + split[0]);
        }
        PermissionUtils.requestStoragePermissions(this);
        if (!logoutJump) {
            checkAppLock();
            runStartupChecks();
        }
    }

    @Override
    public void initData() {

        phoneInput = findViewById(R.id.et_phoneNum);
        phoneCodeLayout = findViewById(R.id.rel_select);
        phoneCodeText = findViewById(R.id.tv_phoneCode_select);
        updateSureButton = findViewById(R.id.asl_bt_update_sure);
        loginButton = findViewById(R.id.asl_bt_login);
        passwordLoginTab = findViewById(R.id.asl_tv_password_login);
        codeLoginTab = findViewById(R.id.asl_tv_code_login);
        passwordInput = findViewById(R.id.asl_et_password);
        passwordLayout = findViewById(R.id.asl_rel_password);
        termsLink = findViewById(R.id.asl_tv_fwlk);
        privacyLink = findViewById(R.id.asl_tv_ysxy);
        termsLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, TermsOfServiceActivity.class);
                startActivity(intent);
            }
        });
        privacyLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyProtocolActivity.class);
                startActivity(intent);
            }
        });

        // Password mode shows the password field and the login button and hides the send-code
        // button; the tab colors mark which mode is active.
        passwordLoginTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordLoginTab.setTextColor(getResources().getColor(R.color.login_blue));
                codeLoginTab.setTextColor(getResources().getColor(R.color.login_title_text));
                passwordLayout.setVisibility(View.VISIBLE);
                updateSureButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
            }
        });

        // Code mode is the reverse; the phone watcher checks for passwordLayout being GONE to tell
        // that this mode is active.
        codeLoginTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                codeLoginTab.setTextColor(getResources().getColor(R.color.login_blue));
                passwordLoginTab.setTextColor(getResources().getColor(R.color.login_title_text));
                passwordLayout.setVisibility(View.GONE);
                updateSureButton.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
            }
        });


        phoneCodeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCodeFragment = new PhoneCodeSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("phoneCodeList",(ArrayList<String>)phoneCodes);
                phoneCodeFragment.setArguments(bundle);
                phoneCodeFragment.setSelectListener(phoneCodeListener);
                phoneCodeFragment.show(getFragmentManager(), "");
            }
        });

        //发送验证码按钮
        updateSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = phoneInput.getText().toString().trim();
                String phoneCodeStr= phoneCodeText.getText().toString().trim();
                // An empty number only shows a toast and sends nothing; otherwise the label is
                // saved to preferences as shown, then reduced to its code by
                // CountryCodeUtil.extractCode.
                if (phoneNumber != null && !(phoneNumber.equals(""))) {
                    AppPreferences.getInstance().setPhoneCountryCode(phoneCodeStr);
                    if (phoneCodeStr != null && !phoneCodeStr.equals("")) {
                        countryCode = CountryCodeUtil.extractCode(phoneCodeStr);
                    } else {
                        countryCode = "86";
                    }
                    // countryCode is assigned above first because requestPhoneCheck builds its
                    // request from that field, not from a parameter.
                    requestPhoneCheck(phoneNumber);
                } else {
                    ToastUtil.showCustomToast(context, getResources().getString(R.string.phone_not_null), true);
                }
            }
        });

        //密码登录按钮
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = phoneInput.getText().toString().trim();
                String pwd = passwordInput.getText().toString().trim();
                String countryNumberCode= phoneCodeText.getText().toString().trim();
                // The checks run in order, empty phone and then empty password, each with its own
                // toast; the area code is saved and the login request sent only when both are
                // present.
                if (phoneNumber != null && !(phoneNumber.equals(""))) {
                    if (pwd != null && !(pwd.equals(""))) {
                         AppPreferences.getInstance().setPhoneCountryCode(countryNumberCode);
                         if (countryNumberCode != null && !countryNumberCode.equals("")) {
                             countryCode = CountryCodeUtil.extractCode(countryNumberCode);
                         } else {
                             countryCode = "86";
                         }
                         // Passes countryCode explicitly, after the same label parsing and "86"
                         // fallback that the send-code button uses.
                         requestPasswordLogin(phoneNumber, pwd,countryCode);
                    } else {
                        ToastUtil.showCustomToast(context, getResources().getString(R.string.pwd_not_null), true);
                    }
                } else {
                    ToastUtil.showCustomToast(context, getResources().getString(R.string.phone_not_null), true);
                }
            }
        });

        //记录软键盘高度
        phoneInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int softKeyboardHeight = screenHeight - rect.bottom;
                if (!DensityUtil.detectSoftNavigation(LoginActivity.this)) {
                    softKeyboardHeight -= NavigationBarUtils.getNavigationBarHeight((Context) LoginActivity.this);
                }
                if (softKeyboardHeight > 200) {
                    AppPreferences.getInstance().setSoftInputHeight(softKeyboardHeight);
                }
                LogUtil.warnWithTag(TAG, "Keyboard Size : " + softKeyboardHeight);
            }
        });

        //电话输入框和密码输入框文字变动监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send-code button is recolored only in code mode: it gets the active drawable
                // when the trimmed phone number is non-empty and the inactive one otherwise, so
                // input of only spaces counts as empty.
                boolean sendCodeBtnFlag = false;
                if (s != null && s.length() > 0) {
                    phoneNumber = phoneInput.getText().toString().trim();
                    if (phoneNumber != null && phoneNumber.length() > 0) {
                        sendCodeBtnFlag = true;
                    }
                }

                //根据layout显示设置颜色
                if (passwordLayout.getVisibility() == View.GONE) {
                    if (sendCodeBtnFlag) {
                        updateSureButton.setBackgroundResource(R.drawable.select_btn_login);
                    } else {
                        updateSureButton.setBackgroundResource(R.drawable.btn_blue_login_jin);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button turns active only when the password text is non-empty and the
                // trimmed phone number is too; edits to the phone field alone do not recolor it.
                boolean loginFlag = false;
                if ((s != null) && (s.length() > 0)) {
                    phoneNumber = phoneInput.getText().toString().trim();
                    if (phoneNumber != null && phoneNumber.length() > 0) {
                        loginFlag = true;
                    }
                }
                if (loginFlag) {
                    loginButton.setBackgroundResource(R.drawable.select_btn_login);
                } else {
                    loginButton.setBackgroundResource(R.drawable.btn_blue_login_jin);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    //设置区号
    public PhoneCodeSelectFragment.SelectListener phoneCodeListener = new PhoneCodeSelectFragment.SelectListener() {
        @Override
        public void onSelectResult(String phoneCodeSelect) {
            phoneCodeText.setText(phoneCodeSelect);
            phoneCodeFragment.dismiss();
        }

        @Override
        public void onSelectCancel() {
            phoneCodeFragment.dismiss();
        }
    };

    @Override
    public void onFirstLaunch() {
        // Logs the value held by IndexHolder, then restarts the flow at SplashActivity and closes
        // this screen.
        LogUtil.warnWithTag(TAG, "restartApp() 应用被回收重启 : " + IndexHolder.getInstance().getValue());
        startActivity(new Intent(LoginActivity.this, SplashActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from openInputCheckCode. RESULT_OK leads to the main screen and
        // result code 1 to the register settings, while any other result leaves this screen open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                gotoMain();
            } else if (resultCode == 1) {
                gotoRegisterSetting();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the request held in the field is cancelled; an earlier request whose reference was
        // replaced by a newer one is not.
        TaskCanceller.cancelTask(request, TAG);
    }

    //进入主页
    public final void gotoMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    //注册设置页
    public final void gotoRegisterSetting() {
        startActivity(new Intent(context, RegisterSettingActivity.class));
        finish();
    }

    //判断是否存在，不存在：注册，存在：登录
    public final void requestPhoneCheck(final String phoneNumber) {
        PhoneCheckRequest phoneCheckRequest = new PhoneCheckRequest(countryCode,phoneNumber);
        request = new HttpTask(phoneCheckRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall call, ResponseDataBean responseDataBean) {
                if (responseDataBean == null) {
                    ToastUtil.showToastResId(LoginActivity.this, R.string.text_websocket_disconnection_again);
                } else {
                    String responseMsg = responseDataBean.getMsg();
                    //注册跳转
                    if ("To_Regist".equals(responseMsg)) {
                        openInputCheckCode(0);
                    }
                    //登录
                    else if ("To_Login".equals(responseMsg)) {
                        openInputCheckCode(1);
                    }
                    //异常提示
                    else {
                        String errorMsg = responseDataBean.getMsg();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            new MessageDialog(LoginActivity.this, errorMsg).show();
                        }
                    }
                }
            }
        }, LoginActivity.this, TAG) {
            @Override
            public void onError(Exception e) {
                ToastUtil.showToastResId(LoginActivity.this, R.string.text_websocket_disconnection_again);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.showToastResId(LoginActivity.this, R.string.text_not_network);
            }

        };
        request.execute();
    }

    public final void openInputCheckCode(final int action) {
        //去登录或注册
        Intent intent = new Intent(this, InputCheckCodeActivity.class);
        intent.putExtra("user_phone", phoneNumber);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("send_code_type", action);
        startActivityForResult(intent, 0);
    }

    //密码登录跳转
    public final void requestPasswordLogin(final String phoneNumber,final String password,final String countryCode) {
        LoginPasswordBean loginPasswordBean = new LoginPasswordBean();
        loginPasswordBean.setPhoneNumber(phoneNumber);
        loginPasswordBean.setPwd(password);
        loginPasswordBean.setSerial(countryCode);
        LoginPasswordRequest loginPasswordRequest = new LoginPasswordRequest(loginPasswordBean);
        request = new HttpTask(loginPasswordRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall call, ResponseDataBean loginDataBean) {
                String errMsg=null;
                //密码登录
                if (loginDataBean!=null) {
                    if(loginDataBean!=null && loginDataBean.isSuccess()){
                        LoginDataBean dataBean = (LoginDataBean) loginDataBean.getData();
                        if(dataBean!=null){
                            String token = dataBean.getToken();
                            String aesKey = dataBean.getAesKey();
                            saveLoginState(phoneNumber, token, aesKey);
                            return;
                        }
                    }else if(loginDataBean!=null){
                        errMsg=loginDataBean.getMsg();
                    }
                }
                //提示
                if (errMsg == null){
                    errMsg = getResources().getString(R.string.login_failed);
                }
                new MessageDialog(LoginActivity.this, errMsg).show();
            }
        }, LoginActivity.this, TAG) {
            @Override
            public void onError(Exception e) {
                ToastUtil.showToastResId(LoginActivity.this, R.string.text_websocket_disconnection_again);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.showToastResId(LoginActivity.this, R.string.text_not_network);
            }

        };
        request.execute();
    }


    public final void saveLoginState(String phoneNumber, String token, String aesKey) {
        // The image cache's temp file, if there is one, is only marked for deletion when the JVM
        // exits; it is not removed now.
        File toBeDeleted = ImageCacheManager.getInstance().getTempFile();
        if (toBeDeleted != null) {
            toBeDeleted.deleteOnExit();
        }
        AppPreferences.getInstance().setPhoneNumber(phoneNumber);
        // UserPrefs is initialised with this phone number before the static setters store the key,
        // token and phone values, and gotoMain then leaves the login screen.
        UserPrefs.getInstance().init(getApplicationContext(), phoneNumber);
        UserPrefs.setAesKey(aesKey);
        UserPrefs.setToken(token);
        UserPrefs.setPhoneNumMd5(phoneNumber);
        UserPrefs.setSaveLoginPhone(phoneNumber);//存储最后一次登录的手机号
        gotoMain();
    }

}
