/*
 * Lock-guarded map from a (data, resource, transcode) class triple to a LoadPath. getLoadPath
 * looks up with a pooled MultiClassKey, and putLoadPath stores under the same lock with a fresh
 * key. A null path is stored as EMPTY_LOAD_PATH, so callers can tell a triple known to have no
 * path (isEmptyLoadPath true) from one never stored (null returned).
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.util.MultiClassKey;

/**
 * Caches {@link LoadPath}s keyed by data, resource and transcode class.
 */
public class LoadPathCache {
  /**
   * Marker path built from Object classes, an empty decoder list and an identity transformation;
   * the shown code only stores it and compares it by equals.
   */
  public static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH =
          new LoadPath<Object, Object, Object>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.singletonList(
                          new DecodePath<Object, Object, Object>(Object.class, Object.class,
                                  Object.class, Collections.emptyList(),
                                  new IdentityTransformation<Object>(), null)),
                  null);

  public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPathMap = new ArrayMap<>();
  // Reused key so that a lookup does not allocate a new one each time.
  public final AtomicReference<MultiClassKey> cachedKey = new AtomicReference<>();

  public boolean isEmptyLoadPath(@Nullable LoadPath<?, ?, ?> path) {
    return EMPTY_LOAD_PATH.equals(path);
  }

  public final MultiClassKey acquireKey(Class<?> dataClass, Class<?> resourceClass,
                                   Class<?> transcodeClass) {
    // getAndSet(null) takes the pooled key exclusively, so a concurrent caller finds null and
    // allocates its own key instead of overwriting this one's classes.
    MultiClassKey key = cachedKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(
          Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    MultiClassKey key = acquireKey(dataClass, resourceClass, transcodeClass);
    final LoadPath<Data, TResource, Transcode> result;
    synchronized (loadPathMap) {
      result = (LoadPath<Data, TResource, Transcode>) loadPathMap.get(key);
    }
    // The key goes back to the pool only after the map lookup, because it is mutable and the next
    // acquirer resets its classes.
    cachedKey.set(key);
    return result;
  }

  public void putLoadPath(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                          @Nullable LoadPath<?, ?, ?> path) {
    synchronized (loadPathMap) {
      // A new key is stored because the pooled key is changed by later lookups and would alter
      // this map entry's key.
      loadPathMap.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
              path == null ? EMPTY_LOAD_PATH : path);
    }
  }
}
