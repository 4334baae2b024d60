/*
 * Shows each Bitmap handed to setResource in the target ImageView through setImageBitmap, on top
 * of the AnimatableViewTarget base.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 将请求出来的资源绑定到ImageView
 */
public class BitmapImageTarget extends AnimatableViewTarget<Bitmap> {

    public BitmapImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
