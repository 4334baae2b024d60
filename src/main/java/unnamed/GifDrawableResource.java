/*
 * initialize warms the first frame with prepareToDraw, and getSize reports the drawable's own byte
 * size. The resource class is fixed as GifDrawable.
 */
package unnamed;

import android.support.annotation.NonNull;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Initializable;

/**
 * 包装 {@link GifDrawable} 的资源，回收时停止动画并释放。
 */
public class GifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        // Playback is stopped first and then the drawable is recycled, so no frame advances on
        // released frames.
        drawable.stop();
        drawable.recycle();
    }
}
