/*
 * Rounds a bitmap's corners by a fixed pixel radius as a Glide transformation. equals, hashCode
 * and the disk cache key are all derived from the radius and a constant id, so transformations
 * with equal radii share cached results while different radii keep separate entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * A {@link BitmapTransformation} which rounds the corners the bitmap.
 */
public final class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Feeds both hashCode and updateDiskCacheKey. Changing it changes every cache key for this
     * transformation.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners";
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public final int radius;

    /**
     * @param radius the corner radius (in pixels).  Must be greater than 0.
     */
    public RoundedCornersTransformation(int radius) {
        // A radius of zero or less throws IllegalArgumentException at construction.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                               int outHeight) {
        // outWidth and outHeight are not used; the radius alone controls the result.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            // Only the radius is compared, which keeps equals in step with hashCode and the disk
            // cache key.
            return radius == other.radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Hashing.combine(ID.hashCode(), Hashing.hashInt(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as four big-endian bytes after the id bytes; for example 8 becomes
        // 00 00 00 08, so different radii give different digests.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
