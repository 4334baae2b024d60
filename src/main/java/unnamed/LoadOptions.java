package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that only set the disk cache strategy.
 */
public class LoadOptions extends RequestOptions {

    public static RequestOptions withDisk(@NonNull DiskCacheStrategy strategy) {
        return RequestOptions.diskCacheStrategyOf(strategy);
    }
}
