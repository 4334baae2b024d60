/*
 * Shows a full-screen lock page that counts down until the security code may be entered again.
 * onResume works out the time left from the stored error start time plus lockTimeoutMillis, shows
 * it, and schedules countdownRunnable on the Handler. The runnable ticks once per second and
 * updates the label. When less than a second is left, it clears the background flag, may open
 * SecurityLockInputCodeActivity, and finishes. The back key is swallowed, and onDestroy removes
 * any pending tick.
 */
package com.garsatro.im.module.main;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.mine.SecurityLockInputCodeActivity;

import unnamed.AppPreferences;
import unnamed.ImCacheManager;
import unnamed.TimeUtils;

public class AppLockActivity extends AppBaseActivity {

    @BindView(R.id.aslea_tv_time)
    TextView tvTime;

    /**
     * 剩余锁定时间（毫秒）
     */
    private long remainMillis;

    private Handler countdownHandler;

    /**
     * Ten minutes, 600,000 ms; it is public and static, so a change applies to every later
     * onResume.
     */
    public static long lockTimeoutMillis = 1000 * 60 * 10;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_security_lock_error_activity;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        // Fills tvTime, which onResume writes to, so this binding has to happen before the first
        // resume.
        ButterKnife.bind(this);
        // Created with no Looper argument, so ticks run on the looper of the thread that calls
        // initData, the same thread that sets tvTime.
        countdownHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the lock page cannot be left before the
            // countdown ends.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImCacheManager.getInstance().setHasBackground(true);
        long errorStartTime = AppPreferences.getInstance().getSecurityLockInputErrorStartTime();
        long lockEndTime = errorStartTime + lockTimeoutMillis;

        // Example: errors started 4 minutes ago, so remainMillis is 600,000 − 240,000 = 360,000
        // ms. A value already below zero is still shown once, and the first tick then finishes the
        // page.
        remainMillis = lockEndTime - System.currentTimeMillis();
        String s = TimeUtils.formatMinuteSecond(remainMillis);
        tvTime.setText(s + " 后再试");

        if (countdownHandler != null) {
            // Removing first keeps a single tick chain when onResume runs again after a pause.
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownHandler.postDelayed(countdownRunnable, 1000);
        }
    }

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            remainMillis = remainMillis - 1000;
            // Stops below one second rather than at zero; for example 1,500 ms drops to 500 and
            // ends here, without showing a last 0-second frame.
            if (remainMillis < 1000) {
                ImCacheManager.getInstance().setHasBackground(false);
                // The code page opens only when isVisible reports false; the lock page finishes
                // either way.
                if (!ImCacheManager.getInstance().isVisible()) {
                    startInputCodeActivity();
                }
                finish();
            } else {
                String s = TimeUtils.formatMinuteSecond(remainMillis);
                tvTime.setText(s + " " +
                        getResources().getString(R.string.time_again_after));
                countdownHandler.postDelayed(countdownRunnable, 1000);
            }

        }
    };

    private void startInputCodeActivity() {
        Intent intent = new Intent(AppLockActivity.this, SecurityLockInputCodeActivity.class);
        intent.putExtra("jumpBackground", true);
        startActivity(intent);
    }

}
