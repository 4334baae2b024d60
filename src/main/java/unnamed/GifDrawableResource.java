package unnamed;

import android.support.annotation.NonNull;

/**
 * 包装 {@link GifDrawable2} 的资源，回收时停止动画并释放。
 */
public class GifDrawableResource extends DrawableResource<GifDrawable2> implements Initializable {
    public GifDrawableResource(GifDrawable2 drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable2> getResourceClass() {
        return GifDrawable2.class;
    }

    @Override
    public void initialize() {
        // Prepares the first frame ahead of drawing.
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        // The animation is stopped before its frames are released.
        drawable.stop();
        drawable.recycle();
    }
}
