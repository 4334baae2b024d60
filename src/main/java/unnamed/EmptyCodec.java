/*
 * Supplies one shared no-op ResourceCallback whose onLoaded always returns false, plus a factory
 * that returns that same object for any data source and cache flag. Both static getters cast the
 * single wildcard object to the caller's type, which holds because it never touches the resource.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public class EmptyCodec<R> implements ResourceCallback<R> {

    public static final EmptyCodec<?> INSTANCE = new EmptyCodec<>();
    public static final ResultEncoderFactory<?> FACTORY = new EmptyCodecFactory<>();

    public static <R> ResourceCallback<R> getInstance() {
        return (ResourceCallback<R>) INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <R> ResultEncoderFactory<R> getFactory() {
        return (ResultEncoderFactory<R>) FACTORY;
    }

    @Override
    public boolean onLoaded(R resource, DrawableTarget drawableTarget) {

        return false;
    }

    public static class EmptyCodecFactory<R> implements ResultEncoderFactory<R> {

        @Override
        public ResourceCallback<R> build(DataSource dataSource, boolean limitMemoryCache) {
            return (ResourceCallback<R>) INSTANCE;
        }
    }
}
