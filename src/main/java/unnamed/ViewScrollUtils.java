package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Measuring and scrolling the content views of a refresh layout.
 */
public class ViewScrollUtils {

    /**
     * The height the view wants at its layout height (unbounded for wrap_content).
     */
    public static int measureViewHeight(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = p.height > 0 ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    public static void scrollAbsListBy(AbsListView listView, int y) {
        listView.scrollListBy(y);
    }

    /**
     * Lists, scroll views, and views that scroll vertically or take part in nested scrolling.
     */
    public static boolean isScrollable(View view) {
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof android.support.v4.view.ScrollingView
                || view instanceof android.support.v4.view.NestedScrollingChild
                || view.canScrollVertically(1) || view.canScrollVertically(-1);
    }
}
