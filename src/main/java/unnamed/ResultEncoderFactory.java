package unnamed;

import com.bumptech.glide.load.DataSource;

/**
 * Makes the transition ({@link ResourceCallback}) a resource is shown with, by where it came from.
 */
public interface ResultEncoderFactory<R> {
    ResourceCallback<R> build(DataSource dataSource, boolean isFirstResource);
}
