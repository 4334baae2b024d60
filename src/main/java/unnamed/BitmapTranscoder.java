/*
 * Acts as a Glide ResourceDecoder that accepts every Bitmap and passes it through unchanged.
 * decode ignores the target size and options and wraps the input in a BitmapResource, which hands
 * back the same Bitmap and reports as its size whatever BitmapByteCounter.a returns for it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;

public final class BitmapTranscoder implements ResourceDecoder<Bitmap, Bitmap> {

    @Override
    public Resource<Bitmap> decode(@NonNull Bitmap toTranscode, int outWidth, int outHeight,
                                      @NonNull Options options) {
        return new BitmapResource(toTranscode);
    }

    @Override
    public boolean handles(@NonNull Bitmap toTranscode, @NonNull Options options) {
        return true;
    }

    public static final class BitmapResource implements Resource<Bitmap> {
        public final Bitmap bitmap;

        public BitmapResource(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @NonNull
        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;

        }

        @Override
        public int getSize() {
            return BitmapByteCounter.a(bitmap);
        }

        @NonNull
        @Override
        public Bitmap get() {
            return bitmap;

        }

        /**
         * Recycling does nothing, so this resource never frees or pools the wrapped Bitmap.
         */
        @Override
        public void recycle() {
            // do nothing
        }
    }
}
