package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

import java.util.Collection;
import java.util.List;
import java.util.Queue;

/**
 * Bitmap sizes and collection helpers of the image loader (Glide's Util).
 */
public final class BitmapByteCounter {

    private BitmapByteCounter() {
    }

    public static int getByteCount(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    public static int a(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    public static <T> Queue<T> createQueue(int size) {
        return Util.createQueue(size);
    }

    public static <T> List<T> getSnapshot(Collection<T> other) {
        return Util.getSnapshot(other);
    }
}
