package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the swipe-back stack (see SwipeBackHelper): its settings, its listeners and the
 * layout that wraps the activity content and follows an edge drag to the right.
 */
public class EmojiPageListener {

    public final Activity activity;
    public SwipeLayout contentLayout;
    public final List<SwipeListener> listeners = new ArrayList<>();
    public SwipeListener swipeListener;

    public boolean swipeEnabled = true;
    public boolean swipeSuspended;
    public boolean scrolling;
    public boolean swipeAllowed = true;
    public boolean closable = true;
    public int edgeSize = 50;
    public int edgeLimit;
    public float offset;
    public float scrimAlpha;
    public float shadowAlpha;
    public int shadowColor = Color.BLACK;

    public EmojiPageListener(Activity activity) {
        this.activity = activity;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setSwipeSuspended(boolean swipeSuspended) {
        this.swipeSuspended = swipeSuspended;
    }

    public void setSwipeAllowed(boolean swipeAllowed) {
        this.swipeAllowed = swipeAllowed;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    public void setEdgeLimit(int edgeLimit) {
        this.edgeLimit = edgeLimit;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setScrimAlpha(float scrimAlpha) {
        this.scrimAlpha = scrimAlpha;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * A list on the page is being scrolled: no swipe starts meanwhile.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isSwipeActive() {
        return swipeEnabled && !swipeSuspended && !scrolling;
    }

    public List<SwipeListener> allListeners() {
        List<SwipeListener> all = new ArrayList<>(listeners);
        if (swipeListener != null) {
            all.add(0, swipeListener);
        }
        return all;
    }

    /**
     * Moves the content to x (px from the left) and tells the listeners.
     */
    public void slideTo(int x) {
        View child = contentLayout.getChildCount() > 0 ? contentLayout.getChildAt(0) : null;
        if (child != null) {
            child.setTranslationX(x);
        }
        contentLayout.invalidate();
        int width = Math.max(contentLayout.getWidth(), 1);
        float fraction = Math.min(1f, x / (float) width);
        for (SwipeListener l : allListeners()) {
            l.onScroll(fraction, x);
            l.onSlide(fraction, x);
        }
    }

    /**
     * Ends a drag at x: past the limit the page closes (finished here when closable), otherwise it
     * goes back into place.
     */
    public void release(int x) {
        int limit = edgeLimit > 0 ? edgeLimit : contentLayout.getWidth() / 2;
        if (swipeAllowed && x >= limit) {
            for (SwipeListener l : allListeners()) {
                l.onClose();
                l.onSlideFinished();
            }
            if (closable) {
                activity.finish();
            }
        } else {
            View child = contentLayout.getChildCount() > 0 ? contentLayout.getChildAt(0) : null;
            if (child != null) {
                child.setTranslationX(0);
            }
            contentLayout.invalidate();
            for (SwipeListener l : allListeners()) {
                l.onOpen();
                l.onSlideReset();
            }
        }
    }

    /**
     * The layout put between the window and the activity content.
     */
    public static class SwipeLayout extends FrameLayout {

        public final EmojiPageListener page;
        public final int touchSlop;
        public float downX;
        public float downY;
        public boolean dragging;
        public boolean edgeDown;

        public SwipeLayout(Context context, EmojiPageListener page) {
            super(context);
            this.page = page;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!page.isSwipeActive()) {
                return super.onInterceptTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    edgeDown = downX <= page.edgeSize;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (edgeDown && dx > touchSlop && Math.abs(ev.getY() - downY) < dx) {
                        dragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!page.isSwipeActive() || !edgeDown) {
                return super.onTouchEvent(ev);
            }
            int x = (int) Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    page.slideTo(x);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        page.release(ev.getActionMasked() == MotionEvent.ACTION_UP ? x : 0);
                    }
                    dragging = false;
                    edgeDown = false;
                    return true;
                default:
                    return super.onTouchEvent(ev);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child != null && child.getTranslationX() > 0 && page.scrimAlpha > 0) {
                float left = 1f - child.getTranslationX() / Math.max(getWidth(), 1);
                int alpha = (int) (255 * page.shadowAlpha * left);
                int color = (alpha << 24) | (page.shadowColor & 0x00FFFFFF);
                canvas.save();
                canvas.clipRect(0, 0, child.getTranslationX(), getHeight());
                canvas.drawColor(color);
                canvas.restore();
            }
        }
    }

    public void wrapContent() {
        if (contentLayout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentLayout = new SwipeLayout(activity, this);
        if (decor.getChildCount() > 0) {
            View content = decor.getChildAt(0);
            decor.removeView(content);
            contentLayout.addView(content);
        }
        decor.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
