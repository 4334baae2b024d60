package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Lookups may return null. getResourceOr takes a fallback for keys not cached, and listeners
 * receive a non-null resource.
 */
public interface ResourceCache {
    void addListener(@NonNull ResourceListener listener);

    @Nullable
    Resource<?> getResource(@NonNull Key key);

    @Nullable
    Resource<?> getResourceOr(@NonNull Key key, @Nullable Resource<?> notInCacheFallback);

    void clear();

    interface ResourceListener {
        void onResourceChanged(@NonNull Resource<?> resource);
    }

    void trimMemory(int level);
}
