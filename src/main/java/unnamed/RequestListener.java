package unnamed;

import android.support.annotation.Nullable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Listener notified about the result of a resource load.
 */
public interface RequestListener<R> extends com.bumptech.glide.request.RequestListener<R> {

    /**
     * Called when a load failed.
     *
     * @param e the optional exception describing the failure, may be {@code null}.
     */
    boolean onLoadFailed2(@Nullable GlideException e, Object model, Target<R> target,
                          boolean isFirstResource);

    /**
     * Called when a resource was loaded.
     */
    boolean onResourceReady2(R resource, Object model, Target<R> target,
                             DataSource dataSource, boolean isFirstResource);

    @Override
    default boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed2(e, model, target, isFirstResource);
    }

    @Override
    default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                                    boolean isFirstResource) {
        return onResourceReady2(resource, model, target, dataSource, isFirstResource);
    }
}
