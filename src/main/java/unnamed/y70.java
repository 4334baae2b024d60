package unnamed;

import android.content.Context;

/**
 * The image viewer's Glide loader (the short name of {@link GlideImageLoader}).
 */
public class y70 extends GlideImageLoader {

    public y70(Context context) {
        super(context);
    }

    public static y70 a(Context context) {
        return new y70(context);
    }
}
