package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped by key, the groups kept in order of use: get takes a value of the key's group
 * and marks the group used, removeLast takes a value from the least recently used group.
 */
public class LruCache<K extends Poolable, V> {

    private final LinkedHashMap<K, List<V>> groups = new LinkedHashMap<>(16, 0.75f, true);

    public void put(K key, V value) {
        List<V> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(key, group);
        } else {
            key.offer();
        }
        group.add(value);
    }

    public V get(K key) {
        List<V> group = groups.get(key);
        if (group == null) {
            groups.put(key, new ArrayList<V>());
            return null;
        }
        key.offer();
        return group.isEmpty() ? null : group.remove(group.size() - 1);
    }

    public V removeLast() {
        for (Map.Entry<K, List<V>> entry : new ArrayList<>(groups.entrySet())) {
            List<V> group = entry.getValue();
            if (!group.isEmpty()) {
                return group.remove(group.size() - 1);
            }
            groups.remove(entry.getKey());
            entry.getKey().offer();
        }
        return null;
    }

    @Override
    public String toString() {
        return "LruCache" + groups;
    }
}
