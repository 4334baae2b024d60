/*
 * A ModelLoader that turns a UrlCacheKey into InputStream data. buildLoadData uses the model
 * itself as the cache key and pairs it with a UrlStreamFetcher built from the shared call factory;
 * width, height and options are ignored. The nested factory is what the registry holds: each load
 * call returns a new loader over the same call factory, and release does nothing.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.InputStream;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;

public class UrlStreamModelLoader implements ModelLoader<UrlCacheKey, InputStream> {
    public final Call.CallFactory urlFactory;

    public UrlStreamModelLoader(@NonNull Call.CallFactory urlFactory) {
        this.urlFactory = urlFactory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull UrlCacheKey model, int width, int height, @NonNull Options options) {
        // The model is passed as the LoadData key, so equal UrlCacheKey values share cache
        // entries. The fetcher performs the actual request.
        return new LoadData<>(model, new UrlStreamFetcher(urlFactory, model));
    }

    @Override
    public boolean handles(@NonNull UrlCacheKey model) {
        // Every UrlCacheKey is accepted.
        return true;
    }

    /**
     * Factory for {@link UrlStreamModelLoader}s that produce {@link InputStream}s.
     */
    public static class UrlStreamLoaderFactory implements ResourceLoader<UrlCacheKey, InputStream> {
        public final Call.CallFactory urlFactory;

        public UrlStreamLoaderFactory(@NonNull Call.CallFactory urlFactory) {
            this.urlFactory = urlFactory;
        }

        @NonNull
        @Override
        public ModelLoader<UrlCacheKey, InputStream> load(ModelLoaderRegistry multiFactory) {
            // The registry argument is not needed, since this loader depends on no other loaders.
            return new UrlStreamModelLoader(urlFactory);
        }

        @Override
        public void release() {
            // Do nothing.
        }
    }
}
