package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The request manager ({@link GlideRequests}) of a context.
 */
public final class PictureLoader {

    private PictureLoader() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
