/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource for image loading, using the
 * Resources given at construction so every drawable it produces is tied to those Resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

/**
 * An {@link ValueTransformer} that converts {@link Bitmap}s into {@link BitmapDrawable}s
 * .
 */
public class BitmapDrawableTranscoder implements ValueTransformer<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        // A null Resources fails here, at construction, rather than later inside transform.
        Preconditions.checkNotNull(resources);
        this.resources = resources;
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transform(@NonNull Resource<Bitmap> toTranscode,
                                              @NonNull Options options) {
        // The options are ignored; the result wraps the incoming bitmap resource together with the
        // stored Resources.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }

}
