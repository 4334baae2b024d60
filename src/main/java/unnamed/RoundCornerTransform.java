package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners of a bitmap with the given radius in pixels (by
 * {@link RoundedCornersTransformation}).
 */
public class RoundCornerTransform extends BitmapTransformation {

    public final RoundedCornersTransformation corners;

    public RoundCornerTransform(int radius) {
        corners = new RoundedCornersTransformation(radius);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return corners.transform(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && corners.equals(((RoundCornerTransform) o).corners);
    }

    @Override
    public int hashCode() {
        return corners.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        corners.updateDiskCacheKey(messageDigest);
    }
}
