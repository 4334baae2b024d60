package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

/**
 * Hash codes, bitmap sizes and thread checks of the image loader (Glide's Util).
 */
public final class Hashing {

    private Hashing() {
    }

    public static int combine(int value, int accumulator) {
        return Util.hashCode(value, accumulator);
    }

    public static int hashInt(int value) {
        return Util.hashCode(value);
    }

    /** The bytes the bitmap's pixels take. */
    public static int of(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    public static void assertBackgroundThread() {
        Util.assertBackgroundThread();
    }
}
