/*
 * Manages a local app lock made of a switch, a lock-delay row and an entry to
 * SecurityLockErrorActivity. All lock state lives in AppPreferences, and a non-empty stored lock
 * password means the lock is on. onResume reads that password to set the switch and to show or
 * hide the two rows. Turning the switch on opens SecurityLockInputCodeActivity, while turning it
 * off clears the password, both flags and the time at once. The delay is stored in seconds, and
 * the six option labels map to 0, 30, 60, 180, 300 and 600.
 */
package com.garsatro.im.module.main.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.AppPreferences;
import unnamed.BurnTimePickerDialog;

public class SecurityLockActivity extends AppBaseActivity{
    /**
     * This field and the three below are filled by ButterKnife.bind in initData.
     */
    public SwitchButton switchButton;

    public RelativeLayout rlLockMechanism;

    public TextView tvLockMechanismText;

    public RelativeLayout rlErrorPunishment;

    /** 锁定机制options */
    public String[] lockTimeOptions = null;

    /** 锁定机制选择 */
    public int selectedLockOption = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_security_lock;
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before any bound view field is used below.
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.safety_lock));
        lockTimeOptions = new String[]{getString(R.string.security_lock_immediately),
                getString(R.string.security_lock_thirty_seconds),
                getString(R.string.security_lock_one_minute) ,
                getString(R.string.security_lock_three_minute) ,
                getString(R.string.security_lock_five_minute),
                getString(R.string.security_lock_ten_minute)};

        switchButton.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                // The switch is not set here; when the user returns, onResume sets it from whether
                // a lock password was stored.
                Intent intent = new Intent(SecurityLockActivity.this, SecurityLockInputCodeActivity.class);
                startActivity(intent);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                // Clearing the password means a later onResume also keeps the switch off.
                switchButton.setOpened(false);
                AppPreferences.getInstance().setAppLock(false);
                AppPreferences.getInstance().setSecurityLockPwd(null);
                AppPreferences.getInstance().setSecurityLockClear(false);
                AppPreferences.getInstance().setSecurityLockLogout(false);
                AppPreferences.getInstance().setSecurityLockTime(0l);
                hideLockViews();
            }
        });

        rlLockMechanism.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BurnTimePickerDialog burnTimePickerDialog = new BurnTimePickerDialog(SecurityLockActivity.this);
                burnTimePickerDialog.setOptions(lockTimeOptions);
                burnTimePickerDialog.setSelectedIndex(selectedLockOption);
                burnTimePickerDialog.setSelectSecurityLockListener(new BurnTimePickerDialog.OnSecurityLockSelectedListener() {
                    @Override
                    public void onSelected(String text) {
                        if(!TextUtils.isEmpty(text)) {
                            // Only labels containing the "after" string are handled; the text
                            // following it is shown and scanned for digits.
                            int i = text.indexOf(getResources().getString(R.string.after));
                            if(i >= 0) {
                                String afterString = text.substring(text.indexOf(getResources().getString(R.string.after)) + 1);
                                tvLockMechanismText.setText(afterString);
                                long time = 0;
                                // "30" is tested before "3", and "10" before "1", so the longer
                                // numbers win; for example, a text with "5" stores 300. With no
                                // digit, time stays 0 and the full label is shown.
                                if(afterString.indexOf("30") >= 0) {
                                    time = 30;
                                }else if(afterString.indexOf("10") >= 0) {
                                    time = 10 * 60;
                                }else if(afterString.indexOf("5") >= 0) {
                                    time = 5 * 60;
                                }else if(afterString.indexOf("3") >= 0) {
                                    time = 3 * 60;
                                }else if(afterString.indexOf("1") >= 0) {
                                    time = 60;
                                }else {
                                    tvLockMechanismText.setText(text);
                                }
                                // Stored in seconds; showLockViews reads it back to choose the
                                // index.
                                AppPreferences.getInstance().setSecurityLockTime(time);
                            }
                        }
                    }
                });
                burnTimePickerDialog.show();
            }
        });

        rlErrorPunishment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecurityLockActivity.this, SecurityLockErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Used when the lock is off, so the delay and error rows cannot be reached.
     */
    public final void hideLockViews() {
        rlLockMechanism.setVisibility(View.GONE);
        rlErrorPunishment.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after initData and after returning from the input screen, so the switch
        // always reflects the stored password.
        String key = AppPreferences.getInstance().getSecurityLockPwd();
        if(!TextUtils.isEmpty(key)) {
            switchButton.setOpened(true);
            showLockViews();
        }else {
            switchButton.setOpened(false);
            hideLockViews();
        }
    }

    public final void showLockViews() {
        rlLockMechanism.setVisibility(View.VISIBLE);
        rlErrorPunishment.setVisibility(View.VISIBLE);
        long lockTime = AppPreferences.getInstance().getSecurityLockTime();
        // Seconds map back to an index, for example 180 gives 3; any other value keeps the
        // previous index.
        if(lockTime == 0) {
            selectedLockOption = 0;
        }else if(lockTime == 30l) {
            selectedLockOption = 1;
        }else if(lockTime == 60l) {
            selectedLockOption = 2;
        }else if(lockTime == 3 * 60l) {
            selectedLockOption = 3;
        }else if(lockTime == 5 * 60l) {
            selectedLockOption = 4;
        }else if(lockTime == 10 * 60l) {
            selectedLockOption = 5;
        }
        String s = lockTimeOptions[selectedLockOption];
        if(!TextUtils.isEmpty(s)) {
            // The row text is set only when the label contains the "after" string. Index 0 shows
            // the whole label, and other indexes show the text following that string.
            int i = s.indexOf(getResources().getString(R.string.after));
            if(i >= 0) {
                String afterString = null;
                if(selectedLockOption > 0) {
                    afterString = s.substring(s.indexOf(getResources().getString(R.string.after)) + 1);
                }else {
                    afterString = s;
                }
                tvLockMechanismText.setText(afterString);
            }
        }
    }
}
