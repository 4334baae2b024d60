package unnamed;

import android.content.Context;

/**
 * The image viewer's loader for previews of local and downloaded images ({@link GlideImageLoader}).
 */
public class PreviewImageLoader extends GlideImageLoader {

    public PreviewImageLoader(Context context) {
        super(context);
    }

    public static PreviewImageLoader create(Context context) {
        return new PreviewImageLoader(context);
    }
}
