/*
 * Runs the app lock code screen in one of two modes, chosen by the "jumpBackground" intent extra:
 * unlocking the app, or setting a new code by typing it twice. A grid keypad edits the code field
 * at the cursor. All decisions happen in the field's input-completed callback, which counts
 * entries in attemptCount. In unlock mode a match clears the lock flag. Reaching maxAttempts
 * misses can wipe local chats, notify the server and log out, and then hands over to
 * AppLockActivity. Server requests go through the inherited service messenger, which is only
 * usable once bindWebSocketService has bound and serviceBound is true.
 */
package com.garsatro.im.module.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.AppLockActivity;
import com.garsatro.im.module.main.bean.MessageEvent;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.widget.VercodeInputView.VercodeInputEditText;
import com.garsatro.im.widget.VercodeInputView.VerificationAction;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.AppPreferences;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.LogUtil;
import unnamed.MessageEventType;
import unnamed.TaskExecutor;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.VercodeNumAdapter;

public class SecurityLockInputCodeActivity extends AppBaseActivity {
    private static final String TAG = "SecurityLockInputCodeActivity";
    VercodeInputEditText verifyCode_et;
    GridView vercode_num_gv;
    TextView tvTitle;
    /**
     * In setup mode this holds the first entry, which the second entry must match; in unlock mode
     * it holds the latest entry.
     */
    private String firstCode;
    /**
     * Counts completed entries in both modes; in setup mode it only reaches 1 or 2 and drops back
     * to 1 after a mismatch.
     */
    private int attemptCount;
    private boolean fromBackground;
    private Vibrator vibrator;
    /**
     * Assigned only in unlock mode, which is also the only branch that reads it.
     */
    private int maxAttempts;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_security_lock_input_code;
    }

    @Override
    public void initData() {
        super.initData();
        ButterKnife.bind(this);

        fromBackground = getIntent().getBooleanExtra("jumpBackground", false);
        // Both modes hide the back arrow; only setup mode adds a cancel text on the right, so in
        // unlock mode the screen offers no way out besides the code.
        if (fromBackground) {
            setTitleTextRes(R.string.security_lock_input_code_title);
            hideLeftView();
            maxAttempts = 5;
            // Marks that a lock is pending; only a correct code on this screen sets it back to
            // false.
            ImCacheManager.getInstance().setHasBackground(true);

            // binder service
            bindWebSocketService();
        } else {
            setTitleTextRes(R.string.security_lock_input_code_title_set);
            setRightText(getResources().getString(R.string.cancel));
            showRightText();
            hideLeftView();
        }

        vercode_num_gv.setAdapter(new VercodeNumAdapter(this));
        vercode_num_gv.setVerticalScrollBarEnabled(false);

        vercode_num_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Digits are inserted at the cursor rather than appended, so editing mid-field
                // works.
                int currentPosition = verifyCode_et.getSelectionStart();//获取光标所在位置
                // Keypad cells map by position: 0 to 8 insert position + 1 (position 4 inserts
                // "5"), 9 is ignored, 10 inserts 0, and 11 deletes the character before the cursor
                // when there is one.
                if (position == 11) {//退格
                    if (currentPosition > 0) {
                        verifyCode_et.getText().delete(currentPosition - 1, currentPosition);
                    }
                } else if (position == 10) {//数字0
                    verifyCode_et.getText().insert(currentPosition, String.valueOf(0));
                } else if (position != 9) {
                    verifyCode_et.getText().insert(currentPosition, String.valueOf(position + 1));
                }
            }
        });

        verifyCode_et.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence content) {
                // Incremented before the mode branch, so every completed entry counts, right or
                // wrong.
                attemptCount++;

                if (fromBackground) {
                    firstCode = content.toString();
                    String securityLockPwd = AppPreferences.getInstance().getSecurityLockPwd();
                    if (firstCode.equals(securityLockPwd)) {
                        AppPreferences.getInstance().setAppLock(false);
                        ImCacheManager.getInstance().setHasBackground(false);
                        finish();
                    } else {
                        // Attempts left; with maxAttempts 5, a third wrong entry gives 5 - 3 = 2,
                        // which the title then shows.
                        int count = maxAttempts - attemptCount;

                        // Only exactly zero triggers the lockout, and this branch finishes the
                        // activity, so attemptCount does not pass maxAttempts.
                        if (count == 0) {
                            verifyCode_et.setText("");

                            // With the clear setting on, the message and singleChatList tables are
                            // deleted, the unread count is reset, server records are deleted, the
                            // message list is told to refresh, and the image cache is cleared
                            // through TaskExecutor.
                            if (AppPreferences.getInstance().isLockClear()) {
                                SQLiteOpenManager.getInstance().deleteData("message");
                                SQLiteOpenManager.getInstance().deleteData("singleChatList");

                                // 清空未读消息数量
                                UserPrefs.clearUnReadMessageCount();

                                // 清空服务器端未读消息
                                deleteAllRecordsFrom();

                                EventBus.getDefault().post(new MessageEvent(MessageEventType.refresh_message_fragment.getValue()));
                                TaskExecutor.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageCacheManager.getInstance().clear();
                                    }
                                });
                            }

                            if (AppPreferences.getInstance().isLockLogout()) {
                                // The server logout request needs both a ready socket and a bound
                                // service, but the local logout runs whenever the logout setting
                                // is on.
                                if (ImCacheManager.getInstance().isReady() && serviceBound) {
                                    sendLogoutRequest();
                                }
                                logoutAndGoToLogin();
                            }

                            // Runs whatever the two settings are: the lock flag goes back on and
                            // the failure time is stored before AppLockActivity opens.
                            AppPreferences.getInstance().setAppLock(true);
                            AppPreferences.getInstance().setSecurityLockInputErrorStartTime(System.currentTimeMillis());
                            Intent intent = new Intent(SecurityLockInputCodeActivity.this, AppLockActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            verifyCode_et.setText("");

                            tvTitle.setText(getResources().getString(R.string.security_lock_input_code_count)
                                    + count + getResources().getString(R.string.security_lock_input_code_count_ci));
                            tvTitle.setTextColor(getResources().getColor(R.color.security_input_error));
                            // 抖动动画
                            Animation shake = new TranslateAnimation(0, 10, 0, 0);
                            // The title shifts up to 10 px sideways. CycleInterpolator(10) gives
                            // ten back-and-forth cycles in each 100 ms run, and repeatCount 3
                            // makes four runs, about 400 ms in all, alongside a 500 ms vibration.
                            shake.setInterpolator(new CycleInterpolator(10));
                            shake.setRepeatCount(3);
                            shake.setDuration(100);
                            tvTitle.startAnimation(shake);
                            vibrateDevice();
                        }
                    }
                } else {
                    // Setup mode: the first entry is kept, and the second must equal it before
                    // anything is saved.
                    if (attemptCount == 1) {
                        // 存储第一次输入的密码，然后再来一次
                        firstCode = content.toString();
                        verifyCode_et.setText("");
                        tvTitle.setText(R.string.security_lock_input_code_again);
                    } else if (attemptCount == 2) {
                        // 第二次输入完成后，判断密码是否一致
                        String s = content.toString();
                        // The isEmpty check stops an empty string from matching.
                        if (!TextUtils.isEmpty(s) && s.equals(firstCode)) {
                            ToastUtil.showToastResId(SecurityLockInputCodeActivity.this, R.string.security_lock_input_code_success);
                            // The code is stored only after two matching entries.
                            AppPreferences.getInstance().setSecurityLockPwd(firstCode);
                            finish();
                        } else {
                            // Resetting to 1 means the next entry is counted as the second and
                            // compared with the same firstCode; the user is not asked for a new
                            // first entry.
                            attemptCount = 1;
                            verifyCode_et.setText("");
                            tvTitle.setText(getResources().getString(R.string.security_lock_input_code_again_error));
                            tvTitle.setTextColor(getResources().getColor(R.color.security_input_error));
                            // 抖动动画
                            Animation shake = new TranslateAnimation(0, 10, 0, 0);
                            shake.setInterpolator(new CycleInterpolator(10));
                            shake.setRepeatCount(3);
                            shake.setDuration(100);
                            tvTitle.startAnimation(shake);
                            vibrateDevice();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        AppPreferences.getInstance().setAppLock(false);
        AppPreferences.getInstance().setSecurityLockPwd(null);
        finish();
    }

    /**
     * Sends a JSON request to the bound service as message 105, but only when the service is bound
     * and the cache manager is ready; any send error is only logged.
     */
    private void sendUnreadReceipt(String jsonString) {
        if (serviceBound && ImCacheManager.getInstance().isReady()) {
            LogUtil.warnWithTag(TAG, " mService onSendUnReadMessageOfReceipt() ");
            try {
                Message message = Message.obtain();
                message.what = 105;
                // replyTo lets the service answer through the inherited replyMessenger.
                message.replyTo = replyMessenger;

                Bundle bundle = new Bundle();
                bundle.putString("param_data", jsonString);
                message.setData(bundle);

                serviceMessenger.send(message);
            } catch (Exception e) {
                LogUtil.warnWithTag(TAG, "onSendUnReadMessageOfReceipt() Exception : " + e.getMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In unlock mode it does nothing, so the lock cannot be skipped.
        // In setup mode it turns the lock off and clears the stored code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromBackground) {
                return true;
            }

            AppPreferences.getInstance().setAppLock(false);
            AppPreferences.getInstance().setSecurityLockPwd(null);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void logoutAndGoToLogin() {
        // The uid is read before setUid(0) so the friend avatar rows for that user can still be
        // deleted below.
        int oldUid = UserPrefs.getUid();
        // The null and initialization checks keep this from touching preference stores that do not
        // exist yet.
        if (!UserPrefs.isPrefsNull()) {
            UserPrefs.setToken("");
            UserPrefs.setUid(0);
            UserPrefs.getInstance().release();
        }

        if (!AppPreferences.isUninitialized()) {
            AppPreferences.getInstance().setPhoneNumber("");
        }

        SQLiteOpenManager.getInstance().deleteFriendAvatarInfoByUid(oldUid);
        String imagesDir = ImageCacheManager.getInstance().getCachePath();
        File file = new File(imagesDir);
        file.delete();

        // Closes every activity in the stack once local user data is cleared.
        ActivityStack.finishAll();
    }

    /**
     * Reuses the message-105 path to send the delete-all-records request.
     */
    private void deleteAllRecordsFrom() {
        sendUnreadReceipt(WebSocketRequestWrap.requestDeleteAllRecord());
    }

    /**
     * Sends the logout request as message 120, without a replyTo, and returns at once when the
     * service is not bound.
     */
    public void sendLogoutRequest() {
        if (!serviceBound) {
            return;
        }

        try {
            Message message = Message.obtain();
            message.what = 120;

            Bundle bundle = new Bundle();
            bundle.putString("param_data", WebSocketRequestWrap.requestLogout());
            message.setData(bundle);

            serviceMessenger.send(message);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }

    /**
     * Gets the system vibrator on first use and keeps it for later calls.
     */
    private void vibrateDevice() {
        if (null == vibrator) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(500);
    }
}
