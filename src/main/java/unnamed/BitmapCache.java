/*
 * Stores bitmaps in an LRU cache keyed by width, height and config, so a request for those three
 * values returns a bitmap that matches them. Both put and get build their lookup key through
 * KeyPool. Two keys match when all three fields are equal, so any stored bitmap with the same
 * attributes can answer a request. formatKey gives a string form of the same three values, used by
 * getKey, keyOf and the toString methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.VisibleForTesting;

public class BitmapCache implements BitmapPoolStrategy {

    public final KeyPool keyPool = new KeyPool();
    /**
     * Entries are found by BitmapKey equality, not by identity, so a key newly obtained in get
     * finds a bitmap stored under a different key object with the same fields.
     */
    public final LruCache<BitmapCache.BitmapKey, Bitmap> cache = new LruCache<>();

    public static String keyOf(Bitmap bitmap) {
        return formatKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public void put(Bitmap bitmap) {
        BitmapCache.BitmapKey key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig());
        cache.put(key, bitmap);
    }

    @Override
    public String getKey(int width, int height, Bitmap.Config config) {
        return formatKey(width, height, config);
    }

    @Override
    public String getKey(Bitmap bitmap) {
        return keyOf(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + cache;
    }

    public static String formatKey(int width, int height, Bitmap.Config config) {
        // Example: a 100 by 200 bitmap with config ARGB_8888 gives "[100x200], ARGB_8888"; a null
        // config prints as "null".
        return "[" + width + "x" + height + "], " + config;
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return BitmapByteCounter.getByteCount(bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        BitmapCache.BitmapKey key = keyPool.get(width, height, config);
        return cache.get(key);
    }

    @Override
    public Bitmap removeLast() {
        return cache.removeLast();
    }

    @VisibleForTesting
    public static class BitmapKey implements Poolable {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public BitmapKey(KeyPool pool) {
            this.pool = pool;
        }

        /**
         * Overwrites all three fields, so a key handed out again by the pool carries only the
         * values of its latest request.
         */
        public void set(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o instanceof BitmapCache.BitmapKey) {
                BitmapCache.BitmapKey other = (BitmapCache.BitmapKey) o;
                result = width == other.width
                        && height == other.height
                        && config == other.config;
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Example: width 100, height 200 and a null config give 100 * 31 + 200 = 3300, then
            // 3300 * 31 + 0 = 102300.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return BitmapCache.formatKey(width, height, config);
        }

        @Override
        public void offer() {
            // Hands this key back to the KeyPool that created it.
            pool.recycle(this);
        }
    }

    @VisibleForTesting
    public static class KeyPool extends ObjectPool<BitmapCache.BitmapKey> {
        public BitmapCache.BitmapKey get(int width, int height, Bitmap.Config config) {
            BitmapCache.BitmapKey result = obtain();
            result.set(width, height, config);
            return result;
        }

        @Override
        public BitmapCache.BitmapKey create() {
            return new BitmapCache.BitmapKey(this);
        }
    }

}
