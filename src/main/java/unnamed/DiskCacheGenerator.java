/*
 * Tries to load a request's data from cached files on disk, one source key at a time. startNext
 * looks up a file for each key plus the request signature. It then tries that file's model loaders
 * until one yields a fetcher whose data class has a load path. That fetcher calls onDataReady or
 * onLoadFailed, which forward to the callback marked as a disk-cache source. Index fields persist
 * between calls, so a later startNext resumes with the next loader or key.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.List;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.ModelLoader;

class DiskCacheGenerator implements FetcherGenerator,
        DataFetcher.DataCallback<Object> {

    private final List<Key> sourceKeys;
    private final DecodeHelper<?> helper;
    private final FetcherGenerator.FetcherReadyCallback callback;

    /**
     * Starts at -1 so the first increment in startNext selects key 0.
     */
    private int sourceIndex = -1;

    private Key currentKey;

    private List<ModelLoader<File, ?>> modelLoaders;

    private int loaderIndex;

    private volatile ModelLoader.LoadData<?> loadData;

    private File cacheFile;

    public DiskCacheGenerator(DecodeHelper<?> helper,
                              FetcherGenerator.FetcherReadyCallback callback) {
        this(helper.getCacheKeys(), helper, callback);
    }

    DiskCacheGenerator(List<Key> sourceKeys, DecodeHelper<?> helper,
                       FetcherGenerator.FetcherReadyCallback callback) {
        this.sourceKeys = sourceKeys;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public boolean startNext() {
        // Advances through keys until one has a cached file with untried loaders. For keys [A, B]
        // where A has no file, A is skipped and B's loaders are used. Returns false once every key
        // is used up.
        while (modelLoaders == null || !hasMoreLoaders()) {
            sourceIndex++;
            if (sourceIndex >= sourceKeys.size()) return false;

            Key sourceKey = sourceKeys.get(sourceIndex);
            Key originalKey = new DataCacheKey(sourceKey, helper.getSignature());
            cacheFile = helper.getDiskCache().get(originalKey); //get cache from disk

            if (cacheFile != null) {
                this.currentKey = sourceKey;
                modelLoaders = helper.getModelLoaders(cacheFile);
                loaderIndex = 0;
            }
        }

        loadData = null;
        boolean started = false;
        // Skips loaders that return null or lack a load path, and stops at the first one that is
        // started.
        while (!started && hasMoreLoaders()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(loaderIndex++);
            loadData = modelLoader.buildLoadData(cacheFile,
                    helper.getWidth(), helper.getHeight(), helper.getOptions());
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        return started;
    }

    private boolean hasMoreLoaders() {
        return loaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so a concurrent reset in startNext cannot null it between
        // the check and the call.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        callback.onDataFetcherReady(currentKey, data, loadData.fetcher,
                DataSource.DATA_DISK_CACHE, currentKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onDataFetcherFailed(currentKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

}
