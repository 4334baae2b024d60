package unnamed;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The request manager ({@link ue}) of a context or of the context of a view.
 */
public final class ImageRequests {

    private ImageRequests() {
    }

    public static ue forContext(Context context) {
        return (ue) Glide.with(context);
    }

    public static ue with(View view) {
        return (ue) Glide.with(view);
    }
}
