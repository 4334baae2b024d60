package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Encodes a GIF resource by writing its raw data to the target file unchanged.
 */
public class GifDrawableEncoder implements ResourceEncoder<GifDrawable2> {
    @Override
    @NonNull
    public EncodeStrategy getEncodeStrategy(@NonNull Options options){
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<GifDrawable2> resource, @NonNull File file,
                          @NonNull Options options) {
        GifDrawable2 drawable = resource.get();
        boolean success = true;
        try {
            // An IOException is logged at WARN only and reported as false instead of being thrown.
            ByteBufferUtil.writeToFile(drawable.getData(), file);
        } catch (IOException e) {
            success = false;
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }

        }
        return success;
    }
}
