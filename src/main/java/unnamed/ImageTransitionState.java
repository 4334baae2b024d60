package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 图片转场动画的起点终点的各种属性
 */

public class ImageTransitionState {

    public RectF startRect;
    public RectF endRect;

    public ImageView.ScaleType scaleType;

    public RectF startClipRect;
    public float scale;

    public RectF endClipRect;

    public PointF center;

    /**
     * The rects and the center are copied into new objects, so later changes to the caller's
     * objects do not alter this state. ignoredScale is not stored.
     */
    public ImageTransitionState(RectF startRect, RectF endRect, RectF startClipRect, RectF endClipRect, PointF center,
                                float ignoredScale, float scale, ImageView.ScaleType scaleType) {
        this.startRect = new RectF();
        this.endRect = new RectF();
        this.startClipRect = new RectF();
        this.endClipRect = new RectF();
        this.center = new PointF();
        this.startRect.set(startRect);
        this.endRect.set(endRect);
        this.startClipRect.set(startClipRect);
        this.scaleType = scaleType;
        this.scale = scale;
        this.endClipRect.set(endClipRect);
        this.center.set(center);
    }
}
