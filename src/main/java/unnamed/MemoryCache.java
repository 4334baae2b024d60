/*
 * Resource cache that can be trimmed by level, cleared, filled, and read by id and class.
 */
package unnamed;

public interface MemoryCache {
  void trimMemory(int level);

  void clear();

  @Deprecated
  <T> void put(T resource, Class<T> dataClass);

  <T> void put(T drawableResource);

  <T> T get(int appWidgetId, Class<T> drawableResource);

  <T> T fetch(int appWidgetId, Class<T> drawableResource);
}
