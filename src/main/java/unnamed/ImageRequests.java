package unnamed;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The request manager ({@link GlideRequests}) of a context or of the context of a view.
 */
public final class ImageRequests {

    private ImageRequests() {
    }

    public static GlideRequests forContext(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
