package unnamed;

import android.view.View;

/**
 * The page indicator of the image viewer (bound while two or more images are shown); NONE is the
 * disk cache strategy that writes nothing.
 */
public interface CacheStrategy {

    DiskCacheStrategy NONE = DiskCacheStrategy.NONE;

    /** Attaches the indicator to the viewer layout or its pager. */
    void register(View view);

    void bind();

    void unbind();
}
