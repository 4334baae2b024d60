package unnamed;

import com.bumptech.glide.load.engine.Resource;

/**
 * A loaded resource held by the engine, and whether it may stay in the memory cache.
 */
public interface LoadedResource<Z> extends Resource<Z> {
    boolean isMemoryCacheable();
}
