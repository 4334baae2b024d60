package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The request manager ({@link ue}) of a context.
 */
public final class PictureLoader {

    private PictureLoader() {
    }

    public static ue with(Context context) {
        return (ue) Glide.with(context);
    }
}
