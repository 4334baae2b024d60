package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * The GIF frame decoder's view of its buffers.
 */
public interface FrameDecoder {

    /** Lends the decoder bitmaps and arrays and takes them back. */
    interface BufferProvider {
        @NonNull
        Bitmap getBitmap(int width, int height, @NonNull Bitmap.Config config);

        void releaseBitmap(@NonNull Bitmap bitmap);

        @NonNull
        byte[] getByteArray(int size);

        void releaseByteArray(@NonNull byte[] bytes);

        @NonNull
        int[] getIntArray(int size);

        void releaseIntArray(@NonNull int[] array);
    }
}
