package unnamed;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

/**
 * The content of a refresh layout: the view, the view that scrolls, whether a pull may refresh or
 * load more, and moving the content by the pull offset.
 */
public interface ScrollTarget {
    @NonNull
    View getView();

    @NonNull
    View getTargetView();

    void setUp(ScrollDispatcherHost host, View header, View footer);

    void moveContent(int offset, int scrollAcceleration, int scrollDistance);

    ValueAnimator.AnimatorUpdateListener getScrollListener(int offset);

    boolean isRefreshAllowed();

    boolean isLoadMoreAllowed();

    void onTouchDown(@NonNull MotionEvent ev);
}
