// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout 1.x, not on Maven Central; the
// app reaches its listener and layout interfaces under renamed types in `unnamed`): a FrameLayout around a
// scrolling list. Pulling the list down past its top starts a refresh, pulling it up past its end starts a
// load-more, once no refresh or load-more runs. The listeners run until finishRefresh / finishLoadMore end the
// state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;

import unnamed.LoadMoreCallback;
import unnamed.OnLoadMoreListener;
import unnamed.OnRefreshListener;
import unnamed.RefreshCallback;
import unnamed.RefreshHandle;
import unnamed.ha0;
import unnamed.ua0;

public class SmartRefreshLayout extends FrameLayout implements ha0, RefreshHandle {

    private Runnable refreshListener;
    private Runnable loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private float downY;
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public void setOnRefreshListener(final RefreshCallback listener) {
        refreshListener = () -> listener.onRefresh(this);
    }

    public void setOnRefreshListener_2(final ua0 listener) {
        refreshListener = () -> listener.a(this);
    }

    public void setOnRefreshListener_2(final OnRefreshListener listener) {
        refreshListener = () -> listener.onRefresh(this);
    }

    public void setOnLoadMoreListener(final LoadMoreCallback listener) {
        loadMoreListener = () -> listener.onLoadMore(this);
    }

    public void setOnLoadMoreListener_2(final OnLoadMoreListener listener) {
        loadMoreListener = () -> listener.onLoadMore(this);
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public void finishLoadMore(boolean success) {
        loading = false;
    }

    public void finishLoadMore_2() {
        finishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = scrollTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (target != null && dy > touchSlop && !target.canScrollVertically(-1)) {
                    pull = 1;
                    return true;
                }
                if (target != null && dy < -touchSlop && enableLoadMore && !target.canScrollVertically(1)) {
                    pull = -1;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pull == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(pull > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean far = Math.abs(dy) > 4 * touchSlop && ev.getActionMasked() == MotionEvent.ACTION_UP;
                int direction = pull;
                pull = 0;
                if (!far || refreshing || loading) {
                    return true;
                }
                Runnable listener = direction > 0 ? refreshListener : loadMoreListener;
                refreshing = direction > 0;
                loading = direction < 0;
                if (listener != null) {
                    listener.run();
                }
                return true;
        }
        return true;
    }

    /** The first child, or the first scrolling view inside it. */
    private View scrollTarget() {
        if (getChildCount() == 0) {
            return null;
        }
        View view = getChildAt(0);
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(view);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.canScrollVertically(1) || v.canScrollVertically(-1) || v instanceof AbsListView
                    || v instanceof RecyclerView || v instanceof ScrollView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return view;
    }
}
