/*
 * Screen for changing the bound phone number. The user picks a country from
 * PhoneCodeSelectFragment and types a number. The next button, enabled only while the field has
 * text, sends an UpdatePhoneSmsRequest with that number, the country code, and the stored token
 * and AES key. A state of 0 in the response opens InputCheckCodeActivity with the number and code,
 * and this screen closes. Other responses, null data and network failures each show their own
 * toast.
 */
package com.garsatro.im.module.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.login.InputCheckCodeActivity;
import com.garsatro.im.module.main.message.PhoneCodeSelectFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.CountryCodeUtil;
import unnamed.HttpTask;
import unnamed.LogUtil;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UpdatePhoneSmsRequest;
import unnamed.UserPrefs;

public class EditBindPhoneActivity extends AppBaseActivity {

    public static String TAG = "EditBindPhoneActivity";

    public TextView tv_phoneCode_select;

    public RelativeLayout rel_select;

    public EditText et_phoneNum;

    public RelativeLayout rlSearchLayout;

    public TextView tvNext;

    public ImageView ivNextStep;

    /**
     * Holds the most recently shown country picker so the select listener can dismiss it.
     */
    public PhoneCodeSelectFragment phoneCodeFragment;
    public String countryName;
    public String countryCode;
    public String phoneNum;
    /**
     * Declared as an ArrayList, which makes the cast when passing it in the fragment's Bundle
     * valid.
     */
    public List<String> phoneCodeList = new ArrayList<>();
    public HttpTask pendingTask;
    public HttpTask bindPhoneTask;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    public void initData() {
        ButterKnife.bind(this);
        bindWebSocketService();
        setTitleText(getString(R.string.string_update_phoneNum_title));
        tvNext.setText(R.string.next_step);
        ivNextStep.setVisibility(View.GONE);
        List<String> list = RioConstant.getCountryCodes();
        // Each country entry is split on spaces and its first two tokens swapped, so "X Y" becomes
        // "Y X"; an entry with fewer than two tokens would throw.
        for (String s:list) {
            String[] countrys = s.split(" ");
            String code = countrys[1] + " " + countrys[0];
            phoneCodeList.add(code);
        }
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneCodeFragment = new PhoneCodeSelectFragment();
                Bundle b = new Bundle();
                b.putStringArrayList("phoneCodeList", (ArrayList<String>) phoneCodeList);
                phoneCodeFragment.setArguments(b);
                phoneCodeFragment.setSelectListener(phoneCodeSelectListener);
                phoneCodeFragment.show(getFragmentManager(), "");
            }
        });


        // Starts disabled because the number field begins empty; the text watcher below enables
        // it.
        rlSearchLayout.setEnabled(false);
        rlSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = et_phoneNum.getText().toString().trim();
                countryName = tv_phoneCode_select.getText().toString().trim();
                // The number is trimmed first, so input of only spaces counts as empty and shows
                // the "phone not null" toast.
                if (phoneNum == null || phoneNum.equals("")) {
                    ToastUtil.showCustomToast(EditBindPhoneActivity.this, getResources().getString(R.string.phone_not_null), true);
                } else {
                    // With no country chosen the code defaults to "86"; otherwise CountryCodeUtil
                    // extracts it from the picker text.
                    if (countryName == null || countryName.equals("")) {
                        countryCode = "86";
                    } else {
                        countryCode = CountryCodeUtil.extractCode(countryName);
                    }
                    requestBindPhone(phoneNum);
                }
            }
        });

        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first and the finish is delayed by 200 ms, so the
                // activity closes only after the keyboard has begun to go away.
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
        et_phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the next button on any non-empty text, including spaces; the click
                // handler's trim check catches that case.
                if (s.toString().isEmpty()) {
                    updateNextButtonState(false);
                } else {
                    updateNextButtonState(true);
                }
            }
        });
    }

    public final void requestBindPhone(String phone) {
        UpdatePhoneSmsRequest request = new UpdatePhoneSmsRequest(countryCode, phone, UserPrefs.getToken(), UserPrefs.getAesKey());
        bindPhoneTask = new HttpTask<ResponseDataBean>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall task, ResponseDataBean data) {
                if (data == null) {
                    ToastUtil.showToastResId(EditBindPhoneActivity.this, R.string.load_failed);
                    return;
                }
                // State 0 is the only success path; any other state shows the server's message and
                // keeps the user on this screen.
                if (data.getState() == 0) {
                    openCheckCodeScreen();
                } else {
                    ToastUtil.showToast(EditBindPhoneActivity.this, data.getMsg());
                }
            }
        }, EditBindPhoneActivity.this, TAG) {
            @Override
            public void onFailure(Exception ext) {
                ToastUtil.showCustomToast(EditBindPhoneActivity.this, "网络异常", true);
            }
        };
        bindPhoneTask.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(pendingTask, TAG);
        TaskCanceller.cancel(bindPhoneTask, TAG);
    }

    public PhoneCodeSelectFragment.SelectListener phoneCodeSelectListener = new PhoneCodeSelectFragment.SelectListener() {
        @Override
        public void onSelectCancel() {
            // Both outcomes close the picker; only a completed choice changes the country text.
            phoneCodeFragment.dismiss();
        }

        @Override
        public void onSelectResult(String name) {
            tv_phoneCode_select.setText(name);
            phoneCodeFragment.dismiss();
        }
    };

    public void hideKeyboard() {
        if (et_phoneNum == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_phoneNum.getWindowToken(), 0);
    }

    /**
     * Passes send_code_type 2 along with the number and code, then finishes so back does not
     * return to this form.
     */
    public final void openCheckCodeScreen() {
        Intent intent = new Intent(EditBindPhoneActivity.this, InputCheckCodeActivity.class);
        intent.putExtra("user_phone", phoneNum);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("send_code_type", 2);
        startActivity(intent);
        finish();
    }

    @Override
    public void onServiceMessage(Message msg) {
        if (msg == null) {
            return;
        }
        try {
            // Only what 113 is handled here, by logging its "result_data" text; every other
            // message goes to the base class.
            switch (msg.what) {
                case 113: {
                    Bundle b = msg.getData();
                    if (b != null) {
                        String result = b.getString("result_data");
                        LogUtil.warnWithTag(TAG, result);
                    }
                    break;
                }
                default:
                    super.onServiceMessage(msg);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pairs the enabled state with a matching background drawable, so the button's look always
     * follows whether it can be pressed.
     */
    public final void updateNextButtonState(boolean enable) {
        if (!enable) {
            rlSearchLayout.setEnabled(false);
            rlSearchLayout.setBackgroundResource(R.drawable.btn_blue_login_jin);
        } else {
            rlSearchLayout.setEnabled(true);
            rlSearchLayout.setBackgroundResource(R.drawable.select_btn_login);
        }
    }
}
