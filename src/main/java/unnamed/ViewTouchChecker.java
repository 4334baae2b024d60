/*
 * Decides whether a tap or long tap at point hits a view, forwarding both checks to delegate
 * whenever one is set.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

//判断是否点击到了某个图标
public class ViewTouchChecker implements ViewActionListener {
    public PointF point;
    public ViewActionListener delegate;

    /**
     * Only the long-tap check passes this flag to TouchUtils; the tap check uses the two-argument
     * form.
     */
    public boolean inclusive = true;


    @Override
    public boolean onTap(View view) {
        if (delegate != null) {
            return delegate.onTap(view);
        } else {
            return TouchUtils.containsPoint(view, point);
        }
    }

    @Override
    public boolean onLongTap(View view) {
        if (delegate != null) {
            return delegate.onLongTap(view);
        } else {
            return TouchUtils.containsPoint(view, point, inclusive);
        }
    }
}
