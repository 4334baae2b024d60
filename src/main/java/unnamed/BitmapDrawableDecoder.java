package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * Decodes a {@link Bitmap} with an underlying decoder and wraps it in a {@link BitmapDrawable}.
 *
 * @param <DataType> The type of data from which the original {@link Bitmap} is decoded.
 */
public class BitmapDrawableDecoder<DataType> implements i2<DataType, BitmapDrawable> {
    public final Resources resources;
    public final i2<DataType, Bitmap> decoder;

    public BitmapDrawableDecoder(@NonNull Resources resources,
                                 @NonNull i2<DataType, Bitmap> decoder) {
        // Both arguments pass through ua.a before they are stored.
        this.resources = ua.a(resources);
        this.decoder = ua.a(decoder);
    }

    @Override
    public boolean a(@NonNull DataType source, @NonNull h2 options) throws IOException {
        // Accepts exactly the sources that the wrapped bitmap decoder accepts.
        return decoder.a(source, options);
    }

    @Override
    public z3<BitmapDrawable> a(@NonNull DataType source, int width, int height,
                                @NonNull h2 options) throws IOException {
        // Decoding and sizing are left entirely to the wrapped decoder; the result goes to a7.a
        // along with the resources.
        z3<Bitmap> bitmapResource = decoder.a(source, width, height, options);
        return a7.a(resources, bitmapResource);
    }
}
