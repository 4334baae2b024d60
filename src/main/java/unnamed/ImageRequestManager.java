package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The image loader itself (Glide): {@link #get} gives its instance, the others the request
 * manager ({@link ue}) of a context, an activity or the context of a view.
 */
public final class ImageRequestManager {

    private ImageRequestManager() {
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static ue with(Context context) {
        return (ue) Glide.with(context);
    }

    public static ue bindLoading(Activity activity) {
        return (ue) Glide.with(activity);
    }

    public static ue forView(View view) {
        return (ue) Glide.with(view);
    }
}
