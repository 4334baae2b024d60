package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * A transformation of bitmaps, as {@link r9#a(k2[])} takes them.
 */
public interface k2 extends Transformation<Bitmap> {
}
