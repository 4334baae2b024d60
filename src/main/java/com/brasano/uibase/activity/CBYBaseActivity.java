/*
 * Concrete base screen that supplies a BaseTitleBar, status and navigation bar styling through
 * NavigationBarStyler, soft keyboard helpers and a message handler. BaseActivity.initLayout drives
 * it: initTitleBar wires the title bar's left and right groups to onLeftClick and onRightClick.
 * initStatusBar styles the system bars and creates the handler. initData runs initViews and then
 * initAdapter. The title setters assume the title bar exists, and the handler and styler are
 * released in onDestroy.
 */
package com.brasano.uibase.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brasano.uibase.widget.BaseTitleBar;
import com.garsatro.im.R;

import java.lang.ref.WeakReference;

import unnamed.NavigationBarStyler;

public abstract class CBYBaseActivity extends BaseActivity {

    /**
     * Null when no title view was inflated; the show, hide and set helpers below dereference it
     * without a check.
     */
    public BaseTitleBar titleBar;
    public NavigationBarStyler systemBar;

    /**
     * Null until initStatusBar runs; a new instance is created on every call.
     */
    public ActivityHandler handler;

    @Override
    public int getTitleBarLayoutId() {
        return R.layout.base_title_bar;
    }

    @Override
    public void initTitleBar() {
        // The title layout is base_title_bar, so its root view is cast to BaseTitleBar.
        titleBar = (BaseTitleBar) titleView;
        if (titleBar != null) {
            titleBar.leftViewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                }
            });
            titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }

    @Override
    public void initStatusBar() {
        // If NavigationBarStyler.with throws IllegalArgumentException, systemBar stays null, and
        // the apply methods below then do nothing.
        try {
            this.systemBar = NavigationBarStyler.with(this);

            // Use default status bar icon style
            systemBar.setStatusBarLight(true);
            systemBar.setStatusBarTint(true);
        } catch (IllegalArgumentException ex) {
            // Ignore
        }
        handler = new ActivityHandler(this);
        // On API 23 and up, shouldTintNavigationBar chooses between the two styler paths; below
        // 23, the translucent flag and a black overlay view are used instead.
        if (Build.VERSION.SDK_INT >= 23) {
            if (shouldTintNavigationBar()) {
                applyNavigationBarTint();
            } else {
                applyNavigationBarColor();
            }
        } else {
            setTranslucentStatusBar(this);
        }
    }

    @Override
    public void initData() {
        initViews();
        initAdapter();
    }

    /**
     * Hooks of screens that set up their views and lists apart from initData (the default initData
     * runs both; a screen overriding initData calls initViews itself).
     */
    public void initViews() {
    }

    public void initAdapter() {
    }

    public void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarTintView = new View(window.getContext());
        int statusBarHeight = getStatusBarHeight(window.getContext());
        // A width of -1 is MATCH_PARENT; the height is the system status bar height, or 0 if that
        // dimension is not found.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setBackgroundColor(getResources().getColor(R.color.black));
        // The black view sits at the top of the decor view, behind the translucent status bar.
        decorView.addView(statusBarTintView);
    }

    public void applyNavigationBarTint() {
        NavigationBarStyler systemBar = this.systemBar;
        if (systemBar != null) {
            systemBar.setNavigationBarColor(R.color.color_navigation_bar);
            systemBar.setNavigationBarTint(false, 0.2f);
            systemBar.setStatusBarColor(R.color.navigation_bar_color);
            systemBar.apply();
        }
    }

    public void applyNavigationBarColor() {
        NavigationBarStyler systemBar = this.systemBar;
        if (systemBar != null) {
            systemBar.setStatusBarTint(true);
            systemBar.setNavigationBarLight(false);
            systemBar.setNavigationBarTranslucent(true);
            systemBar.setStatusBarColor(R.color.navigation_bar_color);
            systemBar.apply();
        }
    }

    public boolean shouldTintNavigationBar() {
        return true;
    }

    public void onLeftClick() {
        //隐藏键盘
        hideCurrentKeyboard();
        // The keyboard is hidden before finish() so it does not stay open over the next screen.
        finish();
    }

    public void onRightClick() {

    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    public void showRightImage() {
        titleBar.showRightImage();
    }

    public void showRightText() {
        titleBar.showRightText();
    }

    public void hideLeftView() {
        titleBar.hideLeftViewGroup();
    }

    public void hideRightView() {
        titleBar.hideRightViewGroup();
    }

    public void hideCurrentKeyboard() {
        View currentFocus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (currentFocus == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard that the user opened explicitly.
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(final EditText editText) {
        // A null EditText is ignored.
        if (editText != null) {
            editText.requestFocus();
            final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideKeyboard(final EditText editText) {
        if (editText != null) {
            final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setLeftText(String text) {
        titleBar.setLeftText(text);
    }

    public void setRightText(String text) {
        titleBar.setRightText(text);
    }

    public void setTitleText(String text) {
        titleBar.setTitleText(text);
    }

    public void postDelayedTask(Runnable task, long delayMillis) {
        // Fails if called before initStatusBar has created the handler.
        handler.postDelayed(task, delayMillis);
    }

    public void onMessage(Message msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending runnable and message, so no posted task runs
            // after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        NavigationBarStyler systemBar = this.systemBar;
        if (systemBar != null) {
            // The styler is only released if initStatusBar managed to create it.
            systemBar.destroy();
        }
    }

    public void setRightImage(int rightImage) {
        titleBar.setRightImage(rightImage);
    }

    public void setTitleTextRes(int res)
    {
        // Looks up the string resource and then sets it through the same title bar call as
        // setTitleText.
        titleBar.setTitleText(getString(res));
    }

    // Other names the screens call the helpers above by.

    public void setTitleRes(int res) {
        setTitleTextRes(res);
    }

    public void showRightView() {
        showRightText();
    }

    public void hideSoftInput() {
        hideCurrentKeyboard();
    }

    public void hideInput() {
        hideCurrentKeyboard();
    }

    public void runDelayed(Runnable task, long delayMillis) {
        postDelayedTask(task, delayMillis);
    }

    public void setupStatusBar() {
        initStatusBar();
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity in
     * memory. A message is passed to onMessage only while the activity is still reachable.
     */
    public static class ActivityHandler extends Handler {

        public final WeakReference<CBYBaseActivity> activityRef;

        public ActivityHandler(CBYBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CBYBaseActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onMessage(msg);
            }
        }
    }

    @Override
    public void onImmersionReady() {
    }

    /**
     * 是否切换状态栏中的图标为深色，针对不同底色的状态栏
     */
    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isFullScreenEnabled() {
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();

        // Looks up the platform's own status_bar_height dimension; an id of 0 means it was not
        // found, so 0 is returned.
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
