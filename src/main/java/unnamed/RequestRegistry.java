/*
 * Keeps two maps keyed by Key and picks one from the memory-cacheable flag. get takes the flag
 * from its caller, while put and remove read it from the resource. A resource looked up with the
 * opposite flag is not found.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import com.bumptech.glide.load.Key;

/**
 * 按资源是否允许内存缓存，分别记录 Key 到 LoadedResource 的映射
 */
public final class RequestRegistry {

    public final Map<Key, LoadedResource<?>> primaryRequests = new HashMap<>();


    public final Map<Key, LoadedResource<?>> secondaryRequests = new HashMap<>();

    public LoadedResource<?> get(Key key, boolean isMemoryCacheable) {
        Map<Key, LoadedResource<?>> active = getMap(isMemoryCacheable);
        return active.get(key);
    }

    public void remove(Key key, LoadedResource<?> resource) {
        Map<Key, LoadedResource<?>> active = getMap(resource.isMemoryCacheable());
        //如果是同一个resource，则移除
        if (resource.equals(active.get(key))) {
            active.remove(key);
        }
    }

    public void put(Key key, LoadedResource<?> resource) {
        Map<Key, LoadedResource<?>> active = getMap(resource.isMemoryCacheable());
        // Replaces any resource already mapped to this key in the chosen map.
        active.put(key, resource);
    }

    public final Map<Key, LoadedResource<?>> getMap(boolean isMemoryCacheable) {
        // Cacheable resources go to secondaryRequests and the rest to primaryRequests.
        return isMemoryCacheable ? secondaryRequests : primaryRequests;
    }
}
