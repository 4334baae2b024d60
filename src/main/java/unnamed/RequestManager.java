package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * A prepared image request that adapters keep and load models with (Glide's RequestBuilder;
 * {@link te} is one).
 */
public class RequestManager<T> extends RequestBuilder<T> {

    protected RequestManager(@NonNull Glide glide, @NonNull com.bumptech.glide.RequestManager requestManager,
                             @NonNull Class<T> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
