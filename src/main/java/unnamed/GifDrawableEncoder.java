/*
 * Glide resource encoder that stores a GIF drawable by writing its raw buffer straight to the
 * target file.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceEncoder;

public class GifDrawableEncoder implements ResourceEncoder<GifDrawable> {
    @Override
    @NonNull
    public EncodeStrategy getEncodeStrategy(@NonNull Options options){
        // SOURCE means the original GIF bytes are cached rather than a re-encoded image.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<GifDrawable> resource, @NonNull File file,
                          @NonNull Options options) {
        GifDrawable drawable = resource.get();
        boolean success = true;
        try {
            ByteBufferUtil.toFile(drawable.getBuffer(), file);
        } catch (IOException e) {
            // A write failure is returned as false rather than thrown. The warning is logged only
            // when the GifEncoder tag allows WARN.
            success = false;
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }

        }
        return success;
    }
}
