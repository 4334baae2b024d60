package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An animated GIF drawable (Glide's GifDrawable); {@code s1.class} names the GIF resources a
 * transformation is for ({@link te#a(Class, Transformation)}).
 */
public class s1 extends GifDrawable {

    public s1(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation,
              int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
    }
}
