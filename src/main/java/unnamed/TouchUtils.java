package unnamed;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Touch and scroll-edge tests for the content of a refresh layout.
 */
public class TouchUtils {

    /**
     * The content can still move up under the finger (it is not at its end).
     */
    public static boolean canScrollUp(View view) {
        return view.canScrollVertically(1);
    }

    /**
     * The content can still move down under the finger (it is not at its start).
     */
    public static boolean canScrollDown(View view) {
        return view.canScrollVertically(-1);
    }

    /**
     * Whether the point (in the group's coordinates) falls on the child; offset receives what turns
     * group coordinates into the child's.
     */
    public static boolean isPointInChild(ViewGroup group, View child, float x, float y, PointF offset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float dx = group.getScrollX() - child.getLeft() - child.getTranslationX();
        float dy = group.getScrollY() - child.getTop() - child.getTranslationY();
        float cx = x + dx;
        float cy = y + dy;
        boolean inside = cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight();
        if (inside && offset != null) {
            offset.set(dx, dy);
        }
        return inside;
    }

    /**
     * A pull down may refresh: the view, and the child under the point, are at their start.
     */
    public static boolean containsPoint(View view, PointF point) {
        if (canScrollDown(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && point != null) {
            ViewGroup group = (ViewGroup) view;
            PointF offset = new PointF();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (isPointInChild(group, child, point.x, point.y, offset)) {
                    PointF inChild = new PointF(point.x + offset.x, point.y + offset.y);
                    return containsPoint(child, inChild);
                }
            }
        }
        return true;
    }

    /**
     * A pull up may load more: the view, and the child under the point, are at their end. Unless
     * inclusive, content shorter than the view (that cannot move back either) does not count.
     */
    public static boolean containsPoint(View view, PointF point, boolean inclusive) {
        if (canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (!inclusive && !canScrollDown(view) && ViewScrollUtils.isScrollable(view)) {
            return false;
        }
        if (view instanceof ViewGroup && point != null) {
            ViewGroup group = (ViewGroup) view;
            PointF offset = new PointF();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (isPointInChild(group, child, point.x, point.y, offset)) {
                    PointF inChild = new PointF(point.x + offset.x, point.y + offset.y);
                    return containsPoint(child, inChild, inclusive);
                }
            }
        }
        return true;
    }
}
