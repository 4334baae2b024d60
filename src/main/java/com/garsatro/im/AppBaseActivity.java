/*
 * Base screen for the chat app that adds four behaviours on top of the websocket base activity: an
 * in-app message banner, version checks with APK download and install, forced logout, and the app
 * lock. Banner and logout events arrive on the EventBus, which the activity joins in onStart and
 * leaves in onStop, so only a visible screen reacts. A banner event fills the overlay views
 * through showNotification, attaches them with showNotificationView and schedules
 * hideNotificationTask 1200 ms later; tapping the banner broadcasts which chat to open. A version
 * check ends in handleUpdateResult, which may log out or show an upgrade dialog whose button
 * downloads the APK and installs it only if its signature matches the installed app.
 */
package com.garsatro.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.UpdateVersionBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.module.login.LoginActivity;
import com.garsatro.im.module.main.AppLockActivity;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.bean.MessageEvent;
import com.garsatro.im.module.main.bean.MessageEventBean;
import com.garsatro.im.module.main.mine.SecurityLockInputCodeActivity;
import com.garsatro.im.websocket.WebSocketServiceBaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCall;
import unnamed.ActivityStack;
import unnamed.ApiRequest;
import unnamed.ApkDownloader;
import unnamed.AppPreferences;
import unnamed.BaseTask;
import unnamed.DataLoader;
import unnamed.DownloadAppDialog;
import unnamed.DownloadListener;
import unnamed.EmojiParser;
import unnamed.ThreadPoolManager;
import unnamed.GlideImageUtil;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.ImageRequestManager;
import unnamed.LogoutDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.MessageEventType;
import unnamed.NavigationBarUtils;
import unnamed.NetworkStateMonitor;
import unnamed.RegionUpdateTask;
import unnamed.ResultCallback;
import unnamed.ServerConfig;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * The destroyed flag and the handler used throughout are not declared here and come from the
 * superclass; onFirstLaunch overrides a hook of that superclass.
 */
public abstract class AppBaseActivity extends WebSocketServiceBaseActivity {

    private static final String TAG = "AppBaseActivity";

    /**
     * uid, groupId and chatName hold the target of the banner shown last; the banner's click
     * listener reads them at tap time, so each new message retargets the tap.
     */
    public int uid;
    public int groupId;
    public String chatName;
    public String notificationContent;

    public View notificationView;
    public TextView notificationTitleView;
    public TextView contentView;
    public ImageView headView;
    public ImageView groupIconView;
    // 文字转化表情逻辑处理类
    public EmojiParser spannableHelper;
    /**
     * True while notificationView counts as attached to windowManager; it keeps
     * showNotificationView from adding the same view twice and is reset by removeNotificationView.
     */
    public boolean notificationAdded = false;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Time of the last accepted tap for isRepeatedClick; it is kept apart from lastClickTime so
     * tap throttling and the app lock check don't share a window.
     */
    public long lastViewClickTime;
    public DownloadAppDialog updateDialog;
    public LogoutDialog logoutDialog;
    /**
     * Shared by both version checks; a new check replaces the reference, and onDestroy cancels
     * whatever task it holds at that point.
     */
    public BaseTask<Object, Integer, Object> updateTask;
    public long lastClickTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spannableHelper = new EmojiParser();
        // The overlay views are built here only when the built-in banner is enabled;
        // onMessageEvent builds them later if the setting was off at creation.
        if (!UserPrefs.isBuiltInNotificationClosed()) {
            initNotificationView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending version check from reporting back to a finished screen.
        TaskCanceller.cancel(updateTask, TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean message) {
        LogUtil.warnWithTag(TAG, "     onMessageEvent()     ");
        if (destroyed) {
            return;
        }
        if (message == null) {
            return;
        }
        // This lazy build covers screens created while the banner setting was off, since
        // showNotification dereferences these views.
        if (windowManager == null || notificationView == null) {
            initNotificationView();
        }
        showNotification(message.getUid(), message.getGid(), message.getChatName(), message.getTalker(), message.getContent());
        showNotificationView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventType(MessageEvent message) {
        LogUtil.warnWithTag(TAG, "     onMessageEvent()     ");
        if (destroyed) {
            return;
        }
        if (message == null) {
            return;
        }
        // Other MessageEvent types are ignored; only the logout type opens the dialog, using the
        // event's content as its text.
        if (message.getType() == MessageEventType.show_logout_dialog.getValue()) {
            showForceLogoutDialog(message.getContent());
        }
    }

    @Override
    public void onFirstLaunch() {
        LogUtil.warnWithTag(TAG, "restartApp() 应用被回收重启");
        // Restarts from the main screen after the process was reclaimed; the extra tells
        // MainActivity which home action to take.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key_home_action", 1);
        startActivity(intent);
    }

    public void checkUpdateSilently() {
        // 56 为检查版本更新的请求编号
        ApiRequest request = new ApiRequest(56);
        // Only a successful response that carries an UpdateVersionBean reaches handleUpdateResult;
        // with isAutoCheck true, an up-to-date result shows nothing.
        updateTask = new DataLoader<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall api, Object bean) {
                if (bean == null) return;
                if (!(bean instanceof ResponseDataBean)) return;
                ResponseDataBean dataBean = (ResponseDataBean) bean;
                UpdateVersionBean uvb = (UpdateVersionBean) dataBean.getData();
                if (dataBean.isSuccess() && uvb != null) {
                    AppBaseActivity.this.handleUpdateResult(uvb, true);
                }
            }
        }, this, TAG);
        updateTask.start(new Object[0]);
    }

    public void checkUpdate() {
        // 56 为检查版本更新的请求编号
        ApiRequest request = new ApiRequest(56);
        // Same flow as checkUpdateSilently, but it runs through HttpTask and passes isAutoCheck
        // false, so a "none" result shows a message that the app is current.
        updateTask = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall api, Object bean) {
                if (bean == null) return;
                if (!(bean instanceof ResponseDataBean)) return;
                ResponseDataBean dataBean = (ResponseDataBean) bean;
                UpdateVersionBean uvb = (UpdateVersionBean) dataBean.getData();
                if (dataBean.isSuccess() && uvb != null) {
                    AppBaseActivity.this.handleUpdateResult(uvb, false);
                }
            }
        }, this, TAG);
        updateTask.start(new Object[0]);
    }

    /**
     * Maps the country of the device locale to one of three tokens for ServerConfig. A country
     * containing CN, or anything unmatched, gets the first token; TW or HK get the second; only an
     * exact US or us gets the third. For example, "HK" sets the second token, while "GB" or an
     * empty country falls back to the first.
     */
    public void applyLanguageByCountry() {
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        String country = locale.getCountry();
        LogUtil.warnWithTag(TAG, " country  =  " + country);
        String authToken = "";
        if (!TextUtils.isEmpty(country)
                && (country.indexOf("CN") >= 0 || country.indexOf("cn") >= 0)) {
            authToken = "jianti";
        } else if (!TextUtils.isEmpty(country)
                && (country.indexOf("TW") >= 0
                || country.indexOf("tw") >= 0
                || country.indexOf("HK") >= 0
                || country.indexOf("hk") >= 0)) {
            authToken = "fanti";
        } else if ("US".equals(country) || "us".equals(country)) {
            authToken = "eng";
        } else {
            authToken = "jianti";
        }
        ServerConfig.setAuthToken(authToken);
    }

    /**
     * 显示是否被强制下线的对话框
     */
    public void showForceLogoutDialog(String string) {
        LogUtil.warnWithTag(TAG, " onLogoutBy416() errorMsg = " + string + " ; logoutCoverAlertDialog = " + logoutDialog);
        // A dialog already on screen is kept, so repeated logout events raise only one dialog.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }
        logoutDialog = new LogoutDialog(this, string, new LogoutDialog.Listener() {
            @Override
            public void onConfirm(boolean logoutBtnClicked) {
                logoutAndGoToLogin();
            }
        });
        logoutDialog.show();
    }

    /**
     * 退出登陆
     */
    public void logoutAndGoToLogin() {
        // The blocked group limits are saved as JSON before UserPrefs is released, so they survive
        // the logout.
        Map<Integer, Integer> maps = ImCacheManager.getInstance().getBlockedGroupLimits();
        if (maps != null && !maps.isEmpty()) {
            String json = JSON.toJSONString(maps);
            UserPrefs.getInstance().setChatGroupCallPhoneGidList(json);
        }
        // The uid is read before it is reset to 0, because the avatar cleanup below needs the user
        // who is leaving.
        int oldUid = UserPrefs.getUid();
        if (!UserPrefs.isPrefsNull()) {
            UserPrefs.setToken("");
            UserPrefs.setUid(0);
            // 退出登陆时候，释放资源
            UserPrefs.getInstance().release();
        }
        if (!AppPreferences.isUninitialized()) {
            AppPreferences.getInstance().setPhoneNumber("");
        }
        SQLiteOpenManager.getInstance().deleteFriendAvatarInfoByUid(oldUid);
        File file;
        String path = ImageCacheManager.getInstance().getCachePath();
        file = new File(path);
        file.delete();

        ImCacheManager.getInstance().handleFlag(false);

        // Clearing the activity stack, then starting LoginActivity and finishing this screen,
        // leaves login as the only screen; the extra tells it that the user came from a logout.
        ActivityStack.clear();
        // 跳转到登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("logoutJump", true);
        startActivity(intent);
        this.finish();
    }

    /**
     * Each call builds a fresh overlay; the click listener picks the chat from the fields at tap
     * time, not at build time.
     */
    public final void initNotificationView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = createNotificationLayoutParams();
        notificationView = LayoutInflater.from(this).inflate(R.layout.notification_chat, null, false);

        notificationTitleView = (TextView) notificationView.findViewById(R.id.nc_tv_title);
        contentView = (TextView) notificationView.findViewById(R.id.nc_tv_content);
        headView = (ImageView) notificationView.findViewById(R.id.nc_iv_head);
        groupIconView = (ImageView) notificationView.findViewById(R.id.nc_iv_group_icon);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean dataIsGroupChat = false;
                int gid = groupId;
                // A positive groupId means a group chat keyed by groupId; otherwise it is a
                // one-to-one chat keyed by the sender uid.
                if (groupId > 0) {
                    dataIsGroupChat = true;
                    gid = groupId;
                } else {
                    dataIsGroupChat = false;
                    gid = uid;
                }
                openChatFromNotification(AppBaseActivity.this, getBaseContext(), gid, chatName, dataIsGroupChat);
            }
        });
    }

    public final WindowManager.LayoutParams createNotificationLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        // Not focusable and not touch modal, so the banner never takes the keyboard and touches
        // outside it still reach the screen beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centred at the top, where y acts as a pixel offset down from the top edge, here 120 px.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        params.y = 120;
        params.format = PixelFormat.RGBA_8888;
        return params;
    }

    public void showReadWriteSdDialog() {
        // Not cancelable, so the user must choose: the positive button opens the app settings and
        // the negative one finishes this screen.
        new android.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.read_write_sd_not))
                .setMessage(getResources().getString(R.string.read_write_sd_not_set_message))
                .setPositiveButton(getResources().getString(R.string.open_immediately), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppDetailsSettings();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppBaseActivity.this.finish();

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到应用权限设置界面
     */
    public final void openAppDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The result comes back through onActivityResult with request code 123.
        startActivityForResult(intent, 123);
    }

    /**
     * Treats the keyboard as shown when the strip hidden below the visible frame is taller than a
     * sixth of the root view. For a 1920 px root, a visible bottom of 1400 leaves 520, which is
     * above 320, so it returns true.
     */
    public boolean isSoftInputVisible() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight / 6;
        return (screenHeight - r.bottom) > heightDifference;
    }

    public int getSoftInputHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Get screen height and calculate the difference with the useable area from the r
        int height = getWindow().getDecorView().getRootView().getHeight();
        // diff is the height covered below the visible frame: the keyboard plus any navigation
        // bar.
        int diff = height - r.bottom;
        // 根据导航键高度来判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int nav = NavigationBarUtils.getNavigationBarHeight(getBaseContext());
            diff -= nav;
        }
        if (diff <= 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only heights over 200 px are stored as the keyboard height, so small or zero readings
        // don't overwrite a good value; the raw diff is still returned, even when zero or
        // negative.
        if (diff > 200) {
            AppPreferences.getInstance().setSoftInputHeight(diff);
        }
        return diff;
    }

    public final void showNotificationView() {
        try {
            // Removing the pending hide first means a burst of messages keeps the banner up for
            // 1200 ms after the last one rather than the first.
            handler.removeCallbacks(hideNotificationTask);
            LogUtil.warnWithTag(TAG, " isNotificationAdd = " + notificationAdded + " ; mIsDestroyingFlag = " + destroyed);
            if (!notificationAdded && !destroyed) {
                windowManager.addView(notificationView, layoutParams);
            }
            // If addView throws, this line is skipped, so the flag stays as it was and no hide is
            // scheduled.
            notificationAdded = true;
            handler.postDelayed(hideNotificationTask, 1200L);
        } catch (SecurityException e) {
            LogUtil.warnWithTag(TAG, "" + e);
        } catch (Exception e) {
            LogUtil.warnWithTag(TAG, "" + e);
        }
    }


    public final void removeNotificationView() {
        try {
            handler.removeCallbacks(hideNotificationTask);
            // Exceptions, such as removeView on a view that is not attached, are swallowed, so
            // onResume, onStop and the hide task can call this at any time.
            notificationAdded = false;
            if (destroyed) {
                return;
            }
            if (windowManager != null) {
                windowManager.removeView(notificationView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * showNotificationView posts this with a delay, and both show and remove clear it first, so at
     * most one hide is pending.
     */
    public Runnable hideNotificationTask = new Runnable() {
        @Override
        public void run() {
            removeNotificationView();
        }
    };

    // Other names the screens call the helpers above by.

    public boolean isSoftInputShown() {
        return isSoftInputVisible();
    }

    public int getKeyboardHeight() {
        return getSoftInputHeight();
    }

    public void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }

    public void hideSoftInput(EditText editText) {
        hideKeyboard(editText);
    }

    /**
     * isFastClick and isActionBusy both go through isRepeatedClick and share lastViewClickTime, so
     * a call to either one starts the 500 ms window for both.
     */
    public boolean isFastClick() {
        return isRepeatedClick();
    }

    public boolean isActionBusy() {
        return isRepeatedClick();
    }

    public void checkUpdateManually() {
        checkUpdate();
    }

    /**
     * The version check a screen runs when it opens; "none" stays silent.
     */
    public void runStartupChecks() {
        checkUpdateSilently();
    }

    //检测应用内部锁
    public final void checkAppLock() {
        // a lock screen that is showing already asks for the code
        if (ImCacheManager.getInstance().hasBackground()) {
            return;
        }
        // A second call within 1000 ms of the previous one is dropped; the time is refreshed even
        // then, so calls that keep coming less than a second apart never get through.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1000) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // When the app is locked, the code entry screen is offered only after
        // AppLockActivity.lockTimeoutMillis has passed since the stored error time; before that,
        // AppLockActivity is shown.
        if (AppPreferences.getInstance().isAppLocked()) {
            long errorStartTime = AppPreferences.getInstance().getSecurityLockInputErrorStartTime();

            if (System.currentTimeMillis() >= errorStartTime + AppLockActivity.lockTimeoutMillis) {
                gotoSecurityLock();
            } else {
                startActivity(new Intent(this, AppLockActivity.class));
            }
        } else if (!TextUtils.isEmpty(AppPreferences.getInstance().getSecurityLockPwd())) {
            long pwdTime = AppPreferences.getInstance().getSecurityLockTime();
            if (pwdTime <= 0) {
                gotoSecurityLock();
            } else {
                long startActiveTime = AppPreferences.getInstance().getExitBackgroundTime();
                if (System.currentTimeMillis() - startActiveTime >= pwdTime * 1000) {
                    gotoSecurityLock();
                }
            }
        }
    }

    public final void gotoSecurityLock() {
        Intent intent = new Intent(this, SecurityLockInputCodeActivity.class);
        intent.putExtra("jumpBackground", true);
        startActivity(intent);
    }
    /**
     * Stores the timestamp that checkAppLock later compares against the password delay.
     */
    public void recordActiveTime(){
        AppPreferences.getInstance().setExitBackgroundTime(System.currentTimeMillis());
    }

    public void onResumeCheck() {
        checkAppLock();
    }

    public void showPermissionDeniedDialog() {
        showReadWriteSdDialog();
    }

    /**
     * Returns true for a tap within 500 ms of the last accepted one; a rejected tap doesn't move
     * the time, so the window counts from the accepted tap. Taps at 0, 300 and 600 ms give false,
     * true, false.
     */
    public boolean isRepeatedClick() {
        LogUtil.warnWithTag(TAG, " lastViewClickTime = " + lastViewClickTime);
        long timeNow = System.currentTimeMillis();
        if (timeNow - lastViewClickTime < 500) {
            return true;
        }
        lastViewClickTime = timeNow;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 关掉通知栏
        removeNotificationView();

        // Nothing runs while offline; otherwise the region update is posted once, because the
        // debug flag is cleared right after posting.
        if (NetworkStateMonitor.getInstance().isOnline()) {
            if (ServerConfig.isDebug()) {
                ThreadPoolManager.getInstance().post(new RegionUpdateTask());
                ServerConfig.setDebug(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits banner and logout events to the
        // visible screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner is taken down before the screen stops, so it doesn't outlast the visible
        // screen.
        removeNotificationView();
        EventBus.getDefault().unregister(this);
    }

    public final void showNotification(int uid, int groupId, String chatName, String sender, String content) {
        this.uid = uid;
        this.groupId = groupId;
        this.chatName = chatName;

        notificationContent = null;
        // Group messages put the sender before the text and show the group icon; one-to-one
        // messages show only the text. For example, sender "Ann" and content "hi" in group 7 give
        // "Ann:  hi".
        if (groupId > 0) {
            notificationContent = sender + ":  " + content;
            groupIconView.setVisibility(View.VISIBLE);
        } else {
            notificationContent = content;
            groupIconView.setVisibility(View.GONE);
        }
        notificationTitleView.setText(chatName);
        contentView.setText(spannableHelper.parse(this.getBaseContext(), notificationContent, contentView), TextView.BufferType.SPANNABLE);
        // The same groupId > 0 test picks the group image for groups and the sender's avatar
        // otherwise.
        String url = groupId > 0 ? GlideImageUtil.getGroupImagePath(groupId) : GlideImageUtil.getAvatarPath(uid);
        ImageRequestManager.with(getBaseContext()).load(url).into(headView);
    }

    /**
     * Static entry point used by the banner's click listener; it forwards to sendChatBroadcast on
     * the given activity.
     */
    public static void openChatFromNotification(AppBaseActivity activity, Context context, int id, String name, boolean isGroupChat) {
        activity.sendChatBroadcast(context, id, name, isGroupChat);
    }

    public final void sendChatBroadcast(Context context, int id, String name, boolean isGroupChat) {
        Intent intent = new Intent();
        intent.putExtra("data_notification_click", true);
        intent.putExtra("data_chat_id", id);
        intent.putExtra("data_chat_name", name);
        intent.putExtra("dataIsGroupChat", isGroupChat);
        // A positive page size in ImCacheManager sends the broadcast with the chat screen's
        // action; otherwise it uses the main screen's action, with the same extras.
        if (ImCacheManager.getInstance().getPageSize() > 0) {
            intent.setAction("com.garsatro.im.module.main.chat.ChatBaseActivity");
        } else {
            intent.setAction("com.garsatro.im.module.main.MainActivity");
        }
        context.sendBroadcast(intent);
    }

    /**
     * Dispatches on the action string. "none" shows a message only for manual checks;
     * "forceLogout" shows the content and logs out; "forceUpgrade" and "remindUpgrade" open the
     * upgrade dialog, and the latter also sets the pending sync flag. Any other action does
     * nothing.
     */
    public final void handleUpdateResult(UpdateVersionBean uvb, boolean isAutoCheck) {
        String action = uvb.getAction();
        String content = uvb.getContent();
        String downloadUrl = uvb.getDownloadurl();
        if ("none".equals(action)) {
            if (!isAutoCheck) {
                new MessageDialog(this, getResources().getString(R.string.is_new_app)).show();
            }
        } else if ("forceLogout".equals(action)) {
            ToastUtil.showToast(this, content);
            logoutAndGoToLogin();
        } else if ("forceUpgrade".equals(action)) {
            showForceUpgradeDialog(downloadUrl, content);
        } else if ("remindUpgrade".equals(action)) {
            showRemindUpgradeDialog(downloadUrl, content);
            ImCacheManager.getInstance().setPendingSync(true);
        }
    }

    /**
     * The remind and force variants differ only in isForce, which controls whether the dialog can
     * be dismissed.
     */
    public void showRemindUpgradeDialog(String downloadUrl, String content) {
        showUpgradeDialog(AppBaseActivity.this, downloadUrl, content, false);
    }

    public void showForceUpgradeDialog(String downloadUrl, String content) {
        showUpgradeDialog(AppBaseActivity.this, downloadUrl, content, true);
    }

    /**
     * The second parameter carries the download URL passed in by both upgrade wrappers, and
     * message is the dialog text.
     */
    public final void showUpgradeDialog(final Context context, final String content, String message, boolean isForce) {
        if (updateDialog != null && updateDialog.isShowing()) {
            // 已经显示了，不必再显示
            return;
        }
        // Null or empty text falls back to the default update message.
        if (message == null || message.isEmpty()) {
            message = getResources().getString(R.string.has_new_app_is_update);
        }
        updateDialog = new DownloadAppDialog(context, getResources().getString(R.string.version_update), message, isForce, new DownloadAppDialog.DownloadAppListener() {

            @Override
            public void onDownloadAction(boolean updateBtnClicked) {
                if (updateBtnClicked) {
                    String url = content != null && !TextUtils.isEmpty(content) ? content : "https://app-download.example/release.apk";
                    if (!TextUtils.isEmpty(url)) {
                        // The suffix from the last dot decides the path: a URL ending in .apk is
                        // downloaded in the app with the progress view shown, and anything else is
                        // opened with ACTION_VIEW.
                        String downLink = url.substring(url.lastIndexOf("."));
                        if (".apk".equals(downLink)) {
                            if (updateDialog != null && updateDialog.isShowing()) {
                                updateDialog.showProgressLayout();
                            }
                            downloadApkFor(AppBaseActivity.this, url);
                        } else {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        });

        updateDialog.show();

        // A forced update can't be dismissed by touching outside the dialog; a reminder can.
        if (isForce) {
            updateDialog.setCanceledOnTouchOutside(false);
        } else {
            updateDialog.setCanceledOnTouchOutside(true);
        }
    }

    public static void downloadApkFor(AppBaseActivity activity, String url) {
        activity.downloadApk(url);
    }

    public final void downloadApk(final String url) {
        String saveFileName = getString(R.string.app_name) + "3.6.1.apk";
        File saveFile = new File(Environment.getExternalStorageDirectory(), saveFileName);
        // An earlier file with the same name is deleted, so the download writes a fresh file.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        ApkDownloader apkDownloader = new ApkDownloader(this,
                saveFile.getAbsolutePath(),
                new DownloadListener() {
                    @Override
                    public void onStart(String msgId) {
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Uri uri = Uri.parse(url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.showDownloadFailed();
                                        }
                                    }
                                }
                        );

                    }

                    @Override
                    public void onProgress(String msgId, long current, long max) {
                        // Percent uses integer math on the byte counts, so 512 of 2048 gives 25; a
                        // max of 0 gives 0 instead of dividing by zero.
                        final int percent = (max > 0) ? (int) (current * 100 / max) : 0;
                        // 这里会存在对对话框是否存活的判断
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.updateProgress(percent);
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void onChunk(String msgId, long offset, long total) {
                    }

                    @Override
                    public void onError(String msgId, final String response) {
                        LogUtil.warnWithTag(TAG, " onLoadSuccess()  msgId = " + msgId + " ; filePath = " + response);
                        File file = new File(response);
                        installApk(getBaseContext(), file);
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.showHintLayout();
                                        }
                                    }
                                }
                        );
                    }
                });

        // The downloader runs through DataLoader with an empty result callback, so all feedback
        // comes from the listener above.
        new DataLoader<>(apkDownloader, new ResultCallback() {
                    @Override
                    public void onResult(ApiCall api, Object bean) {
                    }
                }, this, ""
        ).start(new Object[0]);
    }

    public static void installApk(Context context, File apkFile) {
        // A file whose signature doesn't match is deleted and never offered to the installer.
        if (!hasSameSignature(context, apkFile)) {
            LogUtil.warnWithTag(TAG, " installApk() package signature does not match : " + apkFile);
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkuri;
        if (Build.VERSION.SDK_INT >= 24) {

            String authority = context.getPackageName() + ".fileprovider";
            apkuri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            apkuri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkuri, "application/vnd.android.package-archive");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvers = pm.queryIntentActivities(intent, 0);
        // The installer is started only when some activity resolves the intent, which avoids
        // ActivityNotFoundException on devices that have none.
        if (resolvers.size() > 0) {
            context.startActivity(intent);
        }
    }

    /**
     * Accepts the archive only when its package name matches this app and its set of signers
     * equals the installed one; the HashSets make the comparison ignore order. Missing package
     * info, a null signature array, an empty archive signer list, or an unknown installed package
     * all give false.
     */
    private static boolean hasSameSignature(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
