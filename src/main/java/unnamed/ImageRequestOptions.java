package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options with the app's shortcuts: the cache policy and one bitmap transformation.
 */
public class ImageRequestOptions extends RequestOptions {

    public static RequestOptions cachePolicyOf(@NonNull ImageCachePolicy policy) {
        return RequestOptions.diskCacheStrategyOf(policy.strategy);
    }

    public static RequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}
