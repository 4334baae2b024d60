/*
 * Caches a list of classes for each triple of classes, with every map access synchronized on the
 * map. Lookups reuse one spare MultiClassKey kept in an AtomicReference, so they do not allocate a
 * key each time. Stores always build a fresh key, because the map keeps that key.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.util.MultiClassKey;

public class ConverterCache {

    public final AtomicReference<MultiClassKey> cachedKey = new AtomicReference<>();

    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    /**
     * 按三个类型查找缓存的类型列表，复用同一个 key 对象
     */
    @Nullable
    public List<Class<?>> getCachedTypes(@NonNull Class<?> dataClass,
                                         @NonNull Class<?> decodeClass,
                                         @NonNull Class<?> transformedClass) {
        // Taking the spare key out and leaving null means a concurrent caller finds nothing and
        // builds its own key, so two threads never mutate the same key; the key is put back after
        // the lookup.
        MultiClassKey key = cachedKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, decodeClass, transformedClass);
        } else {
            key.set(dataClass, decodeClass, transformedClass);
        }
        List<Class<?>> cached;
        synchronized (cache) {
            cached = cache.get(key);
        }
        cachedKey.set(key);
        return cached;
    }

    public void putCachedTypes(@NonNull Class<?> dataClass,
                               @NonNull Class<?> decodeClass,
                               @NonNull Class<?> transformedClass,
                               @NonNull List<Class<?>> transformationTargetTypes) {
        synchronized (cache) {
            // A new key is required here, because a later set() on the reused spare key would
            // change a key already held by the map.
            cache.put(new MultiClassKey(dataClass, decodeClass, transformedClass), transformationTargetTypes);
        }
    }
}
