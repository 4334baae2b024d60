package unnamed;

import android.support.annotation.Nullable;

/**
 * Listener notified about the result of a resource load.
 */
public interface RequestListener<R> {

    /**
     * Called when a load failed.
     *
     * @param e the optional exception describing the failure, may be {@code null}.
     */
    boolean onLoadFailed2(@Nullable LoadFailedException e, Object model, ImageTarget2<R> target,
                          boolean isFirstResource);

    /**
     * Called when a resource was loaded.
     */
    boolean onResourceReady2(R resource, Object model, ImageTarget2<R> target,
                             DataSource2 dataSource, boolean isFirstResource);
}
