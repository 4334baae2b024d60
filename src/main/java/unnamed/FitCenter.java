/*
 * Glide bitmap transformation that scales images to fit the requested size, leaving the pixel work
 * to TransformationUtils.fitCenter. Equality, hash code and disk cache key all come from one fixed
 * ID, so every instance counts as the same transformation for caching and request matching.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * An {@link BitmapTransformation} that fits the image into the requested size.
 *
 * @see TransformationUtils#fitCenter(BitmapPool, Bitmap, int, int)
 */
@SuppressWarnings("WeakerAccess")
public class FitCenter extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.FitCenter";
    /**
     * Encoded once with the base class CHARSET; updateDiskCacheKey feeds these bytes into the
     * cache key digest.
     */
    public static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
            int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenter;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
