/*
 * Edits two security lock options kept in AppPreferences, named clear and logout, with one switch
 * each. Each switch starts from its stored value, and every toggle writes the new value back.
 * SecurityLockActivity also resets both flags to false when the lock is turned off.
 */
package com.garsatro.im.module.main.mine;

import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.AppPreferences;

public class SecurityLockErrorActivity extends AppBaseActivity {

    public SwitchButton sbClean;

    public SwitchButton sbLogout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_security_lock_error;
    }

    @Override
    public void initData() {
        super.initData();
        // Binding must come before the switches are read below.
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.safety_lock));
        // Initial states are set before listeners are attached, so setup writes nothing back.
        sbClean.setOpened(AppPreferences.getInstance().isLockClear());
        sbLogout.setOpened(AppPreferences.getInstance().isLockLogout());
        sbClean.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                // The switch and its preference are set together, so the stored value always
                // matches what is shown.
                sbClean.setOpened(true);
                AppPreferences.getInstance().setSecurityLockClear(true);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                sbClean.setOpened(false);
                AppPreferences.getInstance().setSecurityLockClear(false);
            }
        });
        sbLogout.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                // Handled the same way as the clear switch, but for the logout flag.
                sbLogout.setOpened(true);
                AppPreferences.getInstance().setSecurityLockLogout(true);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                sbLogout.setOpened(false);
                AppPreferences.getInstance().setSecurityLockLogout(false);
            }
        });
    }
}
