/*
 * Turns a UrlCacheKey into Glide load data whose fetcher is an HttpFetcher with a per-request
 * timeout. Loaders made by the Factory share one ModelCache, so an equal key is swapped for the
 * single cached instance before the fetcher is built.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Option;

/**
 * A model loader that loads an {@link InputStream} for a url key.
 */
public class UrlStreamLoader implements ModelLoader<UrlCacheKey, InputStream> {
    /**
     * An integer option that is used as the timeout in milliseconds, defaults to 2500.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    public final ModelCache<UrlCacheKey, UrlCacheKey> modelCache;

    public UrlStreamLoader(@Nullable ModelCache<UrlCacheKey, UrlCacheKey> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull UrlCacheKey model, int width,
                                               int height, @NonNull Options options) {
        UrlCacheKey url = model;
        if (modelCache != null) {
            // Width and height are fixed at 0, so one cache entry serves every requested size; on
            // a miss the model itself is stored and used.
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // Reads the TIMEOUT option, 2500 ms unless the request sets another value.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(url, new HttpFetcher(url, timeout));
    }

    /**
     * The default factory for {@link UrlStreamLoader}s.
     */
    public static class Factory implements ResourceLoader<UrlCacheKey, InputStream> {
        /**
         * One cache per factory, holding up to 500 entries, shared by every loader that load
         * returns.
         */
        public final ModelCache<UrlCacheKey, UrlCacheKey> modelCache = new ModelCache<>(500L);

        @NonNull
        @Override
        public ModelLoader<UrlCacheKey, InputStream> load(ModelLoaderRegistry multiFactory) {
            return new UrlStreamLoader(modelCache);
        }

        @Override
        public void release() {
            // Do nothing.
        }
    }

    @Override
    public boolean handles(@NonNull UrlCacheKey model) {
        // Accepts every UrlCacheKey without inspecting it.
        return true;
    }
}
