/*
 * Drives the content side of a pull-to-refresh layout. setUp finds the innermost scrollable
 * descendant to act as scroll target and can wrap the content in a FrameLayout that carries a
 * header and footer. The host then calls moveContent with each new offset, getScrollListener to
 * ask whether the target should absorb a scroll animation, and onTouchDown to choose the child
 * under the finger as target. Whether refresh or load-more is allowed combines the enable flags
 * with the ViewTouchChecker, which receives the touch point.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Help to handle the scrolling.
 */

public class RefreshScrollHelper implements ScrollTarget, ScrollConfigurable, ValueAnimator.AnimatorUpdateListener {
    /**
     * hostView stays the original view, while contentView becomes the FrameLayout wrapper once
     * setUp adds a header or footer.
     */
    public View headerView, footerView, hostView, contentView;
    /**
     * Starts as the host view, then is replaced by the scrollable descendant found in setUp or by
     * the child touched in onTouchDown.
     */
    public View targetView;
    /**
     * The last animated value already applied, so each animation frame scrolls only by the
     * difference.
     */
    public int lastOffset = 0;
    public boolean enableRefresh = true;
    public boolean enableLoadMore = true;
    /**
     * Receives the touch point and decides refresh and load-more; setViewActionListener can swap
     * it for another checker, and settings such as inclusive do not carry over.
     */
    public ViewTouchChecker footerState = new ViewTouchChecker();

    public RefreshScrollHelper(@NonNull View view) {
        hostView = targetView = view;
        contentView = view;
    }

    /**
     * Descends through nested scrolling parents until a scrollable view is found and makes it the target.
     */
    public void findScrollableView(View content, ScrollDispatcherHost host) {
        boolean isInEditMode = contentView.isInEditMode();
        View scrollableView = null;
        // The first pass passes outer=true, so content itself may qualify. Later passes only
        // continue while the found view is a NestedScrollingParent that is not also a
        // NestedScrollingChild, and they search inside it while skipping it.
        while (scrollableView == null
                || (scrollableView instanceof NestedScrollingParent && !(scrollableView instanceof NestedScrollingChild))) {
            content = findScrollableChild(content, scrollableView == null);
            // findScrollableChild returns its argument when nothing inside is scrollable, so
            // identity means the search has bottomed out.
            if (content == scrollableView) {
                break;
            }
            if (!isInEditMode) {
                // Each view found on the way down is attached, not only the final one; in edit
                // mode this is skipped.
                ScrollLayoutSupport.attach(content, host, this);
            }
            scrollableView = content;
        }
        if (scrollableView != null) {
            targetView = scrollableView;
        }
    }

    /**
     * Wraps the content in a FrameLayout holding the given header and footer, leaving Space placeholders in their old places.
     */
    @Override
    public void setUp(ScrollDispatcherHost host, View header, View footer) {
        // Runs on the unwrapped content, so the target is found before any FrameLayout is
        // inserted.
        findScrollableView(contentView, host);
        if (header != null || footer != null) {
            headerView = header;
            footerView = footer;
            ViewGroup frameLayout = new FrameLayout(contentView.getContext());
            // The FrameLayout takes over contentView's layout params so it fills the old slot,
            // while contentView fills the frame.
            host.getRefreshLayout().getLayout().removeView(contentView);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            frameLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            host.getRefreshLayout().getLayout().addView(frameLayout, layoutParams);
            // From here getView, the permission checks and touch conversion all work on the
            // wrapper.
            contentView = frameLayout;
            if (header != null) {
                // Clickable, so taps on the header are consumed rather than reaching the content
                // drawn beneath it.
                header.setClickable(true);
                ViewGroup.LayoutParams headerParams = header.getLayoutParams();
                ViewGroup parent = (ViewGroup) header.getParent();
                int index = parent.indexOfChild(header);
                parent.removeView(header);
                // The Space reuses the header's params with the measured height, which keeps the
                // old layout spacing; the header itself joins the frame above the content with
                // default params.
                headerParams.height = ViewScrollUtils.measureViewHeight(header);
                parent.addView(new Space(contentView.getContext()), index, headerParams);
                frameLayout.addView(header);
            }
            if (footer != null) {
                footer.setClickable(true);
                ViewGroup.LayoutParams footerParams = footer.getLayoutParams();
                ViewGroup parent = (ViewGroup) footer.getParent();
                int index = parent.indexOfChild(footer);
                parent.removeView(footer);
                // Copied before the height is overwritten, so the footer keeps its original height
                // in the frame while the Space gets the measured one.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(footerParams);
                footerParams.height = ViewScrollUtils.measureViewHeight(footer);
                parent.addView(new Space(contentView.getContext()), index, footerParams);
                frameParams.gravity = Gravity.BOTTOM;
                frameLayout.addView(footer, frameParams);
            }
        }
    }

    @Override
    public void moveContent(int offset, int scrollAcceleration, int scrollDistance) {
        boolean flag = false;
        View target;
        // scrollAcceleration and scrollDistance are view ids looked up in hostView, with -1
        // meaning none. A found view moves instead of the host when the offset has its sign, and
        // it is reset when the sign flips.
        if (scrollAcceleration != -1 && (target = hostView.findViewById(scrollAcceleration)) != null) {
            if (offset > 0) {
                target.setTranslationY(offset);
                flag = true;
            } else if (target.getTranslationY() > 0) {
                target.setTranslationY(0);
            }
        }
        if (scrollDistance != -1 && (target = hostView.findViewById(scrollDistance)) != null) {
            if (offset < 0) {
                target.setTranslationY(offset);
                flag = true;
            } else if (target.getTranslationY() < 0) {
                target.setTranslationY(0);
            }
        }
        // For example, offset 120 with a view found for scrollAcceleration moves that view to 120,
        // keeps the host at 0, moves the header to 120 and the footer to 0. Offset -80 with no ids
        // moves the host to -80, the header to 0 and the footer to -80.
        if (!flag) {
            hostView.setTranslationY(offset);
        } else {
            hostView.setTranslationY(0);
        }

        if (headerView != null)
            headerView.setTranslationY(Math.max(0, offset));
        if (footerView != null)
            footerView.setTranslationY(Math.min(0, offset));
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener getScrollListener(int offset) {
        // A negative offset needs TouchUtils.canScrollUp on the target and a positive one needs
        // canScrollDown; an offset of 0 returns null.
        if (targetView != null && offset != 0 &&
                ((offset < 0 && TouchUtils.canScrollUp(targetView)) || (offset > 0 && TouchUtils.canScrollDown(targetView)))) {
            // The offset is stored as the starting value, so the first frame scrolls by the
            // animated value minus this offset.
            lastOffset = offset;
            return this;
        } else {
            return null;
        }
    }

    @Override
    public boolean isRefreshAllowed() {
        return enableRefresh && footerState.onTap(contentView);
    }

    @Override
    public boolean isLoadMoreAllowed() {
        return enableLoadMore && footerState.onLongTap(contentView);
    }

    @Override
    public void setScrollEnabled(boolean refresh, boolean loadMore) {
        enableRefresh = refresh;
        enableLoadMore = loadMore;
    }

    @Override
    public void setViewActionListener(ViewActionListener listener) {
        if (listener instanceof ViewTouchChecker) {
            footerState = (ViewTouchChecker) listener;
        } else {
            footerState.delegate = listener;
        }
    }

    /**
     * The scroller will scroll in this method.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; the cast runs outside the try block.
        final int value = (int) animation.getAnimatedValue();
        try {
            if (targetView instanceof AbsListView) {
                // For example, lastOffset -100 and value -60 scroll by 40. A Throwable from
                // scrolling is swallowed, but lastOffset still advances.
                ViewScrollUtils.scrollAbsListBy((AbsListView) targetView, value - lastOffset);
            } else {
                targetView.scrollBy(0, value - lastOffset);
            }
        } catch (Throwable ignored) {
        }
        lastOffset = value;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        footerState.inclusive = enabled;
    }

    @NonNull
    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onTouchDown(@NonNull MotionEvent ev) {
        // Convert the touch point into the content view's coordinates.
        final PointF pointF = new PointF(ev.getX(), ev.getY());
        // Converts the touch point into the content view's coordinates.
        pointF.offset(-contentView.getLeft(), -contentView.getTop());
        // If no scrollable descendant was found, the target is the content itself and there is
        // nothing to search.
        if (targetView != contentView) {
            targetView = findTouchedChild(contentView, pointF, targetView);
        }
        if (targetView == contentView) {
            // A null point tells the checker the touch is not on a separate target child.
            footerState.point = null;
        } else {
            footerState.point = pointF;
        }
    }

    @NonNull
    @Override
    public View getTargetView() {
        return targetView;
    }

    public View findScrollableChild(@NonNull View view, boolean outer) {
        View result = null;
        // Breadth-first, so the scrollable view at the shallowest depth wins; when outer is false,
        // the root itself is skipped.
        final Queue<View> queue = new LinkedList<>(Collections.singletonList(view));
        while (!queue.isEmpty() && result == null) {
            final View e = queue.poll();
            if (e != null) {
                if ((outer || e != view) && ViewScrollUtils.isScrollable(e)) {
                    result = e;
                    break;
                }
                if (e instanceof ViewGroup) {
                    final ViewGroup group = (ViewGroup) e;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        queue.add(group.getChildAt(i));
                    }
                }
            }
        }
        if (result == null) {
            // Returning the root means nothing was found, which findScrollableView detects by
            // identity.
            result = view;
        }
        return result;
    }

    /**
     * Finds the topmost child under the touched point, descending into children that are
     * ViewPagers or not scrollable.
     *
     * @param root   is the current touched view.
     * @param point  is the touched point relative to the view itself.
     * @param target is returned when no child contains the point.
     * @return the touched child of {@code root}.
     */
    public View findTouchedChild(@NonNull View root, PointF point, @NonNull View target) {
        if (root instanceof ViewGroup && point != null) {
            final ViewGroup group = (ViewGroup) root;
            int length = group.getChildCount();
            final PointF t = new PointF();
            while (length > 0) {
                // Walks the children from last to first, so the child drawn on top is tested
                // first.
                final View child = group.getChildAt(length - 1);
                if (TouchUtils.isPointInChild(group, child, point.x, point.y, t)) {
                    if (child instanceof ViewPager || !ViewScrollUtils.isScrollable(child)) {
                        // isPointInChild fills t with the shift into child coordinates. The point
                        // is shifted for the recursion and shifted back, so the caller's point is
                        // unchanged.
                        point.offset(t.x, t.y);
                        // If nothing deeper contains the point, this returns target rather than
                        // the child.
                        final View touched = findTouchedChild(child, point, target);
                        point.offset(-t.x, -t.y);
                        return touched;
                    } else {
                        // The first scrollable child under the point is returned without looking
                        // inside it.
                        return child;
                    }
                }
                length--;
            }
        }
        return target;
    }
}
