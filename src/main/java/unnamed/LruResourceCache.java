/*
 * Provides Glide's in-memory resource cache on top of its generic LRU map. Each entry is weighed
 * by its resource's own size, and evicted entries are handed to the registered listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;

/**
 * lru资源缓存
 */
public class LruResourceCache extends LruCache<Key, Resource<?>> implements MemoryCache {

    public MemoryCache.ResourceRemovedListener listener;

    public LruResourceCache(long size) {
        super(size);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // At the background level or above, the whole cache is cleared. At the UI-hidden level or
        // above, or when running critically low, it is cut to half the limit: a 64 MB limit trims
        // to 32 MB.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            trimToSize(getMaxSize() / 2L);
        }
    }

    @Override
    public void onItemEvicted(@NonNull Key key, @Nullable Resource<?> item) {
        if (listener != null && item != null) {
            listener.onResourceRemoved(item);
        }
    }

    @Override
    public int getSize(@Nullable Resource<?> resource) {
        // A null resource falls back to the base class's default weight; any other resource counts
        // its own size toward the cache limit.
        if (resource == null) {
            return super.getSize(null);
        } else {
            return resource.getSize();
        }
    }

    @Nullable
    @Override
    public Resource remove(@NonNull Key key) {
        return (Resource) super.remove(key);
    }

    @Override
    public void setResourceRemovedListener(@NonNull MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }
}
