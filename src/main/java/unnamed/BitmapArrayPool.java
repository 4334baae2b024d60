/*
 * Hands out and takes back bitmaps and primitive arrays for frame decoding, with bitmaps always
 * going through the Glide BitmapPool and arrays going through the optional MemoryCache when one is
 * given. Without that cache, arrays are newly allocated on each request and releasing them does
 * nothing, so callers never need their own null checks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class BitmapArrayPool implements FrameDecoder.BufferProvider {
    public final BitmapPool bitmapPool;
    @Nullable
    public final MemoryCache byteArrayPool;

    public BitmapArrayPool(BitmapPool bitmapPool, @Nullable MemoryCache byteArrayPool) {
        this.bitmapPool = bitmapPool;
        this.byteArrayPool = byteArrayPool;
    }

    @NonNull
    @Override
    public Bitmap getBitmap(int width, int height, @NonNull Bitmap.Config config) {
        return bitmapPool.get(width, height, config);
    }

    @NonNull
    @Override
    public byte[] getByteArray(int size) {
        if (byteArrayPool == null) {
            // For example, getByteArray(4096) with no cache returns a new zeroed 4096-byte array.
            return new byte[size];
        } else {
            return byteArrayPool.fetch(size, byte[].class);
        }
    }

    @Override
    public void releaseBitmap(@NonNull Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @Override
    public void releaseByteArray(@NonNull byte[] bytes) {
        if (byteArrayPool == null) {
            // There is no cache to return the array to, so it is simply dropped.
            return;
        }
        byteArrayPool.put(bytes);
    }

    @NonNull
    @Override
    public int[] getIntArray(int size) {
        if (byteArrayPool == null) {
            return new int[size];
        } else {
            return byteArrayPool.fetch(size, int[].class);
        }
    }

    @Override
    public void releaseIntArray(@NonNull int[] intArray) {
        if (byteArrayPool == null) {
            return;
        }
        byteArrayPool.put(intArray);
    }
}
