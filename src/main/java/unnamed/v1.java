package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

/**
 * Applies a bitmap transformation to every frame of a GIF.
 */
public class v1 extends GifDrawableTransformation {

    public v1(Transformation<Bitmap> wrapped) {
        super(wrapped);
    }
}
