/*
 * Base screen that builds a shared layout, sets up an immersive status bar through ImmersionProxy
 * and wires swipe-to-close through SwipeBackHelper. onCreate creates the immersion proxy before
 * super.onCreate, drops saved fragment state, then sets up swipe-back and branches on
 * IndexHolder's value. A value of -1 marks a first launch and calls onFirstLaunch. A value of 2
 * registers with AppExitHelper and builds the layout, and any other value does neither. onResume
 * lifts the swipe suspension that initSwipeBack sets, and onPause sets it again when
 * isSwipeEnabled returns false.
 */
package com.brasano.uibase.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.garsatro.im.R;

import unnamed.AppExitHelper;
import unnamed.EmojiPageListener;
import unnamed.DeviceUtils;
import unnamed.ImmersionProxy;
import unnamed.ImmersionHost;
import unnamed.IndexHolder;
import unnamed.SwipeBackHelper;
import unnamed.SwipeListener;
import unnamed.UiFactory;

public abstract class BaseActivity extends AppCompatActivity
		implements ImmersionHost {

	/**
	 * Null until initSwipeBack runs in onCreate.
	 */
	public EmojiPageListener swipeConfig;
	public RelativeLayout overallView;
	public View titleView;

	/**
	 * Created at the start of onCreate; onResume and onWindowFocusChanged use it without a null
	 * check.
	 */
	public ImmersionProxy immersion;
	/**
	 * Set in onResume and cleared in onStop, not onPause, so it stays true while the page is
	 * paused but still visible.
	 */
	public boolean resumed;
	/**
	 * Makes onResume call immersion.init() only on the first resume that is not a first launch.
	 */
	public boolean needsInit = true;
	/**
	 * Set before super.onDestroy, so code running during teardown already sees true.
	 */
	public boolean destroyed = false;
	/**
	 * Set in onCreate from the IndexHolder value; when true, onResume returns before doing any of
	 * its work.
	 */
	public boolean firstLaunch;

	public abstract int getLayoutResId();

	public abstract int getTitleBarLayoutId();

	public abstract void initTitleBar();

	public abstract void initStatusBar();

	public abstract void initData();

	public abstract boolean hasTitleBar();

	public void onSwipeClosed() {
	}

	public void onFirstLaunch() {
	}

	public boolean isSwipeEnabled() {
		return true;
	}

	/**
	 * 初始化沉浸式状态栏
	 */
	public final void initImmersion() {
		// Options are set on the proxy before attach(this), and all of this runs before
		// super.onCreate.
		this.immersion = UiFactory.createWrapper();
		this.immersion.setFullScreen(isFullScreenEnabled());
		this.immersion.setStatusBarDarkFont(isStatusBarDarkFont());
		this.immersion.setAutoInit(true);
		this.immersion.attach(this);
	}

	/**
	 * 初始化右滑返回关闭页面组件
	 */
	public final void initSwipeBack() {
		// Swipe-back is enabled only on devices without a navigation bar.
		final boolean hasNavBar = DeviceUtils.hasNavigationBar(this);
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;

		SwipeBackHelper.init(this);
		// The config starts suspended; onResume lifts that when isSwipeEnabled is true. The edge
		// limit is half the screen width, for example 540 px on a 1080 px wide screen.
		swipeConfig = SwipeBackHelper.getConfig(this);
		// 是否启用右滑机制
		swipeConfig.setSwipeEnabled(!hasNavBar);
		// 是否禁用右滑机制
		swipeConfig.setSwipeSuspended(true);
		// 触发右滑机制的边缘像素
		swipeConfig.setEdgeSize(200);
		// 渐变画面区域显示的阴影的透明度，0为不显示，1为不透明的阴影
		swipeConfig.setShadowAlpha(0.2f);
		swipeConfig.setScrimAlpha(1.0f);
		swipeConfig.setShadowColor(0xFFFFFFFF);
		// 滑动外部内容组件的偏移量
		swipeConfig.setOffset(0.2f);
		// 启用关闭机制
		swipeConfig.setSwipeAllowed(true);
		// 边缘触发机制生效的右滑范围
		swipeConfig.setEdgeLimit(screenWidth / 2);
		// Set whether activity can be closed.
		swipeConfig.setClosable(false);
		// 右滑机制监听器
		swipeConfig.setSwipeListener(new SwipeListener() {
			@Override
			public void onScroll(float fractionOffset, int position) {
				// Runs on every scroll step and hides the soft keyboard whenever a view has focus,
				// so the keyboard does not stay up while the page slides away.
				InputMethodManager inputMethodManager
					= (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
				View currentFocus = getCurrentFocus();
				if (currentFocus != null)
				{
					inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
				}
			}

			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
				// Forwards the swipe close to the overridable onSwipeClosed hook.
				onSwipeClosed();
			}
		});
	}

	/**
	 * 返回当前页面的显示状态
	 */
	public boolean isPageResumed() {
		return this.resumed;
	}

	public void initLayout() {
		// layout_base holds two ViewStubs; the screen's own layout is always inflated into the
		// content stub.
		setContentView(R.layout.layout_base);

		overallView = findViewById(R.id.overall_view);
		ViewStub titleStub = findViewById(R.id.base_titlebar);
		ViewStub layoutStub = findViewById(R.id.layout_vs);
		layoutStub.setLayoutResource(getLayoutResId());
		layoutStub.inflate();

		// When hasTitleBar is true but getTitleBarLayoutId returns 0 or less, the stub is left
		// uninflated and titleView stays null.
		if (hasTitleBar()) {
			int titleLayoutId = getTitleBarLayoutId();
			if (titleLayoutId > 0) {
				titleStub.setLayoutResource(titleLayoutId);
				titleView = titleStub.inflate();
			}
		} else {
			titleStub.setVisibility(View.GONE);
		}
		// These three hooks always run, in this order, even when no title view was inflated.
		initTitleBar();
		initStatusBar();
		initData();
	}

	/**
	 * Needs overallView, which is set only by initLayout.
	 */
	public void disableSystemWindowFit() {
		// 禁用顶部和底部SystemWindow间隔
		overallView.setFitsSystemWindows(false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		initImmersion();
		if (savedInstanceState != null) {
			// Removing both fragment keys before super.onCreate stops the framework from restoring
			// old fragments when the activity is re-created.
			savedInstanceState.remove("android:support:fragments");
			savedInstanceState.remove("android:fragments");
		}
		super.onCreate(savedInstanceState);

		initSwipeBack();

		switch (IndexHolder.getInstance().getValue()) {
			case -1:
				this.firstLaunch = true;
				onFirstLaunch();
				return;

			case 2:
				this.firstLaunch = false;
				AppExitHelper.register(this);
				// With a layout id of 0 or less, initLayout is skipped, and overallView, titleView
				// and the init hooks are left untouched.
				if (getLayoutResId() > 0) {
					initLayout();
				}
				return;
		}
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
		SwipeBackHelper.release(this);
		// Guarded because onDestroy can run on an instance whose onCreate did not finish.
		if (this.immersion != null) {
			this.immersion.onDestroy();
		}
		AppExitHelper.unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Re-suspends swipe only for screens that turn it off; screens with swipe on stay
		// unsuspended.
		if (!isSwipeEnabled()) {
			// 禁用右滑触发机制
			SwipeBackHelper.getConfig(this).setSwipeSuspended(true);
		}
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		// SwipeBackHelper.attach runs after onCreate has finished setting up the content.
		super.onPostCreate(savedInstanceState);
		// 添加右滑机制处理框架
		SwipeBackHelper.attach(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On a first launch, resumed stays false, the immersion proxy is never initialised and
		// swipe stays suspended.
		if (this.firstLaunch) {
			return;
		}
		this.resumed = true;
		if (this.needsInit) {
			// 初始化沉浸式状态栏
			this.immersion.init();
			this.needsInit = false;
		}
		this.immersion.onResume();
		if (isSwipeEnabled()) {
			// 允许右滑触发机制
			SwipeBackHelper.getConfig(this).setSwipeSuspended(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		this.resumed = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.immersion.onWindowFocusChanged(hasFocus);
	}
}
