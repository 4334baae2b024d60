package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The image loader itself (Glide): {@link #get} gives its instance, the others the request
 * manager ({@link GlideRequests}) of a context, an activity or the context of a view.
 */
public final class ImageRequestManager {

    private ImageRequestManager() {
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests bindLoading(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests forView(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
