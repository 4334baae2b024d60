/*
 * Saves a BitmapDrawable by taking out its Bitmap and passing it to a wrapped Bitmap encoder,
 * which does the actual writing. encode wraps the bitmap in a BitmapResource tied to the shared
 * BitmapPool, so the bitmap encoder gets the resource type it accepts. getEncodeStrategy returns
 * whatever strategy that same encoder reports for the given options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import java.io.File;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceEncoder;

/**
 * A {@link ResourceEncoder} that writes the Bitmap inside a BitmapDrawable
 * to disk using a wrapped Bitmap encoder.
 */
public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {

    public final BitmapPool bitmapPool;
    public final ResourceEncoder<Bitmap> encoder;

    public BitmapDrawableEncoder(BitmapPool bitmapPool,
                                 ResourceEncoder<Bitmap> encoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = encoder;
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> resource,
                          @NonNull File file,
                          @NonNull Options options) {
        return encoder.encode(new BitmapResource(resource.get().getBitmap(), bitmapPool),
                file, options);
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // Delegating keeps the reported strategy in step with the encoder that writes the file.
        return encoder.getEncodeStrategy(options);
    }
}
