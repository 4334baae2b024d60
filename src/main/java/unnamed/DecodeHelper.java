package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

/**
 * What one decode needs to find cached data and load it: the source keys, the request signature
 * and size, the disk cache and Glide's registry of loaders and decode paths.
 */
public class DecodeHelper<Transcode> {

    public final List<Key> cacheKeys;
    public final Key signature;
    public final DiskCache diskCache;
    public final Registry registry;
    public final int width;
    public final int height;
    public final Options options;
    public final Priority priority;
    public final Class<?> resourceClass;
    public final Class<Transcode> transcodeClass;

    public DecodeHelper(List<Key> cacheKeys, Key signature, DiskCache diskCache, Registry registry, int width,
                        int height, Options options, Priority priority, Class<?> resourceClass,
                        Class<Transcode> transcodeClass) {
        this.cacheKeys = cacheKeys;
        this.signature = signature;
        this.diskCache = diskCache;
        this.registry = registry;
        this.width = width;
        this.height = height;
        this.options = options;
        this.priority = priority;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
    }

    public List<Key> getCacheKeys() {
        return cacheKeys;
    }

    public Key getSignature() {
        return signature;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public List<ModelLoader<File, ?>> getModelLoaders(File file) {
        return registry.getModelLoaders(file);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Options getOptions() {
        return options;
    }

    public Priority getPriority() {
        return priority;
    }

    /** True when the registry can decode data of this class into the requested resource. */
    public boolean hasLoadPath(Class<?> dataClass) {
        return registry.getLoadPath(dataClass, resourceClass, transcodeClass) != null;
    }
}
