package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (a local path or a URL) into a view.
 */
public final class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    public static void load(Context context, String path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }
}
