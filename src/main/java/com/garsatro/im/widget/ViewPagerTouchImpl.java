package com.garsatro.im.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for pages that zoom and pan their own content (image viewer, emotion pages). A
 * multi-touch gesture ending inside a page can leave the pager with a pointer index it no longer
 * has, which makes ViewPager throw; such a touch is dropped instead.
 */
public class ViewPagerTouchImpl extends ViewPager {

    public ViewPagerTouchImpl(Context context) {
        super(context);
    }

    public ViewPagerTouchImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
