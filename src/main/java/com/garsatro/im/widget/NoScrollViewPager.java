/*
 * A ViewPager whose page changes only through code, because neither touch handler ever consumes a
 * swipe. setCurrentItem(int) passes animationSwitch, so setAnimation decides between a smooth
 * scroll and an instant jump.
 */
package com.garsatro.im.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

	public boolean animationSwitch = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimation(boolean animationSwitch) {
		this.animationSwitch = animationSwitch;
	}

	// Swiping between pages is disabled.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Never intercepting leaves every touch to the page's child views.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, animationSwitch);
	}

}
